/*
 * Adds a click listener to the image of each row bound by WassataAdapter; a tap swaps the app's
 * containerView for a CompanyFragment of that row's company. The list is passed to the superclass
 * and kept here too, as the same reference.
 */
package com.ValvaTix.Adapters;

import android.content.Context;

import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Fragments.CompanyFragment;
import com.ValvaTix.Models.AllCompany;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;

import java.util.ArrayList;

/**
 * The grid of company logos, as WassataAdapter shows them; a tap on a logo opens that company's
 * CompanyFragment.
 */
public class CompanyAdapter extends WassataAdapter {
    private final ArrayList<AllCompany> companies;

    public CompanyAdapter(Context context, ArrayList<AllCompany> companies) {
        super(context, companies);
        this.companies = companies;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The superclass binds the row first; the listener is then set on the image view that row
        // holds.
        super.onBindViewHolder(holder, position);
        holder.itemView.findViewById(R.id.item_image).setOnClickListener(v -> {
            FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
            // The position captured at bind time chooses the company for the new fragment.
            transaction.replace(R.id.containerView, new CompanyFragment(companies.get(position)));
            // Added to the back stack so Back returns to the grid; commitAllowingStateLoss lets a
            // tap commit even after the state has been saved.
            transaction.addToBackStack("");
            transaction.commitAllowingStateLoss();
        });
    }
}
