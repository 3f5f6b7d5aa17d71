/*
 * Hosts the complaint screen as a two-page ViewPager: sent complaints at position 0 and the
 * new-complaint form at position 1, which opens first. It also shows the shared toolbar, hides the
 * back view and sets the title through static members of MainActivity and Utils. Tabs are linked
 * and labelled in a posted runnable, so setupTabIcons finds the tabs that setupWithViewPager
 * creates. Each page change casts the selected page to RefreshFragmentInterface and calls
 * fragmentBecameVisible, so every page in the list must implement that interface.
 */
package com.ValvaTix.Complaint;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.PagerAdapter;
import com.ValvaTix.R;
import com.ValvaTix.Utils.RefreshFragmentInterface;
import com.ValvaTix.Utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MainComplaintFragment extends Fragment {

    /**
     * Static, so a newly created view overwrites these for every instance; setupTabIcons reads
     * tabLayout from here.
     */
    private static TabLayout tabLayout;
    private static ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.activity_list_view, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);

        MainActivity.toolbar.setVisibility(View.VISIBLE);

        MainActivity.back.setVisibility(View.GONE);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#e42828"));
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        Utils.getInstance().get_App_title().setText("شكاوي");

        ArrayList<Fragment> list = new ArrayList<>();
        // List order fixes tab positions: 0 is the sent list and 1 is the form. setupTabIcons
        // labels the tabs by these indexes.
        list.add(new RootComplaintFragment());
        list.add(new AddComplaintFragment());

        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), list);

        viewPager.setAdapter(adapter);

        // The listener is added after this call, so opening on the form does not call
        // fragmentBecameVisible. The sent list is built only when the user moves to tab 0.
        viewPager.setCurrentItem(1);


        // Deferring until the TabLayout is laid out; setupTabIcons must run after
        // setupWithViewPager, because getTabAt(0) and getTabAt(1) return null until the tabs
        // exist.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The cast throws for any page that does not implement RefreshFragmentInterface;
                // the null check covers only a null return.
                RefreshFragmentInterface refreshFragmentInterface = (RefreshFragmentInterface) adapter.instantiateItem(viewPager, position);
                if (refreshFragmentInterface != null) {
                    refreshFragmentInterface.fragmentBecameVisible();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }


    /**
     * Gives each tab a custom view from custom_tab with a black label, then adds a divider between
     * the tabs. It needs exactly the tabs at indexes 0 and 1 to exist.
     */
    private void setupTabIcons() {

        LinearLayout cusView = (LinearLayout) LayoutInflater.from(MainActivity.context).inflate(R.layout.custom_tab, null);
        TextView mLabel = cusView.findViewById(R.id.tab);
        mLabel.setText("شكاوي مرسلة");
        mLabel.setTextColor(Color.parseColor("#000000"));
        tabLayout.getTabAt(0).setCustomView(cusView);

        LinearLayout cusView2 = (LinearLayout) LayoutInflater.from(MainActivity.context).inflate(R.layout.custom_tab, null);
        TextView mLabel2 = (TextView) cusView2.findViewById(R.id.tab);
        mLabel2.setTextColor(Color.parseColor("#000000"));
        mLabel2.setText("الشكوى");
        tabLayout.getTabAt(1).setCustomView(cusView2);

        // Thin grey divider between the tabs
        LinearLayout ll = (LinearLayout) tabLayout.getChildAt(0);
        ll.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        // A 1x1 drawable makes the divider one pixel wide; setDividerPadding below trims it by 10
        // px at top and bottom.
        drawable.setSize(1, 1);
        ll.setDividerPadding(10);
        ll.setDividerDrawable(drawable);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Selecting tab 1 again keeps the tab strip in line with the pager's current item.
        tabLayout.getTabAt(1).select();

    }

}
