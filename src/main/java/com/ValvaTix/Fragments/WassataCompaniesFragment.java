/*
 * Shows a three-column right-to-left grid of companies fetched from the server, keeping only
 * entries whose type is 2. onViewCreated sets up the shared toolbar and the grid, builds the
 * IResultArray callback through GetCompanies, then hands that callback to a Requests list call.
 * The callback fills WasataCompanyList, refreshes the adapter and reveals the content layout. The
 * progress bar is hidden on both success and error.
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

public class WassataCompaniesFragment extends Fragment {


    /**
     * The fragment instance can outlive its view, so this list can still hold entries from an
     * earlier view; onViewCreated replaces it before building a new adapter.
     */
    ArrayList<AllCompany> WasataCompanyList = new ArrayList<>();
    CompanyAdapter wassataCompanyAdapter;
    TextView textError;
    ProgressBar progressBar;
    LinearLayout layout;
    RecyclerView InsuranceRecyclerView;
    IResultArray getCompanies;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root view's layout_ attributes are not resolved against
        // a container.
        return inflater.inflate(R.layout.fragment_eassata_companies, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.getInstance().get_App_title().setText("مقدمي الخدمات التأمينية");
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);

        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);

        InsuranceRecyclerView = view.findViewById(R.id.recycler_view2);
        final RtlGridLayoutManager RecyclerViewLayoutManager = new RtlGridLayoutManager(MainActivity.activity, 3);
        InsuranceRecyclerView.setLayoutManager(RecyclerViewLayoutManager);
        InsuranceRecyclerView.setItemAnimator(new DefaultItemAnimator());
        InsuranceRecyclerView.setHasFixedSize(true);
        InsuranceRecyclerView.setNestedScrollingEnabled(false);
        // Replaces a list left over from an earlier view, so returning to the fragment does not
        // append a second copy of the companies.
        if (WasataCompanyList.size() != 0) {
            WasataCompanyList = new ArrayList<>();
        }
        wassataCompanyAdapter = new CompanyAdapter(getActivity(), WasataCompanyList);
        InsuranceRecyclerView.setAdapter(wassataCompanyAdapter);
        wassataCompanyAdapter.clear();
            // Must run before the request below: it assigns getCompanies, which would otherwise
            // still be null when passed to Requests.
            GetCompanies();
        // Asks for page 0 with up to 100 entries; companies beyond that page are not loaded.
        new Requests(getCompanies, getActivity()).GetListRequest("Company?Page=0&PageSize=100");

    }

    private void GetCompanies() {
        getCompanies = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray jsonArray) throws JSONException {
                // An empty response clears the grid but leaves the visibility of layout untouched.
                if (jsonArray.length() == 0) {
                    wassataCompanyAdapter.clear();
                } else {
                    for (int i=0;i<jsonArray.length();i++){
                        AllCompany allCompany;
                        JSONObject jsonObject=jsonArray.getJSONObject(i);
                        allCompany=new Gson().fromJson(jsonObject.toString(),AllCompany.class);
                        // Filters on the parsed type; for example, three objects typed 1, 2 and 2
                        // add two companies.
                        if (allCompany.getType()==2){
                            WasataCompanyList.add(allCompany);
                        }
                    }
                    wassataCompanyAdapter.notifyDataSetChanged();
                    layout.setVisibility(View.VISIBLE);
                }

                progressBar.setVisibility(View.GONE);

            }

            @Override
            public void notifyError(VolleyError error, String error_Message) {
                // Only the message text changes here; layout is not made visible.
                textError.setText(error_Message);
                progressBar.setVisibility(View.GONE);
            }
        };

    }


}
