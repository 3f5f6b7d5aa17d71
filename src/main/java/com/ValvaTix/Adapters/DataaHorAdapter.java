/*
 * Horizontal strip of drawable images set straight into each row's ImageView from their resource
 * ids. A row tap begins a transaction on the fragment manager held by the Utils singleton, adds it
 * to the back stack and commits it.
 */
package com.ValvaTix.Adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;

public class DataaHorAdapter extends RecyclerView.Adapter<DataaHorAdapter.MyViewHolder> {
    /**
     * Replaced by the constructor; it must not be null, since getItemCount reads its length.
     */
    private Integer[] images = {};

    public DataaHorAdapter(Integer[] images) {
        this.images = images;
    }

    @Override
    public DataaHorAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.recycle_items, viewGroup, false);
        DataaHorAdapter.MyViewHolder viewHolder = new DataaHorAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final DataaHorAdapter.MyViewHolder holder, final int position) {

        // Each array value is used as a drawable resource id.
        holder.coverImageView.setImageResource(images[position]);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The transaction comes from the fragment manager kept by the Utils singleton, so
                // that manager must be set before a tap.
                FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                fragmentTransaction.addToBackStack("");
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
    }

    @Override
    public int getItemCount() {
        // One row per image in the array.
        return images.length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView coverImageView;

        public MyViewHolder(View eventView) {

            super(eventView);
            // The cover view is looked up once per holder and reused across binds.
            coverImageView = eventView.findViewById(R.id.coverImageView);

        }
    }
}
