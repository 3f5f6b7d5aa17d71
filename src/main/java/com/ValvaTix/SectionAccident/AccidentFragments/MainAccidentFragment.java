/*
 * Hosts the accident section as two ViewPager tabs: page 0 is the old-accident container and page
 * 1 the add-accident container, and the pager opens on page 1. Tab creation and the custom tab
 * views are posted to the TabLayout's queue, so they run after the pager adapter is set. Each page
 * selection looks up that page's fragment and calls fragmentBecameVisible on it through
 * RefreshFragmentInterface; for page 0 this reloads the old-accident list. The pager and tab
 * layout are static fields, shared by the posted Runnable, the page listener and setupTabIcons.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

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

public class MainAccidentFragment extends Fragment {

    /**
     * Static, so each new view of this fragment overwrites them.
     */
    private static ViewPager viewPager;
    private static TabLayout tabLayout;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_list_view, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);

        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);

        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#e42828"));

        // Switches the shared app title to black text and sets this section's Arabic title.
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        Utils.getInstance().get_App_title().setText("خدمة مركبات");

        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new RootOldAccidentsFragment());
        fragments.add(new RootAddAccidentFragment());

        // The child fragment manager makes both pages children of this fragment.
        final PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), fragments);

        viewPager.setAdapter(adapter);
        // Index 1 is the add-accident page, so the section opens there.
        viewPager.setCurrentItem(1);

        tabLayout.post(new Runnable() {
            @Override
            public void run () {
                // setupWithViewPager creates one tab per adapter page; setupTabIcons needs those
                // tabs, so it has to follow this call.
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
                // The cast works because both pages put in the list implement
                // RefreshFragmentInterface; selecting page 1 does nothing, and page 0 swaps in a
                // new list.
                RefreshFragmentInterface fragment = (RefreshFragmentInterface) adapter.instantiateItem(viewPager, position);
                if (fragment != null) {
                    fragment.fragmentBecameVisible();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) { }

        });
    }

    /**
     * Gives each tab an inflated custom_tab view with black text, then adds gray dividers between
     * tabs.
     */
    private void setupTabIcons() {

        //old Accident
        LinearLayout oldAccidentTab = (LinearLayout) LayoutInflater.from(MainActivity.context)
                .inflate(R.layout.custom_tab, null);

        TextView textView_old_Accident = oldAccidentTab.findViewById(R.id.tab);
        textView_old_Accident.setText("تتبع حادثك");
        textView_old_Accident.setTextColor(Color.parseColor("#000000"));

        // getTabAt returns a tab only after setupWithViewPager has created it.
        tabLayout.getTabAt(0).setCustomView(oldAccidentTab);

        //new Accident
        LinearLayout newAccidentTab = (LinearLayout) LayoutInflater.from(MainActivity.context)
                .inflate(R.layout.custom_tab, null);

        TextView textView_new_Accident = newAccidentTab.findViewById(R.id.tab);
        textView_new_Accident.setTextColor(Color.parseColor("#000000"));
        textView_new_Accident.setText("تبليغ عن حادث");

        tabLayout.getTabAt(1).setCustomView(newAccidentTab);

        // Child 0 of the TabLayout is cast to a LinearLayout, the row holding the tab views, so
        // dividers can be drawn between them.
        LinearLayout linearLayout = (LinearLayout) (tabLayout.getChildAt(0));

        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);

        GradientDrawable drawable = new GradientDrawable();

        drawable.setColor(Color.GRAY);

        // A 1x1 gray drawable gives a thin divider line; the 10 pixel divider padding shortens it
        // at the top and bottom.
        drawable.setSize(1, 1); // 1px width

        linearLayout.setDividerPadding(10);

        linearLayout.setDividerDrawable(drawable);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Selecting tab 1 keeps the highlighted tab in line with page 1, which the pager opened
        // on.
        tabLayout.getTabAt(1).select();
    }

}
