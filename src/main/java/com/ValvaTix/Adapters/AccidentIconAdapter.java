/*
 * Shows accident icons, each loaded by Picasso from a URL made of a request prefix plus the icon's
 * image name, and lets the user pick one. A tap records the row's position, raises the clicked
 * flag and rebinds every row. That rebind gives the picked row a green border and every other row
 * a gray one. getValue reads the pick back, and clear resets both the list and the pick.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Models.AccidentIcon;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AccidentIconAdapter extends RecyclerView.Adapter<AccidentIconAdapter.ViewHolder> {
    private ArrayList<AccidentIcon> accidentIcons;
    private Context context;
    /**
     * Index of the picked icon, or -1 while nothing is picked; getValue returns null on this
     * sentinel.
     */
    int clickedPosition = -1;
    /**
     * Stays false until the first tap, so rows keep the item layout's own background until the
     * user picks something.
     */
    boolean clicked;

    public AccidentIconAdapter(Context context, ArrayList<AccidentIcon> accidentIcons) {
        this.accidentIcons = accidentIcons;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.accident_icon, viewGroup, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The URL is plain concatenation, e.g. prefix + "car.png".
        Picasso.with(context).load(Requests.GET_ACCIDENT_ICON + accidentIcons.get(position).getImage())
                .fit().into(holder.image);

        if (clicked) {
            if (position == clickedPosition)
                holder.background_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.icon_border_green));
            else
                holder.background_layout.setBackground(ContextCompat.getDrawable(context, R.drawable.border_gray));
        }

        holder.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound; tapping the third icon
                // stores 2.
                clickedPosition = position;
                clicked = true;
                // A full refresh is needed because the row picked before must also lose its green
                // border, not just the tapped row gain one.
                notifyDataSetChanged();
            }
        });
    }

    @Override
    public int getItemCount() {
        return (accidentIcons == null) ? 0 : accidentIcons.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView image;
        private LinearLayout background_layout;

        public ViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.item_image);
            background_layout = itemView.findViewById(R.id.background_layout);
        }
    }

    public AccidentIcon getValue() {
        // With no pick this returns null, so callers must check for it before use.
        if (clickedPosition == -1)
            return null;
        else
            return accidentIcons.get(clickedPosition);
    }

    /**
     * Empties the caller's list in place, one front removal per item, then sends a single notice
     * for all removed rows. The clicked icon is forgotten with them.
     */
    public void clear() {
        // The size is read once before the loop because each removal shrinks the list. With 4
        // items there are four removals at index 0, then a single notice for rows 0 to 3.
        int size = accidentIcons.size();
        if (size > 0) {
            for (int i = 0; i < size; i++)
                accidentIcons.remove(0);

            notifyItemRangeRemoved(0, size);
        }
        clickedPosition = -1;
        clicked = false;
    }
}
