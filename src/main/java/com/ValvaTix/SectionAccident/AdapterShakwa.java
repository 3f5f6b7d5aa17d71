/*
 * RecyclerView adapter that shows each OldAccident as a row with its first image, loaded by
 * Picasso from the accident media path. Tapping a row opens a CurrentAccidentFragment for that
 * accident inside RootOldAccidentsFragment's child container. The transaction is added to the back
 * stack, so Back returns to the list. The adapter keeps the caller's list reference, so later
 * changes need the matching notify call to appear.
 */
package com.ValvaTix.SectionAccident;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionAccident.AccidentFragments.CurrentAccidentFragment;
import com.ValvaTix.SectionAccident.AccidentFragments.RootOldAccidentsFragment;
import com.squareup.picasso.Picasso;

import java.util.List;

public class AdapterShakwa extends RecyclerView.Adapter<AdapterShakwa.MyViewHolder> {

    private Context context;

    private List<OldAccident> oldAccidents;


    public AdapterShakwa(Context context, List<OldAccident> oldAccidents) {
        this.context = context;
        this.oldAccidents = oldAccidents;


    }


    @Override
    public AdapterShakwa.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shakwa_row, parent, false);


        return new AdapterShakwa.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(AdapterShakwa.MyViewHolder holder, final int position) {
        // The image URL is the accident media base plus the stored file name. fit() waits for the
        // ImageView to be measured, and centerCrop fills it without distortion.
        Picasso.with(context)
                .load(Requests.GET_IMAGE_ACCIDENT + oldAccidents.get(position).First_image)
                .fit()
                .centerCrop()
                .into(holder.image);

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the position captured when the row was bound to pick the accident id passed
                // to the detail fragment.
                CurrentAccidentFragment currentAccidentFragment = new CurrentAccidentFragment(oldAccidents.get(position).Acc_id);
                // Depends on the static RootOldAccidentsFragment.instance being set whenever a row
                // can be clicked. The detail view is placed into root_frame through that
                // fragment's child manager.
                FragmentTransaction transaction = RootOldAccidentsFragment.instance.getChildFragmentManager().beginTransaction();
                transaction.replace(R.id.root_frame, currentAccidentFragment);
                // Pushes the replace onto the back stack with an empty name, so popping it brings
                // back the list fragment.
                transaction.addToBackStack("");
                transaction.commit();
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list is treated as empty and yields zero rows, so no bind call ever touches it.
        return oldAccidents == null ? 0 : oldAccidents.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView more_details;

        MyViewHolder(View view) {
            super(view);
            image = view.findViewById(R.id.image);
            more_details = view.findViewById(R.id.more_details);


        }
    }
}
