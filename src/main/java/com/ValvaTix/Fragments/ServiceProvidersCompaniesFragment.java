/*
 * Shows a fixed grid of seven insurance service provider categories. onViewCreated sets the shared
 * toolbar title and back button, rebuilds the list from hard-coded entries with ids 1 to 7, and
 * binds it to a ServiceProviderAdapter in a three-column grid. GetCompanies builds an IResultArray
 * callback that parses a JSON array with Gson and appends the results to the same list. On failure
 * it shows the error message instead.
 */
package com.ValvaTix.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.ServiceProviderAdapter;
import com.ValvaTix.Models.ServiceProviderCompany;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServiceProvidersCompaniesFragment extends Fragment {
    LinearLayout layout;
    TextView textError;
    ProgressBar progressBar;
    RecyclerView InsuranceRecyclerView;
    /**
     * Created once per fragment instance, so it can still hold entries when the instance builds
     * its view again.
     */
    ArrayList<ServiceProviderCompany> InsuranceCompanyList = new ArrayList<>();
    ServiceProviderAdapter InsuranceCompanyAdapter;
    IResultArray getCompanies;

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_service_provider, null);

        return view;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.getInstance().get_App_title().setText("مقدمي الخدمات التأمينية");
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);
        InsuranceRecyclerView = view.findViewById(R.id.recycler_view2);
        // When the view is recreated on the same instance, the list still holds the earlier seven
        // entries, so it is replaced before refilling; without this the grid would show 14 tiles,
        // each category twice.
        if (InsuranceCompanyList.size() != 0) {
            InsuranceCompanyList = new ArrayList<>();
        }
        // Each entry gets an id from 1 to 7, a title, and empty strings for its two remaining
        // fields.
        InsuranceCompanyList.add(new ServiceProviderCompany(1, "شركات الوساطة", "", ""));
        InsuranceCompanyList.add(new ServiceProviderCompany(2, "شركات TPA (النفقات الطبية)", "", ""));
        InsuranceCompanyList.add(new ServiceProviderCompany(3, " اتحاد وكلاء و وسطاء التأمين", "", ""));
        InsuranceCompanyList.add(new ServiceProviderCompany(4, " الاكتواريين", "", ""));
        InsuranceCompanyList.add(new ServiceProviderCompany(5, " الخبراء ", "", ""));
        InsuranceCompanyList.add(new ServiceProviderCompany(6, " الاستشاريين ", "", ""));
        InsuranceCompanyList.add(new ServiceProviderCompany(7, " مسوي الخسائر", "", ""));

        // The adapter receives this exact list object, the one the callback appends to.
        InsuranceCompanyAdapter = new ServiceProviderAdapter(getActivity(), InsuranceCompanyList);
        InsuranceRecyclerView.setAdapter(InsuranceCompanyAdapter);
        // With three columns, the seven entries lay out as rows of 3, 3 and 1.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 3);
        InsuranceRecyclerView.setLayoutManager(layoutManager);
        InsuranceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // This tells RecyclerView that adapter changes do not alter its own size, so it can skip
        // re-measuring on updates.
        InsuranceRecyclerView.setHasFixedSize(true);
    }


    private void GetCompanies() {
        getCompanies = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                // An empty array clears the adapter and leaves layout's visibility as it was.
                if (response.length() == 0) {
                    InsuranceCompanyAdapter.clear();
                } else {
                    // Companies are appended after whatever entries InsuranceCompanyList already
                    // holds.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        // Each element is turned back into a string and mapped onto
                        // ServiceProviderCompany by Gson.
                        ServiceProviderCompany provider = new Gson().fromJson(obj.toString(), ServiceProviderCompany.class);
                        InsuranceCompanyList.add(provider);

                    }
                    InsuranceCompanyAdapter.notifyDataSetChanged();
                    layout.setVisibility(View.VISIBLE);


                }
                // Reached after both branches, so the spinner stops whether or not companies came
                // back.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(VolleyError error, String message) {

                // On failure only the message is shown; the list and adapter are left untouched.
                textError.setText(message);
                progressBar.setVisibility(View.GONE);

            }
        };
    }
}
