/*
 * Builds the suggestion screen: a ViewPager with two pages, the sent-suggestions root at index 0
 * and the compose form at index 1, linked to a TabLayout with custom tab views. It also shows the
 * shared toolbar, hides the back button and sets the app title through MainActivity and Utils. The
 * pager opens on the compose page. Each later page selection calls fragmentBecameVisible on that
 * page's fragment, and that call is how the sent list gets loaded.
 */
package com.ValvaTix.Suggestion;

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

public class MainSuggestionFragment extends Fragment {

    /**
     * These fields are static, so the views are shared across instances and replaced each time a
     * view is created.
     */
    private static TabLayout tabLayout;
    private static ViewPager viewPager;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.activity_list_view, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tabLayout = view.findViewById(R.id.tab_layout);
        viewPager = view.findViewById(R.id.pager);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.GONE);
        tabLayout.setSelectedTabIndicatorColor(Color.parseColor("#e42828"));
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        Utils.getInstance().get_App_title().setText("إقتراحات");
        ArrayList<Fragment> fragments = new ArrayList<>();
        fragments.add(new RootSuggestionFragment());
        fragments.add(new AddSuggestionFragment());
        PagerAdapter adapter = new PagerAdapter((getChildFragmentManager()), fragments);
        viewPager.setAdapter(adapter);
        // This is set before the page listener is attached, so opening on page 1 triggers no
        // fragmentBecameVisible. The sent list stays empty until page 0 is selected.
        viewPager.setCurrentItem(1);
        // Posted so the tabs are built after the current layout pass. setupTabIcons needs the two
        // tabs that setupWithViewPager creates from the adapter; without them getTabAt would
        // return null.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                tabLayout.setupWithViewPager(viewPager);
                setupTabIcons();
            }
        });

        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public void onPageScrollStateChanged(int state) {
            }

            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the adapter already holds for that
                // position. The cast holds because both pages implement RefreshFragmentInterface.
                RefreshFragmentInterface f = (RefreshFragmentInterface) adapter.instantiateItem(viewPager, position);
                if (f != null) {
                    f.fragmentBecameVisible();
                }

            }

        });

    }

    /**
     * Replaces both tab views with the custom_tab layout in black text. It then draws a 1-pixel
     * gray divider, padded by 10, between the tabs on the strip, taken as the TabLayout's first
     * child. Selecting tab 1 at the end keeps the compose page current.
     */
    private void setupTabIcons() {
        LayoutInflater inflater = LayoutInflater.from(MainActivity.context);
        LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.custom_tab, null);
        TextView textView = linearLayout.findViewById(R.id.tab);
        textView.setText("مقترحات مرسلة");
        textView.setTextColor(Color.parseColor("#000000"));
        tabLayout.getTabAt(0).setCustomView(linearLayout);

        inflater = LayoutInflater.from(MainActivity.context);
        linearLayout = (LinearLayout) inflater.inflate(R.layout.custom_tab, null);
        textView = linearLayout.findViewById(R.id.tab);
        textView.setTextColor(Color.parseColor("#000000"));
        textView.setText("المقترح");
        tabLayout.getTabAt(1).setCustomView(linearLayout);

        LinearLayout tabLayoutViewGroup = ((LinearLayout) tabLayout.getChildAt(0));
        tabLayoutViewGroup.setShowDividers(LinearLayout.SHOW_DIVIDER_MIDDLE);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setColor(Color.GRAY);
        drawable.setSize(1, 1);
        tabLayoutViewGroup.setDividerPadding(10);
        tabLayoutViewGroup.setDividerDrawable(drawable);
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        tabLayout.getTabAt(1).select();

    }
}
