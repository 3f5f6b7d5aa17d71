/*
 * Shows the full details of one doctor. The doctor passed in is stored in the argument bundle and
 * read back in onCreate, so the fragment has it even when it is recreated through the no-argument
 * constructor. Once the view exists, it looks up every title, details and text view, then posts
 * the doctor's id and company name to the detail endpoint. The success callback writes each
 * non-empty field into its text view and makes that field's rows visible, then shows the card and
 * hides the progress bar. A failed request puts the response text in the error view instead.
 */
package com.ValvaTix.SectionDoctors.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionDoctors.Doctor;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class CurrentDoctorFragment extends Fragment {
    ProgressBar progressBar;
    TextView textError;
    /**
     * Each displayed field has a title row, a details row and a text view, all found in
     * onViewCreated. The success callback makes the two rows visible only when the field has a
     * value.
     */
    LinearLayout name_title, type_title, Specialization_title, City_title, Address_title, FullAddress_title, HomePhone_title, MobilePhone_title;
    LinearLayout name_details, type_details, Specialization_details, City_details, Address_details, FullAddress_details, HomePhone_details, MobilePhone_details;
    TextView name_Text, type_Text, Specialization_Text, City_Text, Address_Text, FullAddress_Text, HomePhone_Text, MobilePhone_Text;
    /**
     * Assigned by GetAccidentDetailsResponse and handed to Requests, which reports the POST result
     * through it.
     */
    IResultString getDoctorDetails = null;
    Context context;
    Doctor doctor;
    CardView card_view;

    /**
     * onCreate relies on the doctor being in the arguments. A system-recreated instance gets the
     * saved arguments back, but its context field stays null because only this constructor sets
     * it.
     */
    public CurrentDoctorFragment(Context context, Doctor doctor) {
        this.context = context;
        this.doctor = doctor;
        Bundle arguments = new Bundle();
        arguments.putSerializable("doctor", doctor);
        setArguments(arguments);
    }

    /**
     * Used by the framework when it recreates the fragment. The doctor then comes only from the
     * restored arguments.
     */
    public CurrentDoctorFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the doctor from the arguments rather than the field, so both construction paths
        // end with the same doctor.
        doctor = (Doctor) getArguments().getSerializable("doctor");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_current_doctor, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Shows the back button and toolbar, which other screens may hide, and sets the toolbar
        // title.
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText("أطباء و صيادلة");
        progressBar = view.findViewById(R.id.progressBar);
        textError = view.findViewById(R.id.text_error);

        name_title = view.findViewById(R.id.name_title);
        type_title = view.findViewById(R.id.type_title);
        Specialization_title = view.findViewById(R.id.Specialization_title);
        City_title = view.findViewById(R.id.City_title);
        Address_title = view.findViewById(R.id.Address_title);
        FullAddress_title = view.findViewById(R.id.FullAddress_title);
        HomePhone_title = view.findViewById(R.id.HomePhone_title);
        MobilePhone_title = view.findViewById(R.id.MobilePhone_title);

        name_details = view.findViewById(R.id.name_details);
        type_details = view.findViewById(R.id.type_details);
        Specialization_details = view.findViewById(R.id.Specialization_details);
        City_details = view.findViewById(R.id.City_details);
        Address_details = view.findViewById(R.id.Address_details);
        FullAddress_details = view.findViewById(R.id.FullAddress_details);
        HomePhone_details = view.findViewById(R.id.HomePhone_details);
        MobilePhone_details = view.findViewById(R.id.MobilePhone_details);

        name_Text = view.findViewById(R.id.name_Text);
        type_Text = view.findViewById(R.id.type_Text);
        Specialization_Text = view.findViewById(R.id.Specialization_Text);
        City_Text = view.findViewById(R.id.City_Text);
        Address_Text = view.findViewById(R.id.Address_Text);
        FullAddress_Text = view.findViewById(R.id.FullAddress_Text);
        HomePhone_Text = view.findViewById(R.id.HomePhone_Text);
        MobilePhone_Text = view.findViewById(R.id.MobilePhone_Text);

        card_view = view.findViewById(R.id.card_view);

        // All view lookups must finish before the request is sent, because the callback writes
        // straight into these views.
        GetAccidentDetailsRequest();
    }

    void GetAccidentDetailsRequest() {

        // The callback has to be built first: Requests receives the getDoctorDetails reference
        // when it is constructed, so building the callback afterwards would hand it null.
        GetAccidentDetailsResponse();
        Requests requests = new Requests(getDoctorDetails, getActivity());
        HashMap<String, String> params = new HashMap<>();
        // The detail endpoint receives the id and CompanyName of the Doctor from the tapped list
        // row. For example, id 7 is sent as the string "7".
        params.put("id", String.valueOf(doctor.getId()));
        params.put("CompanyName", doctor.getCompanyName());
        requests.PostRequest("SearchDoctor/GetOne", params);
    }

    private void GetAccidentDetailsResponse() {
        getDoctorDetails = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject JsonObjectData = new JSONObject(response);
                    // The response is parsed as a JSON object first, so a reply that is not an
                    // object throws JSONException before Gson runs. Gson then maps the object's
                    // keys onto Doctor's field names.
                    Doctor details = new Gson().fromJson(JsonObjectData.toString(), Doctor.class);

                    // All eight fields follow one pattern: only a non-null, non-empty value
                    // reveals its title and details rows and sets the text. For example, a
                    // HomePhone of "" leaves those rows untouched.
                    if (details.getName() != null && !details.getName().isEmpty()) {
                        name_title.setVisibility(View.VISIBLE);
                        name_details.setVisibility(View.VISIBLE);
                        name_Text.setText(details.getName());
                    }
                    if (details.getType() != null && !details.getType().isEmpty()) {
                        type_title.setVisibility(View.VISIBLE);
                        type_details.setVisibility(View.VISIBLE);
                        type_Text.setText(details.getType());
                    }

                    if (details.getSpecialization() != null && !details.getSpecialization().isEmpty()) {
                        Specialization_title.setVisibility(View.VISIBLE);
                        Specialization_details.setVisibility(View.VISIBLE);
                        Specialization_Text.setText(details.getSpecialization());
                    }
                    if (details.getCity() != null && !details.getCity().isEmpty()) {
                        City_title.setVisibility(View.VISIBLE);
                        City_details.setVisibility(View.VISIBLE);
                        City_Text.setText(details.getCity());
                    }
                    if (details.getAddress() != null && !details.getAddress().isEmpty()) {
                        Address_title.setVisibility(View.VISIBLE);
                        Address_details.setVisibility(View.VISIBLE);
                        Address_Text.setText(details.getAddress());
                    }
                    if (details.getFullAddress() != null && !details.getFullAddress().isEmpty()) {
                        FullAddress_title.setVisibility(View.VISIBLE);
                        FullAddress_details.setVisibility(View.VISIBLE);
                        FullAddress_Text.setText(details.getFullAddress());
                    }
                    if (details.getHomePhone() != null && !details.getHomePhone().isEmpty()) {
                        HomePhone_title.setVisibility(View.VISIBLE);
                        HomePhone_details.setVisibility(View.VISIBLE);
                        HomePhone_Text.setText(details.getHomePhone());
                    }
                    if (details.getMobilePhone() != null && !details.getMobilePhone().isEmpty()) {
                        MobilePhone_title.setVisibility(View.VISIBLE);
                        MobilePhone_details.setVisibility(View.VISIBLE);
                        MobilePhone_Text.setText(details.getMobilePhone());
                    }
                    // The card and progress bar change only after every field has been handled, so
                    // the card appears complete at once.
                    card_view.setVisibility(View.VISIBLE);
                    progressBar.setVisibility(View.GONE);
                } catch (JSONException e) {
                    // On a parse failure the stack trace is printed, and neither the card nor the
                    // progress bar changes.
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error, String response) {

                // The response text supplied with the error is shown as it is, and the card stays
                // as it was.
                textError.setText(response);
                progressBar.setVisibility(View.GONE);
            }
        };
    }
}
