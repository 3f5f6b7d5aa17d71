/*
 * Shows previously sent complaints in a RecyclerView, loading them page by page from
 * "MainComplaint" with ten items per page. The first request asks for Page=0; after that, each
 * onLoadMore from the endless scroll listener increments currentPage and requests that page. Every
 * request gets a newly built IResultArray callback. The callback parses each JSON object into a
 * MainComplaint with Gson and appends it to complaintList, the same list the adapter displays. An
 * empty first response shows a "no previous complaints" message, an error shows the response text,
 * and both paths hide the progress bar.
 */
package com.ValvaTix.Complaint;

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
import com.ValvaTix.Adapters.MainComplaintAdapter;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.EndlessRecyclerViewScrollListener;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldMainComplaintFragment extends Fragment {

    RecyclerView recyclerView;
    List<MainComplaint> complaintList = new ArrayList<>();
    IResultArray getOldComplaints;
    MainComplaintAdapter complaintAdapter;
    EndlessRecyclerViewScrollListener scrollListener;
    TextView textError;
    ProgressBar progressBar;
    boolean isLoading = false;
    /**
     * While the first page (Page=0) loads this stays 1, so notifySuccess treats that response as
     * the first page. The first onLoadMore raises it to 2, giving requests Page=0, then Page=2,
     * Page=3 and so on.
     */
    int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.hawadith_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity.toolbar.setVisibility(View.VISIBLE);

        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);


        recyclerView = view.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter is given this same list instance, so adding to complaintList and notifying
        // is enough to show new items.
        complaintAdapter = new MainComplaintAdapter(getActivity(), complaintList);
        recyclerView.setAdapter(complaintAdapter);

        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                // A fresh callback is built before each Requests, because the constructor takes
                // whatever getOldComplaints holds at that moment.
                isLoading = true;
                currentPage++;

                GetOldComplaints();
                Requests request = new Requests(getOldComplaints, getActivity());
                request.GetListRequest("MainComplaint?Page=" + currentPage + "&PageSize=10");

            }
        };

        recyclerView.addOnScrollListener(scrollListener);
        // The callback must exist before the Requests constructor, which takes the current
        // getOldComplaints.
        GetOldComplaints();
        Requests request = new Requests(getOldComplaints, getActivity());
        request.GetListRequest("MainComplaint?Page=0&PageSize=10");

    }

    private void GetOldComplaints() {
        getOldComplaints = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {

                // The empty message appears only while currentPage is 1; an empty later page adds
                // nothing and shows no message.
                if (response.length() == 0 && currentPage == 1) {
                    textError.setText("لا يوجد شكاوي سابقة");
                } else {
                    for (int i = 0; i < response.length(); i++) {

                        JSONObject object = response.getJSONObject(i);
                        Gson gson = new Gson();
                        MainComplaint complaint = gson.fromJson(object.toString(), MainComplaint.class);
                        complaintList.add(complaint);
                        // The adapter is notified once per parsed item, inside the loop.
                        complaintAdapter.notifyDataSetChanged();
                    }

                }

                // Hidden after every successful response, including an empty one.
                progressBar.setVisibility(View.GONE);


            }

            @Override
            public void notifyError(VolleyError error, String response) {
                // The response string from the error is shown as it is.
                textError.setText(response);

                progressBar.setVisibility(View.GONE);
            }
        };
    }


}
