/*
 * Read-only list of cars: each row shows a fixed label with the car's index and "number - city".
 * getCarsInformation returns the list only when every car has a non-empty number and city, and
 * clear empties the caller's list.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Models.Car;
import com.ValvaTix.R;

import java.util.List;

public class CarInfoAdapter extends RecyclerView.Adapter<CarInfoAdapter.MyViewHolder> {
    private List<Car> cars;
    private Context context;

    public CarInfoAdapter(Context context, List<Car> cars) {
        this.context = context;
        this.cars = cars;
    }

    @Override
    public CarInfoAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.row_car, viewGroup, false);
        CarInfoAdapter.MyViewHolder viewHolder = new CarInfoAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CarInfoAdapter.MyViewHolder holder, final int position) {
        // position + 1 makes the first row read as car 1.
        holder.car_number.setText(" السيارة رقم " + (position + 1));
        // Plain concatenation, so a car with city "X" and number "123456" reads "123456 - X".
        holder.car_info.setText(cars.get(position).getNumber() + " - " + cars.get(position).getCity());
    }

    @Override
    public int getItemCount() {
        return (cars == null) ? 0 : cars.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public TextView car_info, car_number;

        public MyViewHolder(View itemView) {
            super(itemView);
            car_info = itemView.findViewById(R.id.car_info);
            car_number = itemView.findViewById(R.id.car_number);
        }
    }

    public List<Car> getCarsInformation() {
        for (Car car : cars) {
            // Unlike the editable car list, the number's length is not checked here; any non-empty
            // number passes.
            if (car.getNumber() == null || car.getCity() == null || car.getNumber().isEmpty() || car.getCity().isEmpty())
                return null;
        }

        return cars;
    }

    public void clear() {
        // The size is cached before front removals, then a single range notice covers them all.
        int size = cars.size();
        if (size > 0) {
            for (int i = 0; i < size; i++)
                cars.remove(0);

            notifyItemRangeRemoved(0, size);
        }
    }
}
