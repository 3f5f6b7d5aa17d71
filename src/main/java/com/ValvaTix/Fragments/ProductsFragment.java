/*
 * Shows an expandable list of insurance product groups inside a dropdown popup that opens under a
 * card. The list comes from GenreDataFactory and is shown by GenreAdapter. The RecyclerView is
 * taken out of the inflated layout and used as the popup's content. The card's click handler sizes
 * the popup to the card and shows it.
 */
package com.ValvaTix.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.R;
import com.ValvaTix.Utils.ExpandUtils.GenreAdapter;
import com.ValvaTix.Utils.ExpandUtils.GenreDataFactory;
import com.ValvaTix.Utils.Utils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

public class ProductsFragment extends Fragment {
    public GenreAdapter adapter;
    public PopupWindow popupWindow;
    private ExpandableGroup expandedGroup;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_products, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Shows the back button and toolbar that the home screen hides.
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Utils.getInstance().get_App_title().setText("منتجات تأمين");
            Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        }
        CardView clear = view.findViewById(R.id.top);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);

        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);

        // Turning off change animations stops rows from cross-fading when a group expands or
        // collapses and its row is rebound.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator).setSupportsChangeAnimations(false);
        }

        adapter = new GenreAdapter(GenreDataFactory.makeGenres());
        recyclerView.setAdapter(adapter);

        // A view can have only one parent, and PopupWindow cannot take a view that still sits in
        // the layout, so it is detached first.
        if (recyclerView.getParent() != null) {
            ((ViewGroup) recyclerView.getParent()).removeView(recyclerView);
        }
        popupWindow = new PopupWindow(getActivity());
        // Being focusable lets the popup take key events, so Back closes it before leaving the
        // screen.
        popupWindow.setFocusable(true);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.drawable.border_shadow_));
        popupWindow.setContentView(recyclerView);
        clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The width is read at click time, because the card has no measured width until
                // layout has run.
                int width = clear.getMeasuredWidth();

                popupWindow.setWidth(width - 200);
                // The popup ends up 28 px narrower than the card; a 1000 px card gives a 972 px
                // popup.
                popupWindow.setWidth(width - 28);


                // Places the popup under the tapped card, 13 px to the right and 11 px up, so it
                // overlaps the card's lower edge a little.
                popupWindow.showAsDropDown(v, 13, -11);
            }
        });


        RecyclerView recyclerView1 = view.findViewById(R.id.recycler_view1);

        RecyclerView.LayoutManager layoutManager1 = new LinearLayoutManager(getActivity());


        RecyclerView.ItemAnimator animator1 = recyclerView1.getItemAnimator();
        if (animator1 instanceof DefaultItemAnimator) {
            ((DefaultItemAnimator) animator1).setSupportsChangeAnimations(false);
        }

    }


}
