/*
 * Shows a list of Doctor objects as rows that display only the name, and opens a detail screen
 * when a row is tapped. The adapter keeps the caller's list by reference, so items the caller
 * appends appear after a notify call, and clear() empties that same list. A tap replaces the
 * container with a CurrentDoctorFragment for the tapped doctor and adds it to the back stack, so
 * Back returns to the list.
 */
package com.ValvaTix.SectionDoctors;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.R;
import com.ValvaTix.SectionDoctors.Fragments.CurrentDoctorFragment;
import com.ValvaTix.Utils.Utils;

import java.util.List;

public class AdapterDoctors extends RecyclerView.Adapter<AdapterDoctors.MyViewHolder> {
    private List<Doctor> doctors;
    private Context context;

    public AdapterDoctors(Context context, List<Doctor> moviesList) {
        this.context = context;
        this.doctors = moviesList;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_doctor_item, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction ft = Utils.getInstance().getFragmentManager().beginTransaction();
                // The doctor is looked up when the row is clicked, using the position captured
                // when the row was bound.
                ft.replace(R.id.containerView, new CurrentDoctorFragment(context,doctors.get(position)));
                ft.addToBackStack("");
                ft.commitAllowingStateLoss();
            }
        });
        Doctor doctor = doctors.get(position);
        holder.name.setText(doctor.getName());
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the RecyclerView shows no rows instead of failing.
        return doctors == null ? 0 : doctors.size();
    }


    public void clear() {
        int size = this.doctors.size();
        if (size > 0) {
            // Removes the head element size times. For example, 3 items give three remove(0) calls
            // and then notifyItemRangeRemoved(0, 3).
            for (int i = 0; i < size; i++) {
                this.doctors.remove(0);
            }

            this.notifyItemRangeRemoved(0, size);
        }
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView name;

        MyViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);

        }
    }
}
