/*
 * Editable list of cars, each row holding a text field for the number and a spinner for the city
 * taken from a string array resource. Edits are written straight into the Car objects of the
 * caller's list, so nothing needs collecting later. getCarsInformation hands that list back only
 * when every car is complete, and clear empties it.
 */
package com.ValvaTix.Adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Models.Car;
import com.ValvaTix.R;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CarAdapter extends RecyclerView.Adapter<CarAdapter.MyViewHolder> {
    private List<Car> cars;
    private Context context;

    public CarAdapter(Context context, List<Car> cars) {
        this.context = context;
        this.cars = cars;
    }

    @Override
    public CarAdapter.MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.car_row, viewGroup, false);
        CarAdapter.MyViewHolder viewHolder = new CarAdapter.MyViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final CarAdapter.MyViewHolder holder, final int position) {
        // A reused holder drops the watcher of its previous car before it shows this one's number.
        holder.car_number.removeTextChangedListener(holder.numberWatcher);
        // No watcher is attached while the text is set, so filling the field does not write back
        // into the model.
        holder.car_number.setText(cars.get(position).getNumber());
        // The new watcher copies each change into the car at this bind's position. It is kept on
        // the holder so the next bind can detach it.
        holder.numberWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                cars.get(position).setNumber(s.toString());
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        holder.car_number.addTextChangedListener(holder.numberWatcher);

        // Setting the listener on each bind points the spinner at the car now shown in this row.
        holder.spinner_car.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner parent, View view, int selectedPosition, long id) {
                // The city is the string at the chosen index of this holder's own copy of the city
                // array.
                cars.get(position).setCity(holder.carCityList.get(selectedPosition));
            }
        });
    }


    @Override
    public int getItemCount() {
        return (cars == null) ? 0 : cars.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public EditText car_number;
        public Spinner spinner_car;
        public List<String> carCityList;
        /**
         * The watcher currently attached to car_number, remembered so a later bind can remove it.
         */
        TextWatcher numberWatcher;

        public MyViewHolder(View itemView) {
            super(itemView);
            car_number = itemView.findViewById(R.id.car_number);
            spinner_car = itemView.findViewById(R.id.spinner_car1);
            // Each holder builds its own list from the resource array and its own spinner adapter
            // with separate row and dropdown layouts.
            carCityList = new ArrayList<>(Arrays.asList(context.getResources().getStringArray(R.array.citycar)));
            MySpinnerAdapter mySpinnerAdapter = new MySpinnerAdapter(context, R.layout.row_spn, carCityList);
            mySpinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
            spinner_car.setAdapter(mySpinnerAdapter);
        }
    }

    public List<Car> getCarsInformation() {
        for (Car car : cars) {
            // Every car needs a non-null, non-empty city and a number of exactly six characters.
            // "12345" fails, and one failing car makes the whole result null.
            if (car.getNumber() == null || car.getCity() == null || car.getNumber().isEmpty() || car.getCity().isEmpty() || car.getNumber().length() != 6)
                return null;
        }

        // The same list the adapter edits is returned, not a copy.
        return cars;
    }

    public void clear() {
        // Front removal repeated size times, then one notice for all removed rows.
        int size = cars.size();
        if (size > 0) {
            for (int i = 0; i < size; i++)
                cars.remove(0);

            notifyItemRangeRemoved(0, size);
        }
    }
}
