/*
 * Shows a paged list of previous complaints in a RecyclerView. The first request asks for Page=0
 * with 10 items, and the endless scroll listener asks for later pages as the user nears the end of
 * the list. Each response element is parsed with Gson into a Complaint and appended to
 * complaintList, which the adapter shares. GetOldComplaints rebuilds the callback before every
 * request, and becoming visible through the tab pager does nothing.
 */
package com.ValvaTix.SectionHealthServices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.ComplaintAdapter;
import com.ValvaTix.Models.Complaint;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.EndlessRecyclerViewScrollListener;
import com.ValvaTix.Utils.RefreshFragmentInterface;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OldComplaintFragment extends Fragment implements RefreshFragmentInterface {
    RecyclerView recyclerView;
    ComplaintAdapter complaintAdapter;
    /**
     * The same list instance is given to ComplaintAdapter, so appending here and calling
     * notifyDataSetChanged is how new rows appear.
     */
    List<Complaint> complaintList = new ArrayList<>();
    ProgressBar progressBar;
    TextView textError;
    IResultArray getOldComplaints;
    boolean isLoading = false;
    EndlessRecyclerViewScrollListener scrollListener;
    /**
     * Starts at 1 and is incremented before each scroll-triggered load, so the first such load
     * requests Page=2.
     */
    int currentPage = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.hawadith_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);

        recyclerView = view.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        complaintAdapter = new ComplaintAdapter(getActivity(), complaintList);
        recyclerView.setAdapter(complaintAdapter);
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {

                isLoading = true;
                // Triggered only when new data needs to be appended to the list
                currentPage++;
                // The callback is recreated before each Requests instance, which takes it at
                // construction.
                GetOldComplaints();
                new Requests(getOldComplaints, getActivity()).GetListRequest("Complaint?Page=" + currentPage + "&PageSize=10");
            }
        };


        recyclerView.addOnScrollListener(scrollListener);

        GetOldComplaints();
        new Requests(getOldComplaints, getActivity()).GetListRequest("Complaint?Page=0&PageSize=10");


    }

    private void GetOldComplaints() {
        getOldComplaints = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                // nothing returned for the first page: show the empty message
                if (response.length() == 0 && currentPage == 1)
                    textError.setText("لا يوجد شكاوي سابقة");

                else{

                    // Each element is turned back into a JSON string so Gson can map its fields by
                    // name onto Complaint.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject jsonObject = response.getJSONObject(i);
                        Gson gson = new Gson();
                        Complaint complaint = gson.fromJson(jsonObject.toString()
                                , Complaint.class);
                        complaintList.add(complaint);

                        complaintAdapter.notifyDataSetChanged();

                    }
                }
                // The progress bar is hidden in both the empty and filled cases, and also on
                // error.
                progressBar.setVisibility(View.GONE);

            }


            @Override
            public void notifyError(VolleyError error, String message) {
                // The error message goes into the same text view used for the empty-list message.
                textError.setText(message);
                progressBar.setVisibility(View.GONE);
            }

        };
    }


    /**
     * Intentionally empty, so switching back to this tab does not reload the list; only scrolling
     * fetches more.
     */
    @Override
    public void fragmentBecameVisible() {

    }
}
