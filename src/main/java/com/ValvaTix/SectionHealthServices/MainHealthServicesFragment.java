/*
 * Hosts three health-service pages in a ViewPager with matching tabs: service rating, previous
 * complaints and adding a complaint. It opens on the third page. It also shows the shared back
 * button and toolbar from MainActivity and sets the title text. Tab views are configured in a
 * posted Runnable after setupWithViewPager has created the tabs. Each page change tells the
 * selected fragment it became visible through RefreshFragmentInterface.
 */
package com.ValvaTix.SectionHealthServices;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.PagerAdapter;
import com.ValvaTix.R;
import com.ValvaTix.Utils.RefreshFragmentInterface;
import com.ValvaTix.Utils.Utils;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

public class MainHealthServicesFragment extends Fragment {
    /**
     * Static, so every onViewCreated overwrites them with the newest view's widgets and all
     * instances share them.
     */
    private static TabLayout tabLayout;
    private static ViewPager viewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.activity_list_view, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);
        MainActivity.back.setVisibility(View.VISIBLE);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#e42828"));
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        Utils.getInstance().get_App_title().setText("خدمات صحية");

        ArrayList<Fragment> fragments = new ArrayList<>();

        fragments.add(new RatingServiceFragment());
        fragments.add(new RootOldComplaintsFragment());
        fragments.add(new RootAddComplaintFragment());
        PagerAdapter adapter = new PagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // Index 2 is RootAddComplaintFragment; the order of the fragments list fixes which index
        // each tab maps to.
        viewPager.setCurrentItem(2);
        // Posted so the tabs exist before setupTabIcons runs; getTabAt returns null until
        // setupWithViewPager has built them.
        tabLayout.post(new Runnable(){
            @Override
            public void run(){
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the adapter already holds for that
                // position. Each of the three page fragments must implement
                // RefreshFragmentInterface for the cast to succeed.
                RefreshFragmentInterface fragmentToShow = (RefreshFragmentInterface) adapter.instantiateItem(viewPager, position);
                if (fragmentToShow != null)
                    fragmentToShow.fragmentBecameVisible();
            }

            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }
        });

    }

    /**
     * Gives tabs 0, 1 and 2 the custom_tab layout with a label, in the same order as the fragments
     * list. It then adds dividers and reselects tab 2.
     */
    private void setupTabIcons() {
        LinearLayout tabAll = (LinearLayout) LayoutInflater.from(MainActivity.context).inflate(R.layout.custom_tab, null);
        TextView tab_lbl_All = tabAll.findViewById(R.id.tab);
        tab_lbl_All.setText("تقييم خدمة");
        tabLayout.getTabAt(0).setCustomView(tabAll);

        LinearLayout tabAll1 = (LinearLayout) LayoutInflater.from(MainActivity.context).inflate(R.layout.custom_tab, null);
        TextView tab_lbl_All1 = (TextView) tabAll1.findViewById(R.id.tab);
        tab_lbl_All1.setText("شكاوي سابقة");
        tabLayout.getTabAt(1).setCustomView(tabAll1);

        LinearLayout tabAll3 = (LinearLayout) LayoutInflater.from(MainActivity.context).inflate(R.layout.custom_tab, null);
        TextView tab_lbl_All3 = (TextView) tabAll3.findViewById(R.id.tab);
        tab_lbl_All3.setText("تقديم شكوى");
        tabLayout.getTabAt(2).setCustomView(tabAll3);

        // Child 0 of a TabLayout is its strip of tab views; SHOW_DIVIDER_MIDDLE draws the 1x1 gray
        // drawable only between tabs, with 10 px padding.
        LinearLayout linearLayout = (LinearLayout)tabLayout.getChildAt(0);
        linearLayout.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1,1);
        linearLayout.setDividerPadding(10);
        linearLayout.setDividerDrawable(drawable);

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Selecting tab 2 keeps the tab highlight in line with the pager's starting page.
        tabLayout.getTabAt(2).select();
    }
}
