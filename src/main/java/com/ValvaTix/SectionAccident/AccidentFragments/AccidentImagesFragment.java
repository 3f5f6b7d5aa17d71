/*
 * Shows a two-column, paged grid of accident icons loaded from the server, lets the user pick one,
 * and hands the choice back to the fragment that opened this screen. onViewCreated builds the grid
 * around accidentIconList, then calls GetAccidentImages to build the callback and passes that
 * callback to a new Requests call. The callback parses each JSON object into an AccidentIcon with
 * Gson, appends it to the list and refreshes the adapter. The scroll listener raises currentPage
 * and repeats the same build-then-request pair for the next page. The pick button sends the
 * selected icon to the target fragment and pops the child back stack of RootAddAccidentFragment.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.app.Activity;
import android.content.Intent;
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
import com.ValvaTix.Adapters.AccidentIconAdapter;
import com.ValvaTix.Models.AccidentIcon;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.EndlessRecyclerViewScrollListener;
import com.ValvaTix.Utils.ToastOverride;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AccidentImagesFragment extends Fragment {
    /**
     * Given to the adapter at construction; the response callback appends parsed icons here and
     * then calls notifyDataSetChanged so the grid shows them.
     */
    ArrayList<AccidentIcon> accidentIconList = new ArrayList<>();
    RecyclerView recyclerView;

    AccidentIconAdapter accidentIconAdapter;
    IResultArray getAccidentImages;
    EndlessRecyclerViewScrollListener scrollListener;
    ProgressBar progressBar;
    boolean isLoading = false;
    /**
     * Starts at 1 and is raised before each further request, so the first load-more asks for
     * Page=2. The callback compares it to 1 to tell whether an empty response belongs to the first
     * page.
     */
    int currentPage = 1;
    TextView textError;
    LinearLayout pick_image;

    public AccidentImagesFragment() {
    }

    public static AccidentImagesFragment newInstance() {
        AccidentImagesFragment fragment = new AccidentImagesFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.accident_image_fragment, null);

        return rootView;
    }

    @Override
    public void onViewCreated(View rootView, Bundle savedInstanceState) {
        super.onViewCreated(rootView, savedInstanceState);
        // These toolbar views are static fields on MainActivity, so this screen turns them on for
        // itself.
        MainActivity.back.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText("اختر الأيقونة المناسبة لحادثك");
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        textError = rootView.findViewById(R.id.text_error);
        progressBar = rootView.findViewById(R.id.progressBar);
        pick_image = rootView.findViewById(R.id.pick_image);

        recyclerView = rootView.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        // Span count 2 gives two icons per row; the same manager is given to the endless scroll
        // listener so it can track the visible positions.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 2);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        accidentIconAdapter = new AccidentIconAdapter(getActivity(), accidentIconList);
        recyclerView.setAdapter(accidentIconAdapter);

        pick_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getValue gives null until an icon has been chosen; in that case the warning
                // toast appears and the screen stays open.
                if (accidentIconAdapter.getValue()!=null){


                    // Sends RESULT_OK with the chosen icon under the "accident" extra to the
                    // fragment and request code the caller registered as target; getTargetFragment
                    // must not be null here.
                    getTargetFragment().
                            onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, new Intent().putExtra("accident",accidentIconAdapter.getValue()));

                    // Popping right away removes this screen so the user lands back on the
                    // fragment that just received the result.
                    RootAddAccidentFragment.instance.getChildFragmentManager().popBackStackImmediate();
                }else {
                    ToastOverride.displayCustomToast(getActivity(),"يرجى اختيار الأيقونة المناسبة لحادثك", "long","red").show();

                }
            }
        });
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                isLoading = true;
                currentPage++;
                // The callback is rebuilt before each request because Requests is given the
                // current value of getAccidentImages.
                GetAccidentImages();
                new Requests(getAccidentImages, getActivity()).GetListRequest("Accident/Icon?Page=" + currentPage + "&PageSize=10");

            }
        };
        recyclerView.addOnScrollListener(scrollListener);

        GetAccidentImages();
        // The callback must exist before this first request, so GetAccidentImages runs just above
        // it.
        new Requests(getAccidentImages, getActivity()).GetListRequest("Accident/Icon?Page=0&PageSize=10");


    }


    private void GetAccidentImages() {
        getAccidentImages = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                JSONObject jsonobject;
                // Only an empty first page sets the no-data text; an empty later page just adds
                // nothing and still hides the spinner.
                if (response.length()==0&&currentPage==1) {
                    textError.setText("لا يوجد صور للحوادث");

                } else {
                    for (int i = 0; i < response.length(); i++) {
                        jsonobject = response.getJSONObject(i);
                        Gson gson = new Gson();
                        AccidentIcon accidentIcon = gson.fromJson(jsonobject.toString(), AccidentIcon.class);
                        accidentIconList.add(accidentIcon);
                        // Called inside the loop, so the grid refreshes once for each added icon;
                        // a page of 10 triggers 10 refreshes.
                        accidentIconAdapter.notifyDataSetChanged();
                    }
                }

                // Runs for both empty and filled responses, hiding the spinner and revealing the
                // pick button.
                progressBar.setVisibility(View.GONE);
                pick_image.setVisibility(View.VISIBLE);
            }

            @Override
            public void notifyError(VolleyError error, String msg) {
                // On failure the server or Volley message replaces the error text and the spinner
                // is hidden, but the pick button's visibility is left as it was.
                textError.setText(msg);
                progressBar.setVisibility(View.GONE);

            }
        };
    }
}
