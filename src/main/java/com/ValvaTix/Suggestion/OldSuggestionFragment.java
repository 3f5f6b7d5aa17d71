/*
 * Shows the user's earlier suggestions in a paged RecyclerView, fetching ten items per request
 * from the MainSuggestions endpoint. The first page is requested when the view is created; an
 * endless-scroll listener requests more as the user nears the end. Each request is preceded by a
 * fresh IResultArray callback stored in a field. That callback parses each JSON object with Gson
 * into a MainComplaint, appends it to the list the adapter shows, and hides the progress bar.
 */
package com.ValvaTix.Suggestion;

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
import com.ValvaTix.Adapters.MainComplaintAdapter;
import com.ValvaTix.Complaint.MainComplaint;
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

public class OldSuggestionFragment extends Fragment {

    RecyclerView recyclerView;
    EndlessRecyclerViewScrollListener scrollListener;
    List<MainComplaint> complaintList = new ArrayList<>();
    MainComplaintAdapter complaintAdapter;
    boolean isLoading = false;
    TextView textError;
    IResultArray getOldSuggestions;
    /**
     * Starts at 1 and is incremented before each scroll load, so the first scroll load requests
     * Page=2 and the next Page=3. The initial request hard-codes Page=0 instead.
     */
    int currentPage = 1;
    ProgressBar progressBar;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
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
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(MainActivity.context);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        complaintAdapter = new MainComplaintAdapter(getActivity(), complaintList);
        recyclerView.setAdapter(complaintAdapter);
        scrollListener = new EndlessRecyclerViewScrollListener(linearLayoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                isLoading = true;
                currentPage ++;
                // The callback is rebuilt before the Requests object because the constructor takes
                // whatever getOldSuggestions holds at that moment.
                GetOldSuggestions();
                Requests request = new Requests(getOldSuggestions, getActivity());
                request.GetListRequest("MainSuggestions?Page=" + currentPage + "&PageSize=10");
            }
        };
        recyclerView.addOnScrollListener(scrollListener);
        GetOldSuggestions();
        Requests request = new Requests(getOldSuggestions, getActivity());
        request.GetListRequest("MainSuggestions?Page=0" + "&PageSize=10");
    }
  private void GetOldSuggestions(){
      getOldSuggestions = new IResultArray() {
          @Override
          public void notifySuccess(JSONArray jsonArray) throws JSONException {
              // The empty-list message appears only while no scroll load has run. An empty later
              // page just ends with the progress bar hidden.
              if (jsonArray.length() == 0 && currentPage == 1)
                 textError.setText("لا يوجد إقتراحات سابقة");
              else {
                  JSONObject jsonObject;
                  for (int i = 0; i < jsonArray.length(); i++) {
                      jsonObject = jsonArray.getJSONObject(i);
                      Gson gson = new Gson();
                      MainComplaint complaint = gson.fromJson(jsonObject.toString(), MainComplaint.class);
                      complaintList.add(complaint);
                      // Because this call sits inside the loop, a page of ten items refreshes the
                      // whole list ten times.
                      complaintAdapter.notifyDataSetChanged();
                  }
              }
              progressBar.setVisibility(View.GONE);
          }

          @Override
          public void notifyError(VolleyError error, String message) {
              // The error message replaces the text view's content, and items already loaded stay
              // in the list.
              textError.setText(message);
              progressBar.setVisibility(View.GONE);
          }
      };
    }
}
