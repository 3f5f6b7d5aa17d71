/*
 * Shows the app's home screen: a carousel of news slides, a three-column grid of six fixed tiles,
 * a horizontal strip of seven service-provider categories with arrow buttons, and the signed-in
 * user's name and photo. onViewCreated builds the tiles and the strip from constants, then calls
 * init to start the pager on one local placeholder slide. It then asks the server for news, and
 * the news callback replaces the pager's adapter with the fetched items. Pager state is kept in
 * static fields, so every instance of this fragment reads and writes the same currentPage and
 * NUM_PAGES.
 */
package com.ValvaTix.Fragments;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.DataAdapter;
import com.ValvaTix.Adapters.HomeCompaniesAdapter;
import com.ValvaTix.Adapters.ServiceHomeAdapter;
import com.ValvaTix.Models.ServiceProviderCompany;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionNews.Fragments.NewsFragment;
import com.ValvaTix.SectionNews.News;
import com.ValvaTix.SectionNews.SlidingImage_Adapter;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;
import com.viewpagerindicator.CirclePageIndicator;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends Fragment {
    /**
     * Filled only by the callback that GetCompanies creates, which appends each parsed company.
     */
    ArrayList<ServiceProviderCompany> InsuranceCompanyList = new ArrayList<>();
    RecyclerView MyRecyclerView;
    ArrayList<News> newsList;
    HomeCompaniesAdapter dataHorAdapter;
    ImageView header_logo;
    TextView my_name, allNews;

    SessionManager sessionManager;
    ServiceHomeAdapter serviceProviderAdapter;
    ArrayList<News> imageModelArrayList;
    /**
     * Six tile drawables for the grid; with three columns they fill two rows.
     */
    Integer[] tileImages = {
            R.drawable.main1,
            R.drawable.main2,
            R.drawable.main3,
            R.drawable.main4,
            R.drawable.main5,
            R.drawable.main6,
    };


    RecyclerView recyclerView;

    int[] myImageList = new int[]{R.drawable.new_background};
    /**
     * Static, so the pager and its counters belong to the class rather than to one fragment
     * instance; the news callback writes to whichever pager init stored last.
     */
    static ViewPager mPager;
    /**
     * Kept in step with the pager by the indicator's onPageSelected listener.
     */
    static int currentPage = 0;
    /**
     * Slide count: 1 after init shows the placeholder, then the size of newsList once news
     * arrives.
     */
    static int NUM_PAGES = 0;
    IResultArray getNews, getCompanies;
    TextView textError;
    ProgressBar progressBar;
    LinearLayout layout;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent; the fragment manager attaches it to the container
        // itself.
        return inflater.inflate(R.layout.main_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        imageModelArrayList = new ArrayList<>();
        newsList = new ArrayList<>();

        // Must run before init, which hands this list to the first pager adapter.
        imageModelArrayList = populateList();
        recyclerView = view.findViewById(R.id.card_recycler_view);
        recyclerView.setHasFixedSize(true);

        // Keeps up to 20 off-screen tile views ready, so scrolling back does not rebind them.
        recyclerView.setItemViewCacheSize(20);
        recyclerView.setDrawingCacheEnabled(true);
        recyclerView.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(MainActivity.activity, 3);
        recyclerView.setLayoutManager(gridLayoutManager);

        DataAdapter dataAdapters = new DataAdapter(getActivity(), tileImages, false, recyclerView);
        recyclerView.setAdapter(dataAdapters);

        MyRecyclerView = view.findViewById(R.id.company_recycler_view);
        MyRecyclerView.setHasFixedSize(true);
        LinearLayoutManager MyLayoutManager = new LinearLayoutManager(getActivity());
        MyLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);

        ArrayList<ServiceProviderCompany> companies = new ArrayList<>();

        // The seven categories are fixed in code with ids 1 to 7 and empty image and description
        // fields; none of them comes from the server.
        companies.add(new ServiceProviderCompany(1, "شركات الوساطة", "", ""));
        companies.add(new ServiceProviderCompany(2, "شركات TPA (النفقات الطبية)", "", ""));
        companies.add(new ServiceProviderCompany(3, " اتحاد وكلاء و وسطاء التأمين", "", ""));
        companies.add(new ServiceProviderCompany(4, " الاكتواريين", "", ""));
        companies.add(new ServiceProviderCompany(5, " الخبراء ", "", ""));
        companies.add(new ServiceProviderCompany(6, " الاستشاريين ", "", ""));
        companies.add(new ServiceProviderCompany(7, " مسوي الخسائر", "", ""));

        serviceProviderAdapter = new ServiceHomeAdapter(getActivity(), companies);
        MyRecyclerView.setAdapter(serviceProviderAdapter);
        MyRecyclerView.setLayoutManager(MyLayoutManager);


        ImageView next = view.findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Scrolls to one item past the last visible one, only while that index is not
                // above companies.size().
                if (MyLayoutManager.findLastVisibleItemPosition() + 1 <= companies.size()) {
                    MyRecyclerView.smoothScrollToPosition(MyLayoutManager.findLastVisibleItemPosition() + 1);
                }
            }
        });
        ImageView prev = view.findViewById(R.id.prev);
        prev.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps one item back from the first visible item, and only when that index is 0
                // or more. For example, if items 2 to 4 are visible, it scrolls to 1, and when
                // item 0 is visible it does nothing.
                if (MyLayoutManager.findFirstVisibleItemPosition() - 1 >= 0 && MyLayoutManager.findFirstVisibleItemPosition() - 1 <= companies.size()) {
                    MyRecyclerView.smoothScrollToPosition(MyLayoutManager.findFirstVisibleItemPosition() - 1);
                }
            }
        });

        TextView seeAllComp = view.findViewById(R.id.allcomoanies);
        seeAllComp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Swaps the whole container for the full provider list and adds the swap to the
                // back stack, so Back returns here. commitAllowingStateLoss lets the commit go
                // through even after state is saved, instead of throwing.
                FragmentTransaction ft = Utils.getInstance().getFragmentManager().beginTransaction();
                ft.replace(R.id.containerView, new ServiceProvidersCompaniesFragment());
                ft.addToBackStack("");
                ft.commitAllowingStateLoss();
            }
        });

        // The home screen hides the back button and both toolbars; screens such as OurNewFragment
        // and ProductsFragment make them visible again.
        MainActivity.back.setVisibility(View.GONE);

        Utils.getInstance().get_App_title().setText("عين الهيئة تأميني");
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        Utils.getToolbar().setVisibility(View.GONE);
        MainActivity.toolbar.setVisibility(View.GONE);

        init(view);

        my_name = view.findViewById(R.id.my_name);
        header_logo = view.findViewById(R.id.header_logo);
        sessionManager = new SessionManager(getActivity());
        // A missing key yields null, and string concatenation then shows it as the word null.
        HashMap<String, String> detail = sessionManager.getUserDetail();
        String firstName = detail.get("FIRST_NAME");
        String lastName = detail.get("LAST_NAME");
        String photo = detail.get("IMAGE");
        my_name.setText(firstName + " " + lastName);
        // The photo URL is IMAGE_LINK followed by the stored name; user_circ shows while it loads,
        // and fit with centerCrop scales it to the view's bounds.
        Picasso.with(getActivity()).load(Requests.IMAGE_LINK + photo).placeholder(R.drawable.user_circ).fit().centerCrop().into(header_logo);

        // The callback must exist before the request is built, because Requests takes it in its
        // constructor. The request asks for page 1 with a page size of 5.
        GetNews();
        new Requests(getNews, getActivity()).GetListRequest("News?Page=1&PageSize=5");

        allNews = view.findViewById(R.id.allNews);
        allNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FragmentTransaction fragmentTransaction = Utils.getInstance().getFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.containerView, new NewsFragment(getActivity()));
                fragmentTransaction.addToBackStack("");
                fragmentTransaction.commitAllowingStateLoss();
            }
        });
        // These are looked up after the request is sent; only the companies callback uses them.
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        layout = view.findViewById(R.id.layout);
    }

    /**
     * Builds the companies callback. An empty response only clears the adapter, and either way the
     * progress bar is hidden at the end. A failure shows the server's message in textError.
     */
    private void GetCompanies() {
        getCompanies = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                if (response.length() == 0) {
                    dataHorAdapter.clear();
                } else {
                    dataHorAdapter.clear();
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject rec_data = response.getJSONObject(i);
                        ServiceProviderCompany comp = new Gson().fromJson(rec_data.toString(), ServiceProviderCompany.class);
                        InsuranceCompanyList.add(comp);
                    }
                    dataHorAdapter.notifyDataSetChanged();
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


    private void GetNews() {
        getNews = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                // Each item is parsed by Gson and given the same local background drawable as its
                // slide image. Items are appended to newsList, so the list is not reset first.
                for (int i = 0; i < response.length(); i++) {
                    JSONObject rec_data = response.getJSONObject(i);
                    News news = new Gson().fromJson(rec_data.toString(), News.class);
                    news.setImage_drawable(R.drawable.new_background);
                    newsList.add(news);
                }
                // Replacing the adapter drops the single placeholder slide. If the request fails,
                // notifyError does nothing and the placeholder stays.
                mPager.setAdapter(new SlidingImage_Adapter(MainActivity.activity, newsList));
                NUM_PAGES = newsList == null ? 0 : newsList.size();
            }

            @Override
            public void notifyError(VolleyError error, String message) {
            }
        };
    }

    /**
     * Returns a list with exactly one local slide, a background image and a fixed title, which the
     * pager shows until news arrives.
     */
    private ArrayList<News> populateList() {

        ArrayList<News> list = new ArrayList<>();

        News imageModel = new News();
        imageModel.setImage_drawable(myImageList[0]);
        imageModel.setNe_Title("أخبار الهيئة");
        list.add(imageModel);


        return list;
    }

    /**************
     * ViewPager init
     **************/
    private void init(View view) {
        // Sets up the pager with the placeholder slides from populateList, so NUM_PAGES starts at
        // 1.
        mPager = view.findViewById(R.id.pager);
        mPager.setAdapter(new SlidingImage_Adapter(MainActivity.activity, imageModelArrayList));
        NUM_PAGES = imageModelArrayList == null ? 0 : imageModelArrayList.size();

        final Handler handler = new Handler();
        final Runnable Update = new Runnable() {
            public void run() {
                currentPage++;
                if (currentPage == NUM_PAGES + 1) {
                    currentPage = NUM_PAGES;
                }
                mPager.setCurrentItem(currentPage, true);
            }
        };

        Runnable swiper = new Runnable() {
            public void run() {
                currentPage--;
                if (currentPage == -1) {
                    currentPage = 0;
                }
                mPager.setCurrentItem(currentPage, true);
            }
        };


        CirclePageIndicator indicator = view.findViewById(R.id.indicator);
        indicator.setViewPager(mPager);
        final float density = getResources().getDisplayMetrics().density;
        // The radius is 5 dp turned into pixels; on a screen with density 2.0 that gives 10 px.
        indicator.setRadius(5 * density);

        indicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Records the page the user swiped to in the shared static counter.
                currentPage = position;

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }
}
