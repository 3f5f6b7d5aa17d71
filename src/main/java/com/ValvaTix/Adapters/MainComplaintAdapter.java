/*
 * Lists MainComplaint entries as collapsible rows, with the title as a tappable header and the
 * description in a container that shows only while the row is open. onCreateViewHolder inflates
 * content_main_complaint_list_row, and RecyclerViewHolders finds the header, text, container and
 * arrow views by id. onBindViewHolder fills the two texts, forces the row closed and installs the
 * toggle. clear() empties the list given to the constructor, which is kept by reference and not
 * copied.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Complaint.MainComplaint;
import com.ValvaTix.R;

import java.util.List;

public class MainComplaintAdapter extends RecyclerView.Adapter<MainComplaintAdapter.RecyclerViewHolders> {


    private List<MainComplaint> complaints;
    private Context context;

    public MainComplaintAdapter(Context context, List<MainComplaint> complaints) {
        this.complaints = complaints;
        this.context = context;

    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so the RecyclerView can be attached before any
        // complaints exist.
        return (this.complaints == null) ? 0 : this.complaints.size(); 
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View layoutView = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_main_complaint_list_row, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(layoutView);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        // Title goes in the question view and description in the answer view, read from the same
        // position.
        holder.question.setText(complaints.get(position).getTitle());
        holder.answer.setText(complaints.get(position).getDescription());
        // Holders are reused while scrolling, so every bind resets the row to closed with the
        // right arrow; without this a newly shown row could keep the open state left by the
        // complaint that last used the holder.
        holder.container.setVisibility(View.GONE);
        holder.rowIcon.setImageResource(R.drawable.red_arrow_right);

        // Tapping the header toggles the description container. The arrow points down when open
        // and right when closed. Whether a row is open is kept only in the row's views, not in the
        // MainComplaint, and each bind closes it.
        holder.linNotificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(holder.container.getVisibility() == View.VISIBLE) {

                    holder.container.setVisibility(View.GONE);
                    holder.rowIcon.setImageResource(R.drawable.red_arrow_right);

                } else {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.rowIcon.setImageResource(R.drawable.red_arrow_bottom);
                }
            }
        });
    }


    /**
     * Each view is looked up once per inflated row; an id missing from the layout leaves its field
     * null, and the first bind that touches it fails.
     */
    public class RecyclerViewHolders extends RecyclerView.ViewHolder  {




        ImageView more , rowIcon;

        private final TextView question;
        private final TextView answer;

        LinearLayout linNotificationItem;
        LinearLayout container;


        public RecyclerViewHolders(View itemView) {
            super(itemView);



            question = itemView.findViewById(R.id.question);
            answer = itemView.findViewById(R.id.answer);

            linNotificationItem = itemView.findViewById(R.id.linNotificationItem);
            container = itemView.findViewById(R.id.container);
            rowIcon = itemView.findViewById(R.id.rowIcon);

        }





    }


    public void clear() {

        // For example, with 2 complaints this calls remove(0) twice and then
        // notifyItemRangeRemoved(0, 2); with none it does nothing and sends no notification.
        int size = this.complaints.size();
        if (size > 0) {

            for (int i = 0; i < size; i++) {

                this.complaints.remove(0);

            }

            this.notifyItemRangeRemoved(0, size);
        }
    }
}
