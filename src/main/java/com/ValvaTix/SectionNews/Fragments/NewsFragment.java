/*
 * Shows news as a paged, endlessly scrolling list with pull-to-refresh. Each request first calls
 * GetNews to build a fresh IResultArray callback, then hands it to Requests with a
 * "News?Page=N&PageSize=10" query. The callback turns each JSON object into a News with Gson and
 * appends it to newsList, which AdapterNews displays. currentPage holds the last page asked for:
 * the first load and a refresh ask for page 1, and each load-more asks for the next page.
 */
package com.ValvaTix.SectionNews.Fragments;

import android.content.Context;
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
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionNews.AdapterNews;
import com.ValvaTix.SectionNews.News;
import com.ValvaTix.Utils.EndlessRecyclerViewScrollListener;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {

    Context context;
    IResultArray getNews;
    RecyclerView recyclerView;
    ArrayList<News> newsList;
    AdapterNews adapterNewsText;
    EndlessRecyclerViewScrollListener scrollListener;
    boolean isLoading = false;
    /**
     * This is a 1-based number of the latest page requested, and the scroll listener and onRefresh
     * update it.
     */
    int currentPage = 1;
    TextView textError;
    ProgressBar progressBar;
    SwipeRefreshLayout mSwipeRefreshLayout;

    public NewsFragment(Context context) {
        this.context = context;
    }

    public NewsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_news, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText("أخبار الهيئة");

        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        recyclerView = view.findViewById(R.id.card_recycler_view);
        // The adapter shares this exact list, so items the callback appends show up once it calls
        // notifyDataSetChanged.
        newsList = new ArrayList<>();
        adapterNewsText = new AdapterNews(context, newsList);
        recyclerView.setAdapter(adapterNewsText);

        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);

        mSwipeRefreshLayout = view.findViewById(R.id.swipe_container);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        mSwipeRefreshLayout.setColorSchemeResources(R.color.colorPrimary);

        // GetNews must run before Requests is built, because it assigns getNews, the callback
        // passed in.
        GetNews();
        new Requests(getNews, getActivity()).GetListRequest("News?Page=1&PageSize=" + 10);

        // Each onLoadMore advances currentPage and asks for that page; after the first load it
        // requests News?Page=2&PageSize=10. The page argument from the listener is not used.
        scrollListener = new EndlessRecyclerViewScrollListener(layoutManager) {
            @Override
            public void onLoadMore(int page, int totalItemsCount, RecyclerView view) {
                isLoading = true;
                currentPage = currentPage + 1;
                GetNews();
                new Requests(getNews, getActivity()).GetListRequest("News?Page=" + currentPage + "&PageSize=" + 10);
            }
        };
        recyclerView.addOnScrollListener(scrollListener);

    }

    @Override
    public void onRefresh() {
        mSwipeRefreshLayout.setRefreshing(true);
        // Clearing first makes the page 1 results replace the old rows instead of following them.
        adapterNewsText.clear();
        currentPage = 1;
        GetNews();
        new Requests(getNews, getActivity()).GetListRequest("News?Page=1&PageSize=" + 10);
        // The spinner is turned off as soon as GetListRequest returns, and the rows arrive later
        // through the callback.
        mSwipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Replaces getNews with a new callback. On success it appends rows, on error it shows the
     * message, and both paths hide progressBar.
     */
    private void GetNews() {
        getNews = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                // Rows are added unless the reply is empty on page 1; an empty reply adds nothing
                // on any page.
                if (response.length() != 0 || currentPage != 1) {
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        News news = new Gson().fromJson(obj.toString(), News.class);
                        newsList.add(news);
                        // Runs once per parsed item, so a page of 10 triggers 10 full rebinds.
                        adapterNewsText.notifyDataSetChanged();
                    }
                }
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(VolleyError error, String errorMessage) {
                // Rows already loaded stay in place, and only the error text and spinner change.
                textError.setText(errorMessage);
                progressBar.setVisibility(View.GONE);
            }
        };
    }
}
