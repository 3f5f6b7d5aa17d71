/*
 * Lists the services offered by one company. The AllCompany passed to the constructor is kept in
 * the arguments and reloaded in onCreate. onViewCreated sets the title and logo, binds an
 * AdapterService over serviceList in a vertical list, and requests that company's services through
 * Requests. The IResultArray built by GetServices parses each element of the returned JSON array
 * into a Service and appends it to serviceList. If the array is empty or the request fails, it
 * shows a message instead.
 */
package com.ValvaTix.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.AdapterService;
import com.ValvaTix.Models.AllCompany;
import com.ValvaTix.Models.Service;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ServicesFragment extends Fragment {
    AllCompany Company;
    ImageView imgg;
    TextView textError;
    ProgressBar progressBar;
    AdapterService adapterService;
    IResultArray getServices;
    RecyclerView recyclerView;

    List<Service> serviceList = new ArrayList<>();

    /**
     * The arguments copy lets onCreate restore the company after the system rebuilds the fragment
     * with the empty constructor.
     */
    public ServicesFragment(AllCompany c) {
        Company = c;
        Bundle arguments = new Bundle();
        arguments.putSerializable("Company", c);
        setArguments(arguments);
    }

    public ServicesFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments hold an AllCompany under "Company"; the title, logo and
        // request id all come from it.
        Company = (AllCompany) getArguments().getSerializable("Company");
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        // The layout must provide text_error, progressBar, imgg and recycler_view, which
        // onViewCreated looks up.
        View view = inflater.inflate(R.layout.fragment_news_text, null);

        return view;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText(Company.Title);
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        imgg = view.findViewById(R.id.imgg);
        Picasso.with(getActivity()).load(Requests.GET_IMAGE_Company + Company.getLogo())
                .fit().into(imgg);
        recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(MainActivity.context);
        recyclerView.setLayoutManager(layoutManager);

        recyclerView.setItemAnimator(new DefaultItemAnimator());
        adapterService = new AdapterService(getActivity(), serviceList);
        recyclerView.setAdapter(adapterService);
        // GetServices must run first because it assigns getServices, and Requests is constructed
        // from that field; in the other order Requests would get null.
        GetServices();
        Requests requests = new Requests(getServices, getActivity());
        // For a company id of 12, this builds the path "Service?Comp_id=12".
        requests.GetListRequest("Service?Comp_id="+Company.getId());

    }


    private void GetServices() {
        getServices = new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                // An empty array clears the adapter and puts a fixed message in textError.
                if (response.length() == 0) {
                    adapterService.clear();
                    textError.setText("لا يوجد خدمات متاحة حاليا ..");

                } else {
                    adapterService.clear();
                    // Each element is turned back into a string, mapped onto Service by Gson, and
                    // appended to serviceList, the list the adapter was given.
                    for (int i = 0; i < response.length(); i++) {
                        JSONObject obj = response.getJSONObject(i);
                        Service service1 = new Gson().fromJson(obj.toString(), Service.class);
                        serviceList.add(service1);
                        adapterService.notifyDataSetChanged();


                    }
                }
                // Runs after either branch, so the spinner stops in both cases.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void notifyError(VolleyError error, String message) {

                // On failure the message that comes with the error is shown, and the list is left
                // as it was.
                textError.setText(message);
                progressBar.setVisibility(View.GONE);

            }
        };
    }
}
