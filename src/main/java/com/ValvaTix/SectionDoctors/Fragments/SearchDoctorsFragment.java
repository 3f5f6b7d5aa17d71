/*
 * Runs a doctor and pharmacist search from three choice lists and opens the results screen. When
 * the submit button is clicked, checkSpinnersValue must pass first. SaveRateRequest then shows a
 * progress dialog and builds the callback through GetDoctors. It posts the chosen values as the
 * first page of 20 results. The callback turns the JSON array reply into Doctor objects in
 * doctorList and replaces the main container with ResultDoctorsFragment. It hands that fragment
 * the same searchInput that was posted.
 */
package com.ValvaTix.SectionDoctors.Fragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.MySpinnerAdapter;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionDoctors.Doctor;
import com.ValvaTix.SectionDoctors.SearchInput;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchDoctorsFragment extends Fragment {

    /**
     * Created once in onViewCreated; the success callback appends each parsed Doctor here before
     * passing the list to the results fragment.
     */
    ArrayList<Doctor> doctorList;
    Spinner typeSpinner , mangementExpenseSpinner , governorateSpinner;
    List<String> typeList = new ArrayList<>();
    List<String> mangementExpenseList = new ArrayList<>();
    List<String> governorateList = new ArrayList<>();
    LinearLayout save_rate;
    SessionManager sessionManager;
    String ID;

    //Server Requests
    SearchInput searchInput;
    /**
     * Assigned by GetDoctors, so it must be set before a Requests object is built with it.
     */
    IResultString getDoctors;
    /**
     * Created per request in SaveRateRequest; both callback branches hide it.
     */
    CustomProgressDialog dialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so the layout's root layout parameters are not resolved
        // against a container.
        return inflater.inflate(R.layout.search_doctors_fragment,null);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Sets the activity's static back button and toolbar to visible, so MainActivity must
        // already have assigned them.
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText("أطباء و صيادلة" );

        sessionManager = new SessionManager(getActivity());
        HashMap<String,String> id = sessionManager.getUserDetail();
        ID =  id.get("ID");

        doctorList = new ArrayList<>();

        save_rate = view.findViewById(R.id.save_rate);


        //المحافظة
        governorateSpinner = view.findViewById(R.id.spinner_label1);
        // Position 0 of each resource array acts as the unselected entry, which checkSpinnersValue
        // rejects.
        governorateList = Arrays.asList(getResources().getStringArray(R.array.city));
        MySpinnerAdapter spinnerArrayAdapter4 = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn,governorateList );
        spinnerArrayAdapter4.setDropDownViewResource(R.layout.row_spn_dropdown);
        governorateSpinner.setAdapter(spinnerArrayAdapter4);

        //مقدمي الخدمات التأمينية
        mangementExpenseSpinner = view.findViewById(R.id.spinner_label2);
        mangementExpenseList= Arrays.asList(getResources().getStringArray(R.array.mangenfkat));
        MySpinnerAdapter spinnerArrayAdapter2 = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn, mangementExpenseList );
        spinnerArrayAdapter2.setDropDownViewResource(R.layout.row_spn_dropdown);
        mangementExpenseSpinner.setAdapter(spinnerArrayAdapter2);

        //نوع مقدم الخدمة
        typeSpinner = view.findViewById(R.id.spinner_label3);
        typeList = Arrays.asList(getResources().getStringArray(R.array.type));
        MySpinnerAdapter spinnerArrayAdapter3 = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn,typeList );
        spinnerArrayAdapter3.setDropDownViewResource(R.layout.row_spn_dropdown);
        typeSpinner.setAdapter(spinnerArrayAdapter3);


        save_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(checkSpinnersValue())
                {
                    SaveRateRequest();
                    // block repeated submissions for ten seconds
                    save_rate.setEnabled(false);
                    // Runs for 10000 ms, ticking every 10 ms with nothing to do on each tick; only
                    // onFinish matters.
                    new CountDownTimer(10000,10)
                    {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            save_rate.setEnabled(true);
                        }
                    }.start();
                }
            }
        });



    }

    void SaveRateRequest()
    {
        dialog = new CustomProgressDialog(getActivity());
        dialog.Show("جاري إرسال البيانات ...");
        // Runs before the Requests constructor because that constructor receives getDoctors;
        // called later, it would pass the previous callback or null.
        GetDoctors();
        Requests request = new Requests(getDoctors, getActivity());

        // Kept in a field so the success callback can pass the same criteria to
        // ResultDoctorsFragment.
        searchInput = new SearchInput();
        searchInput.setCity(governorateSpinner.getSelectedItem().toString());
        searchInput.setCompanyName(mangementExpenseSpinner.getSelectedItem().toString());
        searchInput.setType(typeSpinner.getSelectedItem().toString());
        HashMap<String, String> map = new HashMap<>();

        map.put("type",searchInput.getType());
        map.put("CompanyName",searchInput.getCompanyName());
        map.put("City",searchInput.getCity());
        // Only page 1 with a page size of 20 is requested here.
        map.put("Page",String.valueOf(1));
        map.put("PageSize",String.valueOf(20));

        request.PostRequest("SearchDoctor/Search", map);
    }

    private void GetDoctors()
    {
        getDoctors = new IResultString() {
            @Override
            public void notifySuccess(String response) throws JSONException {
                // The reply must parse as a JSON array; otherwise JSONException leaves
                // notifySuccess before the dialog is hidden.
                JSONArray jsonArray = new JSONArray(response);


                if(jsonArray.length() == 0)
                {
                    dialog.Hide();
                    ToastOverride.displayCustomToast(getActivity(), "لا يوجد خدمات","long", "red").show();


                }
                else
                {

                    for ( int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject jsonObject1 = jsonArray.getJSONObject(i);
                        // Each array element is serialized back to a string so Gson can map it
                        // onto Doctor.
                        Doctor doctor = new Gson().fromJson(jsonObject1.toString(), Doctor.class);
                        doctorList.add(doctor);
                    }

                    // Resets all three lists to their placeholders, so going back to this screen
                    // shows an empty form.
                    governorateSpinner.setSelection(0);
                    mangementExpenseSpinner.setSelection(0);
                    typeSpinner.setSelection(0);

                    dialog.Hide();

                    FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                    transaction.replace(R.id.containerView, new ResultDoctorsFragment(getActivity(), searchInput, doctorList));
                    transaction.addToBackStack("");
                    // Tolerates the commit after the activity has saved its state, at the cost of
                    // losing this transaction if the state is restored.
                    transaction.commitAllowingStateLoss();
                }
            }

            @Override
            public void notifyError(VolleyError error,String message) {
                // Only the dialog is hidden; nothing is shown to the user here.
                dialog.Hide();
            }
        };
    }
    /**
     * Checks in display order and stops at the first list still on position 0, so only one message
     * appears per click.
     */
    boolean checkSpinnersValue() {
        if (governorateSpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار المحافظة", "long", "red").show();
            return false;
        } else if (mangementExpenseSpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار مقدمي الخدمات التأمينية", "long", "red").show();
            return false;
        } else if (typeSpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار نوع مقدم الخدمة", "long", "red").show();
            return false;
        } else
            return true;


    }


}
