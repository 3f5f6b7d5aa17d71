/*
 * Lists experts or providers with many text fields; the type fixed at construction decides which
 * fields each row shows. Every bind fills all fields, closes the details container and then
 * applies that type's visibility rules. For types other than 4, tapping the header row opens and
 * closes the container. clear empties the caller's list.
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

import com.ValvaTix.Models.Expert;
import com.ValvaTix.R;

import java.util.List;

public class ExpertAdapter extends RecyclerView.Adapter<ExpertAdapter.RecyclerViewHolders> {

    private List<Expert> expertList;
    private Context context;
    /**
     * Fixed for the adapter's life, so every row gets the same visibility rules and a reused
     * holder never keeps another type's layout.
     */
    private int type;

    public ExpertAdapter(Context context, List<Expert> expertList, int type) {
        this.expertList = expertList;
        this.context = context;
        this.type = type;
    }

    @Override
    public int getItemCount() {
        return (expertList == null) ? 0 : expertList.size();
    }

    @Override
    public RecyclerViewHolders onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.expert_layout_raw, parent, false);
        RecyclerViewHolders rcv = new RecyclerViewHolders(view);
        return rcv;
    }

    @Override
    public void onBindViewHolder(final RecyclerViewHolders holder, final int position) {
        holder.name.setText(expertList.get(position).getName());
        holder.phone.setText(expertList.get(position).getPhone());
        holder.address.setText(expertList.get(position).getAddress());
        holder.branches.setText(expertList.get(position).getBranches());
        holder.start.setText(expertList.get(position).getStart());
        holder.end.setText(expertList.get(position).getEnd());
        holder.assist.setText(expertList.get(position).getAssist());
        holder.city.setText(expertList.get(position).getCity());
        holder.period.setText(expertList.get(position).getPeriod());
        holder.type.setText(expertList.get(position).getType());
        // Closed on every bind, so a recycled row never shows open details.
        holder.container.setVisibility(View.GONE);

        // Type 8 shows type, assist, city and period and hides branches, start and end; visibility
        // is set both ways so the outcome does not depend on the layout.
        if (type == 8) {
            holder.branches.setVisibility(View.GONE);
            holder.start.setVisibility(View.GONE);
            holder.end.setVisibility(View.GONE);

            holder.type.setVisibility(View.VISIBLE);
            holder.assist.setVisibility(View.VISIBLE);
            holder.city.setVisibility(View.VISIBLE);
            holder.period.setVisibility(View.VISIBLE);
        }
        // Type 9 shows only start and end among the optional fields.
        if (type == 9) {
            holder.branches.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
            holder.assist.setVisibility(View.GONE);
            holder.city.setVisibility(View.GONE);
            holder.period.setVisibility(View.GONE);

            holder.start.setVisibility(View.VISIBLE);
            holder.end.setVisibility(View.VISIBLE);
        }
        // Types 5, 6 and 7 hide six fields, but branches is not touched, so it keeps the layout's
        // visibility. Any type not checked here, such as 1, keeps the layout's visibility for
        // every field.
        if (type == 7 || type == 6 || type == 5) {
            holder.start.setVisibility(View.GONE);
            holder.end.setVisibility(View.GONE);
            holder.type.setVisibility(View.GONE);
            holder.assist.setVisibility(View.GONE);
            holder.city.setVisibility(View.GONE);
            holder.period.setVisibility(View.GONE);
        }
        // Type 4 hides the row icon, and no toggle listener is set for it below, so the details
        // container stays closed.
        if (type == 4)
            holder.more.setVisibility(View.GONE);

        // For all other types the header toggles the details container. That state is kept only in
        // the view, and each bind closes it.
        if (type != 4) {
            holder.linNotificationItem.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The toggle reads the container's current visibility, so two taps return it
                    // to closed.
                    if (holder.container.getVisibility() == View.VISIBLE)
                        holder.container.setVisibility(View.GONE);
                    else
                        holder.container.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    public class RecyclerViewHolders extends RecyclerView.ViewHolder {
        private final TextView name;
        private final TextView phone;
        private final TextView address;
        private final TextView branches;
        private final TextView start;
        private final TextView end;

        private final TextView type;
        private final TextView assist;
        private final TextView city;
        private final TextView period;
        LinearLayout linNotificationItem;
        LinearLayout container;
        /**
         * Bound to the rowIcon view; only type 4 changes its visibility.
         */
        ImageView more;

        public RecyclerViewHolders(View itemView) {
            super(itemView);

            name = itemView.findViewById(R.id.name);
            phone = itemView.findViewById(R.id.phone);
            address = itemView.findViewById(R.id.address);
            branches = itemView.findViewById(R.id.branches);
            start = itemView.findViewById(R.id.start);
            end = itemView.findViewById(R.id.end);
            type = itemView.findViewById(R.id.type);
            assist = itemView.findViewById(R.id.assist);
            city = itemView.findViewById(R.id.city);
            period = itemView.findViewById(R.id.period);
            linNotificationItem = itemView.findViewById(R.id.linNotificationItem);
            container = itemView.findViewById(R.id.container);
            more = itemView.findViewById(R.id.rowIcon);
        }
    }

    public void clear() {
        // The count is cached before the loop, because each front removal shortens the list; one
        // range notice follows.
        int size = expertList.size();
        if (size > 0) {
            for (int i = 0; i < size; i++)
                expertList.remove(0);

            notifyItemRangeRemoved(0, size);
        }
    }
}
