/*
 * Shows the details of one accident, fetched from the server by its id. The id is given to the
 * constructor and stored in the fragment arguments, and onCreate reads it back from them, so it
 * survives when the framework recreates the fragment with the no-argument constructor.
 * onViewCreated looks up every view and sets up the car list, then starts the request. The
 * callback built in GetAccidentDetailsResponse fills those views from the parsed Accident, or
 * shows the error message, and in each case hides the progress bar.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.CarInfoAdapter;
import com.ValvaTix.Models.Car;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionAccident.Accident;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentAccidentFragment extends Fragment {

    /**
     * Request id, restored from the arguments in onCreate; the path below is built from it.
     */
    int acc_id;

    TextView accident_id, TaminType, TaminComp, City, Area, NumberCarDamaged, PoliceDocNumber, FullAddress, InfectionType;
    TextView textError;
    ProgressBar progressBar;
    LinearLayout accident_details;
    ImageView image;
    RecyclerView CarRecyclerView;

    CarInfoAdapter adapterCar;
    List<Car> carList;

    /**
     * Callback handed to Requests; it stays null until GetAccidentDetailsResponse assigns it.
     */
    IResultString getAccidentDetails = null;

    /**
     * acc_id comes from this constructor, kept in the arguments, and becomes the request path, e.g.
     * 42 gives "Accident/42".
     */
    public CurrentAccidentFragment(int acc_id) {
        this.acc_id = acc_id;
        Bundle arguments = new Bundle();
        arguments.putInt("acc_id", acc_id);
        setArguments(arguments);
    }

    /**
     * Used when the framework recreates the fragment; acc_id stays 0 here until onCreate reads it
     * from the restored arguments.
     */
    public CurrentAccidentFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reading the id back from the arguments is what gives a recreated instance the right id
        // instead of 0.
        acc_id = getArguments().getInt("acc_id");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.shakwa_page, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity.toolbar.setVisibility(View.VISIBLE);

        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);

        accident_id = view.findViewById(R.id.accident_id);
        TaminType = view.findViewById(R.id.TaminType);
        TaminComp = view.findViewById(R.id.TaminComp);
        City = view.findViewById(R.id.City);
        Area = view.findViewById(R.id.Area);
        NumberCarDamaged = view.findViewById(R.id.NumberCarDamaged);
        PoliceDocNumber = view.findViewById(R.id.PoliceDocNumber);
        FullAddress = view.findViewById(R.id.FullAddress);
        InfectionType = view.findViewById(R.id.InfectionType);
        image = view.findViewById(R.id.image);
        accident_details = view.findViewById(R.id.accident_details);
        CarRecyclerView = view.findViewById(R.id.card_recycler_view);

        // The RecyclerView's own size does not depend on how many cars the adapter holds, so it
        // can skip relayout on content changes.
        CarRecyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);

        CarRecyclerView.setLayoutManager(layoutManager);
        CarRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // The request starts only after every view field is set, because the callback writes
        // straight into them.
        GetAccidentDetailsRequest();

    }


    void GetAccidentDetailsRequest() {
        // Must run first: Requests receives the getAccidentDetails value at construction, so
        // calling it afterwards would pass null.
        GetAccidentDetailsResponse();
        new Requests(getAccidentDetails, getActivity()).GetRequest("Accident/" + acc_id);
    }

    private void GetAccidentDetailsResponse() {
        getAccidentDetails = new IResultString() {
            @Override
            public void notifySuccess(String json) {
                try {

                    // Building a JSONObject first is the step that throws JSONException on
                    // malformed text; Gson then maps the same JSON onto Accident.
                    JSONObject jsonObject = new JSONObject(json);

                    Accident accident = new Gson().fromJson(jsonObject.toString(), Accident.class);

                    // Numbers go through String.valueOf because setText(int) would treat an int as
                    // a string resource id.
                    accident_id.setText(String.valueOf(accident.getID()));
                    TaminType.setText(accident.getTaminType());
                    TaminComp.setText(accident.getTaminComp());
                    City.setText(accident.getCity());
                    Area.setText(accident.getArea());
                    NumberCarDamaged.setText(String.valueOf(accident.getNumberCarDamaged()));
                    PoliceDocNumber.setText(String.valueOf(accident.getPoliceDocNumber()));
                    FullAddress.setText(accident.getFullAddress());
                    InfectionType.setText(accident.getInfectionType());

                    // A new adapter is made for each response and fed the accident's car numbers.
                    adapterCar = new CarInfoAdapter(getActivity(), accident.getCarNumbers());
                    CarRecyclerView.setAdapter(adapterCar);

                    // Only the first image is shown, if the accident has one (its upload may have
                    // failed). fit() delays loading until the ImageView has been measured.
                    if (!accident.getImages().isEmpty())
                        Picasso.with(getActivity()).load(Requests.GET_IMAGE_ACCIDENT + accident.getImages().get(0)).fit().centerInside().into(image);

                    // If a JSONException is thrown above, the details stay hidden and the catch
                    // hides the progress bar.
                    accident_details.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);

                } catch (JSONException e) {
                    e.printStackTrace();
                    progressBar.setVisibility(View.GONE);
                }
            }

            @Override
            public void notifyError(VolleyError error, String message) {
                // On failure only the message and the bar change; the details block stays hidden.
                textError.setText(message);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

}
