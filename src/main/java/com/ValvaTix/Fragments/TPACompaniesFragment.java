/*
 * Shows the insurance service-provider companies in a three-column right-to-left grid.
 * onViewCreated sets up the shared toolbar and binds an adapter to InsuranceCompanyList. It then
 * builds the response callback with GetCompanies before creating the Requests object, and asks for
 * one page of up to 100 entries. On success the callback appends the parsed models and reveals the
 * layout; on error it shows the message in textError. Both outcomes hide the progress bar.
 */
package com.ValvaTix.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.TpaAdapter;
import com.ValvaTix.Models.ServiceProviderCompany;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.RtlGridLayoutManager;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TPACompaniesFragment extends Fragment {

    RecyclerView InsuranceRecyclerView;
    TpaAdapter InsuranceCompanyAdapter;
    /**
     * The adapter holds this same list, so the callback's additions show up after
     * notifyDataSetChanged.
     */
    ArrayList<ServiceProviderCompany> InsuranceCompanyList = new ArrayList<ServiceProviderCompany>();
    IResultArray getCompanies;
    TextView textError;
    LinearLayout layout;
    ProgressBar progressBar;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tpa_companies, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.getInstance().get_App_title().setText("مقدمي الخدمات التأمينية");
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);
        InsuranceRecyclerView = view.findViewById(R.id.recycler_view2);
        RtlGridLayoutManager rtlGridLayoutManager = new RtlGridLayoutManager(MainActivity.activity, 3);

        InsuranceRecyclerView.setLayoutManager(rtlGridLayoutManager);
        InsuranceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        InsuranceRecyclerView.setHasFixedSize(true);
        InsuranceRecyclerView.setNestedScrollingEnabled(false);
        InsuranceCompanyAdapter = new TpaAdapter(getActivity(), InsuranceCompanyList);
        InsuranceRecyclerView.setAdapter(InsuranceCompanyAdapter);
        // Empties the adapter so that a recreated view starts with no entries left from an earlier
        // load.
        InsuranceCompanyAdapter.clear();
        // Must run before the Requests object is built, so that the callback passed to it is not
        // null.
        GetCompanies();
        Requests GetTPACompaniesRequest = new Requests(getCompanies, getActivity());
        // A single request for page 0 with a page size of 100; no further pages are requested.
        GetTPACompaniesRequest.GetListRequest("ServiceProvider?Page=0&PageSize=100");

    }

    private void GetCompanies() {
        getCompanies = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray jsonArray) throws JSONException {
                // An empty array clears the list and leaves the layout hidden, so only the
                // progress bar goes away.
                if (jsonArray.length() == 0) {
                    InsuranceCompanyAdapter.clear();
                } else {

                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);
                        // Each array element is turned back into a JSON string and mapped onto
                        // ServiceProviderCompany by Gson.
                        ServiceProviderCompany model = new Gson().fromJson(jsonObject.toString(), ServiceProviderCompany.class);
                        InsuranceCompanyList.add(model);
                    }
                    InsuranceCompanyAdapter.notifyDataSetChanged();
                    layout.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(VolleyError error, String errorNotification) {
                // Shows the error text supplied with the callback; the company layout stays
                // hidden.
                textError.setText(errorNotification);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

}
