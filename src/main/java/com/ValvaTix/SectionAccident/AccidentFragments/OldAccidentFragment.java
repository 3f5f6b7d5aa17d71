/*
 * Shows the user's earlier accidents as a list loaded ten at a time. The first page is requested
 * when the view is created with an empty list; the endless scroll listener asks for later pages.
 * Each response is parsed item by item into OldAccident objects and appended to the list the
 * adapter shows. The list and currentPage are fields, so they keep their values if the same
 * fragment instance rebuilds its view.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionAccident.AdapterShakwa;
import com.ValvaTix.SectionAccident.OldAccident;
import com.ValvaTix.Utils.EndlessRecyclerViewScrollListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldAccidentFragment extends Fragment {


    AdapterShakwa adapterShakwa;
    /**
     * Shared with the adapter; only the response callback adds to it.
     */
    List<OldAccident> oldAccidentList = new ArrayList<>();
    RecyclerView recyclerView;

    IResultArray getOldAccidents;
    TextView textError;
    ProgressBar progressBar;

    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Last page requested; together with the list size it decides whether another page may exist.
     */
    int currentPage = 1;
    boolean isLoading = false;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hawadith_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity.toolbar.setVisibility(View.VISIBLE);

        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);


        recyclerView = view.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);

        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        adapterShakwa = new AdapterShakwa(getActivity(), oldAccidentList);
        recyclerView.setAdapter(adapterShakwa);

        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                isLoading = true;
                // Only a full last page means there may be another one.
                if (oldAccidentList.size() >= (currentPage * 10)) {
                    // E.g. page 1 returned 10 items: 10 >= 1*10, so page 2 is requested; if it
                    // returns 4, then 14 < 2*10 and no further page is asked for.
                    currentPage++;
                    // The callback is rebuilt before each request because Requests takes the
                    // current getOldAccidents value.
                    GetOldAccidents();
                    new Requests(getOldAccidents, getActivity()).GetListRequest( "Accident" +"?Page="+ currentPage + "&PageSize=10");
                }
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        // The list is non-empty only when this instance already loaded rows before its view was
        // rebuilt; those rows are shown again without a request.
        if (oldAccidentList.isEmpty()) {
            GetOldAccidents();
            new Requests(getOldAccidents, getActivity()).GetListRequest("Accident" +"?Page=1&PageSize=10");
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    private void GetOldAccidents() {
        getOldAccidents = new IResultArray() {

            @Override
            public void notifySuccess(JSONArray response) throws JSONException {

                // Only an empty first page shows the message; an empty later page adds nothing.
                if (response.length() == 0 && currentPage == 1) {
                    textError.setText("لا يوجد حوادث سابقة");
                } else {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        OldAccident oldAccident = new Gson().fromJson(jsonObject.toString(), OldAccident.class);
                        oldAccidentList.add(oldAccident);
                        adapterShakwa.notifyDataSetChanged();
                    }
                }

                // The progress bar is hidden whether or not rows were added.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(VolleyError error, String message) {
                // A failed page leaves the rows already loaded in place and shows the message.
                textError.setText(message);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

}
