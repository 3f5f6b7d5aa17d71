/*
 * Loads up to 100 companies in one GET request and splits them between two grids of three columns.
 * onViewCreated sets the shared toolbar and a fixed title, gives each RecyclerView a
 * CompanyAdapter over its own list, clears both adapters, builds the callback and then sends the
 * request. The success handler sorts each company by its type into WasataCompanyList or
 * InsuranceCompanyList, then notifies both adapters and shows the layout.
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
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.CompanyAdapter;
import com.ValvaTix.Models.AllCompany;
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

public class AllCompaniesFragment extends Fragment {
    TextView textError;
    ProgressBar progressBar;
    LinearLayout layout;
    RecyclerView WasataRecyclerView, InsuranceRecyclerView;
    IResultArray getCompanies;
    CompanyAdapter WasataCompanyAdapter, InsuranceCompanyAdapter;
    /**
     * These lists are fields of the fragment instance, so they outlive a view that is rebuilt when
     * returning from the back stack. The handler appends to them and then notifies the adapters
     * that were created with them.
     */
    ArrayList<AllCompany> InsuranceCompanyList= new ArrayList<>();
    ArrayList<AllCompany> WasataCompanyList= new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_msgs, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The shared title label is set to a fixed string and its colour is reset, because other
        // screens change both.
        Utils.getInstance().get_App_title().setText("شركات التأمين");
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));

        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);

        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        WasataRecyclerView = view.findViewById(R.id.recycler_view1);
        // A span count of 3 puts three company cards in each row.
        RecyclerView.LayoutManager wasataLayoutManager = new RtlGridLayoutManager(MainActivity.activity, 3);
        WasataRecyclerView.setLayoutManager(wasataLayoutManager);
        WasataRecyclerView.setItemAnimator(new DefaultItemAnimator());
        WasataRecyclerView.setHasFixedSize(true);
        WasataRecyclerView.setNestedScrollingEnabled(false);
        WasataCompanyAdapter = new CompanyAdapter(getActivity(), WasataCompanyList);
        WasataRecyclerView.setAdapter(WasataCompanyAdapter);

        InsuranceRecyclerView = view.findViewById(R.id.recycler_view2);
        RecyclerView.LayoutManager insuranceLayoutManager = new RtlGridLayoutManager(MainActivity.activity, 3);
        InsuranceRecyclerView.setLayoutManager(insuranceLayoutManager);
        InsuranceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        InsuranceRecyclerView.setHasFixedSize(true);
        InsuranceRecyclerView.setNestedScrollingEnabled(false);
        InsuranceCompanyAdapter = new CompanyAdapter(getActivity(), InsuranceCompanyList);
        InsuranceRecyclerView.setAdapter(InsuranceCompanyAdapter);

        // Both adapters are reset before the request so a rebuilt view starts from them again
        // before the handler appends the new results.
        WasataCompanyAdapter.clear();
        InsuranceCompanyAdapter.clear();
        // The callback must exist before the Requests object is built, since the getCompanies
        // reference is passed in here.
        GetCompanies();
        // Page 0 with PageSize 100 fetches a single page, so companies beyond the first 100 are
        // not requested.
        new Requests(getCompanies , getActivity()).GetListRequest("Company?Page="+ 0 + "&PageSize=" + 100);
    }


    private void GetCompanies() {
        getCompanies = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                // An empty array only resets the adapters; the layout is not made visible, and the
                // progress bar still hides below.
                if (response.length() == 0) {
                    WasataCompanyAdapter.clear();
                    InsuranceCompanyAdapter.clear();
                } else {
                    for (int i = 0; i <response.length(); i++) {
                        // A JSONException from getJSONObject leaves this method through its throws
                        // clause, so the later steps here do not run.
                        JSONObject object = response.getJSONObject(i);
                        AllCompany company = new Gson().fromJson(object.toString(), AllCompany.class);
                        // Type 2 goes to the list behind recycler_view1. Every other type,
                        // including any unexpected value, goes to the list behind recycler_view2.
                        if (company.getType()==2) {
                            WasataCompanyList.add(company);
                        } else {
                            InsuranceCompanyList.add(company);
                        }
                    }
                    // The adapters are notified once after the loop rather than once for each
                    // company.
                    WasataCompanyAdapter.notifyDataSetChanged();
                    InsuranceCompanyAdapter.notifyDataSetChanged();
                    layout.setVisibility(View.VISIBLE);
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(VolleyError error, String message) {
                textError.setText(message);
                progressBar.setVisibility(View.GONE);
            }
        };
    }
}
