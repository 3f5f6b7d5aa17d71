/*
 * Shows a paged list of doctor search results handed in by the caller, and loads more when the
 * user scrolls or refreshes. The search criteria and first results arrive through the argument
 * bundle. The list is shared with AdapterDoctors, so every page the callback appends shows up in
 * the RecyclerView. Scrolling to the end asks for the next page, and a swipe refresh clears the
 * list and asks for page 1. Both send the same type, company and city filters with a page size of
 * 10 to the search endpoint.
 */
package com.ValvaTix.SectionDoctors.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionDoctors.AdapterDoctors;
import com.ValvaTix.SectionDoctors.Doctor;
import com.ValvaTix.SectionDoctors.SearchInput;
import com.ValvaTix.Utils.EndlessRecyclerViewScrollListener;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ResultDoctorsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    RecyclerView recyclerView;
    AdapterDoctors adapterDoctors;
    boolean isLoading = false;
    /**
     * The search screen's 20 first rows are pages 1 and 2 of ten; a refresh starts again at 1.
     */
    int currentPage = 2;
    /**
     * Rebuilt by GetDoctors before each request. Every page reports through it into doctorList.
     */
    IResultString getDoctors = null;
    ArrayList<Doctor> doctorList;
    SwipeRefreshLayout mSwipeRefreshLayout;
    EndlessRecyclerViewScrollListener scrollListener;
    Context context;
    SearchInput searchInput;

    /**
     * The arguments carry both values so that onCreate can restore them, including after
     * recreation through the no-argument constructor.
     */
    public ResultDoctorsFragment(Context context, SearchInput searchInput, ArrayList<Doctor> doctorList) {
        this.context = context;
        this.searchInput = searchInput;
        this.doctorList = doctorList;
        Bundle arguments = new Bundle();
        arguments.putSerializable("searchInput", searchInput);
        arguments.putSerializable("doctorList", doctorList);
        setArguments(arguments);
    }

    public ResultDoctorsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The context is taken from the hosting activity here, replacing whatever the constructor
        // stored.
        context = getActivity();
        searchInput = (SearchInput) getArguments().getSerializable("searchInput");
        doctorList = (ArrayList<Doctor>) getArguments().getSerializable("doctorList");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_result_doctors, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText("أطباء و صيادلة");

        recyclerView = view.findViewById(R.id.card_recycler_view);
        // The adapter gets doctorList itself, so appends in the callback and the adapter's clear()
        // act on one list.
        adapterDoctors = new AdapterDoctors(context, doctorList);
        recyclerView.setAdapter(adapterDoctors);
        LinearLayoutManager llm = new LinearLayoutManager(MainActivity.context);
        recyclerView.setLayoutManager(llm);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);

        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // Loads the next page when the list is scrolled to its end
        scrollListener = new EndlessRecyclerViewScrollListener(llm) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                isLoading = true;
                // The page number is incremented before the request is sent. Starting from 2, the
                // first load-more asks for page 3; after a refresh, it asks for page 2.
                currentPage = currentPage + 1;
                // Builds the callback before Requests is constructed, because Requests takes the
                // getDoctors reference at that point.
                GetDoctors();
                Requests requests = new Requests(getDoctors, getActivity());
                HashMap<String, String> params = new HashMap<>();
                params.put("type", searchInput.getType());
                params.put("CompanyName", searchInput.getCompanyName());
                params.put("City", searchInput.getCity());
                params.put("Page", String.valueOf(currentPage));
                params.put("PageSize", String.valueOf(10));
                requests.PostRequest("SearchDoctor/Search", params);

            }
        };
        recyclerView.addOnScrollListener(scrollListener);
    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Fetching data from server
        adapterDoctors.clear();
        // Reset so that later load-more calls continue from page 2.
        currentPage = 1;
        GetDoctors();
        Requests requests = new Requests(getDoctors, getActivity());
        HashMap<String, String> params = new HashMap<>();
        params.put("type", searchInput.getType());
        params.put("CompanyName", searchInput.getCompanyName());
        params.put("City", searchInput.getCity());
        params.put("Page", String.valueOf(1));
        params.put("PageSize", String.valueOf(10));
        requests.PostRequest("SearchDoctor/Search", params);

        // The spinner is turned off as soon as the request is posted, not from the response
        // callback.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    private void GetDoctors() {
        getDoctors = new IResultString() {
            @Override
            public void notifySuccess(String response) throws JSONException {
                JSONArray jsonArrayData = new JSONArray(response);
                // Rows are appended at the end of the existing list, so a load-more page follows
                // the earlier rows. An error response changes nothing because notifyError is
                // empty.
                if (jsonArrayData.length() != 0 || currentPage != 1) {

                    for (int i = 0; i < jsonArrayData.length(); i++) {
                        JSONObject Jsonobject = jsonArrayData.getJSONObject(i);
                        Doctor doctor = new Gson().fromJson(Jsonobject.toString(), Doctor.class);
                        doctorList.add(doctor);
                        // The whole list is redrawn after each appended item, for example ten
                        // times for a full page of 10.
                        adapterDoctors.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void notifyError(VolleyError error, String response) {
            }
        };
    }
}
