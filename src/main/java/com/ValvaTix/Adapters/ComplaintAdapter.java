/*
 * Expandable list of complaints. Each bind fills a holder's text views from one Complaint, hides
 * the details container and shows a right arrow. Tapping the header row flips the container
 * between hidden and shown, switching the arrow between the right-pointing and down-pointing
 * images. clear empties the caller's list in place.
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

import com.ValvaTix.Models.Complaint;
import com.ValvaTix.R;

import java.util.List;

public class ComplaintAdapter extends RecyclerView.Adapter<ComplaintAdapter.RecyclerViewHolders> {

    private List<Complaint> complaints;
    private Context context;

    public ComplaintAdapter(Context context, List<Complaint> complaints) {
        this.complaints = complaints;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        // A null list shows zero rows.
        return (complaints == null) ? 0 : complaints.size();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false; RecyclerView adds it to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.content_complaint_list_row, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(view);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        // The id follows a fixed label and a separator, e.g. label + " -     " + 17.
        holder.id.setText("رقم الشكوى" + " -     " + complaints.get(position).getId());
        // The date string is shown as the model gives it, with no formatting here.
        holder.date.setText(complaints.get(position).getCreate_at());
        holder.TaminComp.setText(complaints.get(position).getTaminComp());
        holder.City.setText(complaints.get(position).getCity());
        holder.Area.setText(complaints.get(position).getArea());

        // These four fields sit inside the collapsible container, below the header fields.
        holder.MangementExpense.setText(complaints.get(position).getMangementExpense());
        holder.ServiceProvider.setText(complaints.get(position).getServiceProvider());
        holder.Reson.setText(complaints.get(position).getReson());
        holder.NameProvider.setText(complaints.get(position).getNameProvider());
        // A reused holder starts collapsed, whatever its previous row left.
        holder.container.setVisibility(View.GONE);
        // The arrow is reset together with the container so icon and state always match.
        holder.rowIcon.setImageResource(R.drawable.black_arrow_right);

        // The listener works only on this holder's own views and uses no position, so it stays
        // correct even if rows shift after binding.
        holder.linNotificationItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Expanded state lives only in the view; binding collapses it.
                if (holder.container.getVisibility() == View.VISIBLE) {
                    holder.container.setVisibility(View.GONE);
                    holder.rowIcon.setImageResource(R.drawable.black_arrow_right);
                } else {
                    holder.container.setVisibility(View.VISIBLE);
                    holder.rowIcon.setImageResource(R.drawable.black_arrow_bottom);
                }
            }
        });
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        /**
         * Views are looked up once per holder in the constructor and reused on every bind.
         */
        private final TextView id;
        private final TextView date;
        private final TextView TaminComp;
        private final TextView City;
        private final TextView Area;
        private final TextView MangementExpense;
        private final TextView ServiceProvider;
        private final TextView Reson;
        private final TextView NameProvider;
        LinearLayout linNotificationItem;
        LinearLayout container;
        ImageView rowIcon;

        public RecyclerViewHolders(View itemView) {
            super(itemView);
            id = itemView.findViewById(R.id.id);
            date = itemView.findViewById(R.id.date);
            TaminComp = itemView.findViewById(R.id.TaminComp);
            City = itemView.findViewById(R.id.City);
            Area = itemView.findViewById(R.id.Area);

            MangementExpense = itemView.findViewById(R.id.MangementExpense);
            ServiceProvider = itemView.findViewById(R.id.ServiceProvider);
            Reson = itemView.findViewById(R.id.Reson);
            NameProvider = itemView.findViewById(R.id.NameProvider);
            linNotificationItem = itemView.findViewById(R.id.linNotificationItem);
            container = itemView.findViewById(R.id.container);
            rowIcon = itemView.findViewById(R.id.rowIcon);
        }
    }

    public void clear() {
        // The size is read first because each front removal shortens the list; one notice then
        // covers rows 0 to size - 1.
        int size = complaints.size();
        if (size > 0) {
            for (int i = 0; i < size; i++)
                complaints.remove(0);

            notifyItemRangeRemoved(0, size);
        }
    }
}
