/*
 * Lists ServiceProviderCompany entries by name in row_home_query rows and opens a different screen
 * depending on the tapped company's id. onBindViewHolder sets the name, then tests the id against
 * each value from 1 to 7 in turn. A match attaches a listener that builds the matching fragment,
 * replaces containerView with it, pushes the change on the back stack and commits. The list passed
 * to the constructor is kept by reference, so clear() empties the caller's list as well.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Fragments.ExpertsFragment;
import com.ValvaTix.Fragments.TPACompaniesFragment;
import com.ValvaTix.Fragments.WassataCompaniesFragment;
import com.ValvaTix.Fragments.mergedFragment;
import com.ValvaTix.Models.ServiceProviderCompany;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;

import java.util.ArrayList;

public class ServiceHomeAdapter extends RecyclerView.Adapter<ServiceHomeAdapter.ViewHolder> {

    private Context context;
    /**
     * Shared with the caller and not copied; a null list gives zero rows in getItemCount, but
     * clear() requires it to be non-null.
     */
    private ArrayList<ServiceProviderCompany> NewCompany;

    public ServiceHomeAdapter(Context context, ArrayList<ServiceProviderCompany> NewCompany) {
        this.context = context;
        this.NewCompany=NewCompany;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_home_query, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The name is set before any id test, so every row shows its name whatever its id.
        holder.name.setText(NewCompany.get(position).getNameServiceProvider());


        // The id checks are separate ifs, but at most one can match since the id is a single
        // value; an id outside 1 to 7 attaches no new listener in this bind.
        if(NewCompany.get(position).getId()==2){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Id 2 opens TPACompaniesFragment, built with no arguments.
                    TPACompaniesFragment mFragment = new TPACompaniesFragment();
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    // Adding to the back stack lets Back return to this list;
                    // commitAllowingStateLoss commits even after the activity saved its state, so
                    // a later state restore can drop the change.
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }

        if(NewCompany.get(position).getId()==1){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Id 1 opens WassataCompaniesFragment, built with no arguments.
                    WassataCompaniesFragment mFragment = new WassataCompaniesFragment();
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }
        if(NewCompany.get(position).getId()==3){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Id 3 opens mergedFragment, built with no arguments.
                    mergedFragment mFragment = new mergedFragment();
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }

        if(NewCompany.get(position).getId()==5){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Ids 4 to 7 all open ExpertsFragment with the context and the id itself, so
                    // id 5 builds new ExpertsFragment(context, 5), and so on for the others.
                    ExpertsFragment mFragment = new ExpertsFragment(context,5);
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }
        if(NewCompany.get(position).getId()==6){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ExpertsFragment mFragment = new ExpertsFragment(context,6);
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }
        if(NewCompany.get(position).getId()==7){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ExpertsFragment mFragment = new ExpertsFragment(context,7);
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }

        // Id 4 is tested last but follows the same ExpertsFragment path as 5, 6 and 7.
        if(NewCompany.get(position).getId()==4){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    ExpertsFragment mFragment = new ExpertsFragment(context,4);
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }

    }


    @Override
    public int getItemCount() {
        // A null list is treated as empty, so no binding happens and no click handler is attached.
        return (NewCompany == null) ? 0 : NewCompany.size();

    }

    public class ViewHolder extends RecyclerView.ViewHolder {


        private TextView name;


        public ViewHolder(View view) {
            super(view);


            name = view.findViewById(R.id.query_name);

        }

    }


    public void clear() {

        // Removes index 0 once for each original element, then sends a single range notification;
        // for example, size 4 gives four remove(0) calls and notifyItemRangeRemoved(0, 4). An
        // empty list sends nothing.
        int size = this.NewCompany.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                this.NewCompany.remove(0);

            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

}
