/*
 * Shows each ServiceProviderCompany as a cover image in a RecyclerView and opens an
 * AboutUsFragment for the company whose row is tapped. onCreateViewHolder inflates recycle_items,
 * and MyViewHolder looks up the image view once per inflated row. onBindViewHolder then loads that
 * row's image with Picasso and attaches the click handler. The list passed to the constructor is
 * stored by reference rather than copied, so clear() empties the caller's list too.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Fragments.AboutUsFragment;
import com.ValvaTix.Models.ServiceProviderCompany;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class HomeCompaniesAdapter  extends RecyclerView.Adapter<HomeCompaniesAdapter.MyViewHolder> {


    /**
     * Shared with whoever built the adapter; getItemCount treats a null list as zero rows, but
     * clear() needs a non-null list.
     */
    private ArrayList<ServiceProviderCompany> companies;

    private Context context;


    public HomeCompaniesAdapter(Context context, ArrayList<ServiceProviderCompany> companies) {
        this.context = context;
        this.companies=companies;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recycle_items, parent, false);

        return new MyViewHolder(v);
    }


    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        // The URL is Requests.GET_IMAGE_Service_Provider with the company's image value appended;
        // fit() plus centerInside() scales the picture to the view's size without cropping it.
        Picasso.with(context).load(Requests.GET_IMAGE_Service_Provider + companies.get(position).getImage())
                .fit().centerInside().into(holder.coverImageView);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The fragment receives the tapped company and the number 2; replacing
                // containerView and adding to the back stack lets Back return to this list.
                AboutUsFragment mFragment = new AboutUsFragment(companies.get(position),2);
                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, mFragment);
                transaction.addToBackStack("");
                // commitAllowingStateLoss commits even after the activity has saved its state, at
                // the cost that a later state restore can drop this change.
                transaction.commitAllowingStateLoss();

            }
        });

    }


    @Override
    public int getItemCount() {
        return (companies == null) ? 0 : companies.size();

    }

    public void clear() {

        // Removes from index 0 once per original element, then sends a single notification; for
        // example, size 3 gives three remove(0) calls and notifyItemRangeRemoved(0, 3). An empty
        // list sends nothing.
        int size = this.companies.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                this.companies.remove(0);

            }

            this.notifyItemRangeRemoved(0, size);
        }
    }


    public class MyViewHolder extends RecyclerView.ViewHolder  {
        public ImageView coverImageView;

        public MyViewHolder(View view) {
            super(view);

            coverImageView = view.findViewById(R.id.coverImageView);

        }
    }

}
