/*
 * Lists company services, each row showing the service name and a logo loaded by Picasso from a
 * URL prefix plus the service's logo name. Tapping a row builds a ServiceItemFragment for that
 * service and swaps it into the container view. The swap goes through the fragment manager held by
 * the Utils singleton and is pushed on the back stack. clear empties the caller's list in place.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Fragments.ServiceItemFragment;
import com.ValvaTix.Models.Service;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterService extends RecyclerView.Adapter<AdapterService.MyViewHolder> {
    private List<Service> services;
    private Context context;

    public AdapterService(Context context, List<Service> services) {
        this.context = context;
        this.services = services;
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        // centerCrop after fit scales the logo to fill the view and trims what overflows, keeping
        // its aspect ratio.
        Picasso.with(context).load(Requests.GET_IMAGE_Company_Service + services.get(position).getLogo())
                .fit().centerCrop().into(holder.service_logo);
        holder.service_text.setText(services.get(position).getName());

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The service is taken by the position captured at bind time, so the fragment gets
                // the model object that was shown in this row.
                ServiceItemFragment serviceItemFragment = new ServiceItemFragment(services.get(position));

                FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, serviceItemFragment);
                // The back-stack entry lets the Back button pop the detail fragment and return to
                // this list.
                fragmentTransaction.addToBackStack("");
                // commitAllowingStateLoss still commits if the activity has already saved its
                // state, rather than throwing.
                fragmentTransaction.commitAllowingStateLoss();

            }
        });
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.service_item, viewGroup, false);
        MyViewHolder viewHolder = new MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows instead of failing.
        return (services == null) ? 0 : services.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView service_logo;
        TextView service_text;

        MyViewHolder(View itemView) {
            super(itemView);
            service_logo = itemView.findViewById(R.id.service_logo);
            service_text = itemView.findViewById(R.id.service_text);
        }
    }

    public void clear() {
        // The count is cached before removing, since every front removal shifts the rest down.
        // Three services mean three removals at index 0 and one range notice.
        int size = services.size();
        if (size > 0) {
            for (int i = 0; i < size; i++)
                services.remove(0);

            notifyItemRangeRemoved(0, size);
        }
    }
}
