/*
 * Shows TrafficViolation records as rows with city, kind, value and date. The value text gets a "
 * SYP" suffix. The caller's list is held by reference: TrafficViolationFragment appends parsed
 * items to it and notifies, while clear() empties it in place with a single range-removal notice.
 */
package com.ValvaTix.SectionViolation;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.R;

import java.util.ArrayList;

public class AdapterTrafficViolation extends RecyclerView.Adapter<AdapterTrafficViolation.MyViewHolder> {

    private ArrayList<TrafficViolation> trafficViolations;
    private Context context;

    /**
     * The list passed as esttlaaList becomes the adapter's data without being copied.
     */
    public AdapterTrafficViolation(Context context, ArrayList<TrafficViolation> esttlaaList) {
        this.context = context;
        this.trafficViolations = esttlaaList;
    }

    @NonNull
    @Override
    public AdapterTrafficViolation.MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.esttlaa_row, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull  MyViewHolder holder, int position) {
        holder.city.setText(trafficViolations.get(position).getCity());
        holder.viol_kind.setText(trafficViolations.get(position).getViol_kind());
        // A value of "5000" shows as "5000 SYP". Because of string concatenation, a null value
        // shows as "null SYP".
        holder.viol_value.setText(trafficViolations.get(position).getViol_value() + " SYP");
        holder.viol_date.setText(trafficViolations.get(position).getViol_date());
    }

    @Override
    public int getItemCount() {
       // A null list counts as zero rows.
       return trafficViolations ==null? 0: trafficViolations.size();
    }

    class MyViewHolder extends RecyclerView.ViewHolder {

        TextView city , viol_kind , viol_value , viol_date;

        MyViewHolder(View view) {
            super(view);
            city = view.findViewById(R.id.city);
            viol_kind = view.findViewById(R.id.viol_kind);
            viol_value = view.findViewById(R.id.viol_value);
            viol_date = view.findViewById(R.id.viol_date);
        }
    }

    public void clear() {
        // Index 0 is removed size times; 4 items mean 4 removals, then one notice for rows 0 to 3.
        // An empty list sends no notice.
        int size = trafficViolations.size();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                trafficViolations.remove(0);
            }
            this.notifyItemRangeRemoved(0, size);
        }
    }


}
