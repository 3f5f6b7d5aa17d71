/*
 * Shows ServiceProviderCompany names in row_query rows and sends each tap to a screen chosen by
 * the company's id. onCreateViewHolder inflates the row, and ViewHolder caches the query_name text
 * view. onBindViewHolder writes the name and checks the id against 1 through 7, attaching a
 * listener that swaps containerView for the chosen fragment and records it on the back stack.
 * clear() empties the list handed to the constructor, since that list is stored by reference.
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

public class ServiceProviderAdapter extends RecyclerView.Adapter<ServiceProviderAdapter.ViewHolder> {

    private Context context;
    /**
     * Kept as given; getItemCount reads a null list as zero rows, while clear() needs a real list.
     */
    private ArrayList<ServiceProviderCompany> NewCompany;

    public ServiceProviderAdapter(Context context, ArrayList<ServiceProviderCompany> NewCompany) {
        this.context = context;
        this.NewCompany=NewCompany;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_query, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {

        // The name is always written first, independent of which id branch applies.
        holder.name.setText(NewCompany.get(position).getNameServiceProvider());

        // Only one branch can run per bind, because the id is a single value; ids other than 1 to
        // 7 attach no new listener here.
        if(NewCompany.get(position).getId()==2){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Id 2 leads to TPACompaniesFragment with no arguments.
                    TPACompaniesFragment mFragment = new TPACompaniesFragment();
                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, mFragment);
                    // The back stack entry lets Back return to this list; commitAllowingStateLoss
                    // still commits after the activity saved its state, so a state restore can
                    // lose this change.
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();

                }
            });
        }
        if(NewCompany.get(position).getId()==1){
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {


                    // Id 1 leads to WassataCompaniesFragment with no arguments.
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


                    // Id 3 leads to mergedFragment with no arguments.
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


                    // Ids 4, 5, 6 and 7 share ExpertsFragment, which receives the context and the
                    // same id; for example, id 6 builds new ExpertsFragment(context, 6).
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

        // Id 4 comes last in order but takes the same ExpertsFragment route as ids 5 to 7.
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
        // Treating null as empty means no rows are bound until a list is given.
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

        // Example: with 2 entries, remove(0) runs twice and then notifyItemRangeRemoved(0, 2)
        // fires once; an empty list triggers no notification.
        int size = this.NewCompany.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                this.NewCompany.remove(0);

            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

}
