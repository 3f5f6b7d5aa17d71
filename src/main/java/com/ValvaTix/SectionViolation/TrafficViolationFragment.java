/*
 * Looks up traffic violations by car number and city. onViewCreated wires the result list, the
 * city spinner filled from the city string array, and the search button. A tap validates both
 * inputs, hides the keyboard and sends a SearchVoil query through Requests. The reply reaches a
 * freshly built IResultArray callback, which either replaces the adapter's rows with parsed
 * TrafficViolation items or shows a no-results message. The progress dialog opened for the query
 * is hidden on both success and error.
 */
package com.ValvaTix.SectionViolation;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.MySpinnerAdapter;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.ToastOverride;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TrafficViolationFragment extends Fragment {

    EditText car_number;
    LinearLayout search;
    AdapterTrafficViolation adapterTrafficViolation;
    ArrayList<TrafficViolation> trafficViolationsList;
    TextView text_error;
    CustomProgressDialog dialog;
    IResultArray getTrafficViolations;
    Spinner citySpinner ;
    MySpinnerAdapter cityAdapter;
    /**
     * onViewCreated replaces this with the list built from the string array, so the empty initial
     * list is used only before then.
     */
    List<String> cityList = new ArrayList<>();

    public TrafficViolationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.esttlaa_old_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText("مخالفات مرورية");

        car_number = view.findViewById(R.id.car_number);
        search = view.findViewById(R.id.search);
        text_error = view.findViewById(R.id.text_error);

        RecyclerView recyclerView = view.findViewById(R.id.card_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        // The adapter shares this list, and the response callback appends to it directly.
        trafficViolationsList = new ArrayList<>();
        adapterTrafficViolation = new AdapterTrafficViolation(getActivity(), trafficViolationsList);
        recyclerView.setAdapter(adapterTrafficViolation);

        citySpinner = view.findViewById(R.id.city_spinner);
        // Arrays.asList gives a fixed-size list backed by the resource array, so entries cannot be
        // added or removed.
        cityList = Arrays.asList(getResources().getStringArray(R.array.city));
        cityAdapter = new MySpinnerAdapter(MainActivity.activity, R.layout.gray_row_spn, cityList);
        cityAdapter.setDropDownViewResource(R.layout.gray_row_spn_dropdown);
        citySpinner.setAdapter(cityAdapter);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run before the && test, so one tap can flag an empty car number and
                // an unselected city together.
                boolean numberRight = checkSmsNumber();
                boolean cityRight = checkSpinnersValue();
                if (numberRight && cityRight) {
                    closeKeyboard();
                    GetTrafficViolationsRequest();
                }
            }
        });

    }

    /**
     * Shows the progress dialog, builds a new callback, then sends the query. The callback must
     * exist before Requests is created. The query takes carNum from the typed text and city from
     * the selected item's text, encoded for the URL.
     */
    void GetTrafficViolationsRequest() {
        // Each search creates a new dialog, and the field points to the latest one, which the
        // callback hides.
        dialog = new CustomProgressDialog(getActivity());
        dialog.Show("جاري الاستعلام عن المخالفات ...");
        GetTrafficViolationsResponse();
        // A city text "A B" is sent as "A%20B", giving for car 123 the query
        // SearchVoil?carNum=123&city=A%20B.
        new Requests(getTrafficViolations, getActivity()).GetListRequest("SearchVoil?carNum=" + car_number.getText().toString()+"&city="+ Uri.encode(citySpinner.getSelectedItem().toString()));
    }

    void GetTrafficViolationsResponse() {

        getTrafficViolations = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                // An empty result empties the list and shows the no-results message.
                if (response.length() == 0 ) {
                    adapterTrafficViolation.clear();
                    text_error.setText("لا يوجد مخالفات");
                    text_error.setVisibility(View.VISIBLE);
                } else {
                    // Old rows are cleared first, so results from one search never mix with those
                    // of the previous search.
                    adapterTrafficViolation.clear();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        TrafficViolation trafficViolations = new Gson().fromJson(obj.toString(), TrafficViolation.class);
                        trafficViolationsList.add(trafficViolations);
                        // Runs once per parsed item, so n results trigger n full rebinds.
                        adapterTrafficViolation.notifyDataSetChanged();
                    }
                    // A successful, non-empty result removes any earlier error or no-results text.
                    text_error.setText("");
                    text_error.setVisibility(View.GONE);
                }
                // Reached after either branch, so the dialog closes whether or not violations were
                // found.
                dialog.Hide();
            }

            @Override
            public void notifyError(VolleyError error, String errorMessage) {
                // The list stays as it was; the error is shown even after a search hid the view.
                dialog.Hide();
                text_error.setText(errorMessage);
                text_error.setVisibility(View.VISIBLE);
            }
        };
    }

    boolean checkSpinnersValue () {
        // Position 0 counts as no city chosen, so the first entry of the city array can never be
        // searched.
        if (citySpinner.getSelectedItemPosition() == 0){
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار المدينة", "long", "red").show();
            return false;
        }else {
            return true;
        }

    }

    boolean checkSmsNumber () {
        // Only an empty field fails; any other text passes unchanged into the query.
        if (car_number.getText().toString().length() == 0) {
            car_number.setError("يرجى ادخال رقم السيارة");
            return false;
        }
        return true;
    }

    void closeKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // getCurrentFocus() is null when no view has focus, so this needs some view to hold focus
        // at the time of the search tap.
        imm.hideSoftInputFromWindow(getActivity().getCurrentFocus().getWindowToken(), 0);
    }
}
