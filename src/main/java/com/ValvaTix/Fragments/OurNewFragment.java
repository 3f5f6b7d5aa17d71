/*
 * Shows the "our news" text for either an insurance company or a service provider. Each
 * constructor stores its object in the argument bundle under its own key, and onCreate reads both
 * keys back, so after recreation only the field that was set is non-null. onViewCreated picks a
 * branch by which field is set, creates the matching callback and then sends the request that uses
 * it. Each callback parses the JSON reply with Gson, puts one text field into about_us and hides
 * the progress bar.
 */
package com.ValvaTix.Fragments;

import android.os.Build;
import android.os.Bundle;
import android.text.Layout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Models.AllCompany;
import com.ValvaTix.Models.Company;
import com.ValvaTix.Models.ServiceProviderCompany;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class OurNewFragment extends Fragment {
    ProgressBar progressBar;
    AllCompany Company;
    ServiceProviderCompany newCompany;
    TextView textError, about_us;
    ImageView imgg;
    IResultString getAboutUs, getNewCompanyAboutUs;


    /**
     * Stored under "Company" so that onCreate can restore it when the framework recreates the
     * fragment from its arguments.
     */
    public OurNewFragment(AllCompany company) {
        Company = company;
        Bundle arguments = new Bundle();
        arguments.putSerializable("Company", company);
        setArguments(arguments);
    }

    /**
     * Stored under a separate key, "newCompany"; onCreate restores both keys, so the field not
     * passed stays null.
     */
    public OurNewFragment(ServiceProviderCompany company) {
        newCompany = company;
        Bundle arguments = new Bundle();
        arguments.putSerializable("newCompany", company);
        setArguments(arguments);
    }

    /**
     * Needed by the framework to recreate the fragment; it then relies on the argument bundle
     * saved earlier.
     */
    public OurNewFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields set by the constructor with the bundle's copies, so both paths,
        // fresh and recreated, go through the same state.
        Company = (AllCompany) getArguments().getSerializable("Company");
        newCompany = (ServiceProviderCompany) getArguments().getSerializable("newCompany");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        imgg = view.findViewById(R.id.imgg);
        about_us = view.findViewById(R.id.about_us);
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        // A non-null Company takes priority. The else branch assumes newCompany was set by the
        // other constructor.
        if (Company != null) {
            Utils.getInstance().get_App_title().setText(Company.Title);
            Picasso.with(getActivity()).load(Requests.GET_IMAGE_Company + Company.getLogo()).fit().into(imgg);
            // The callback is created before the request because Requests captures it when
            // constructed.
            GetAboutUsResponse();
            new Requests(getAboutUs, getActivity()).GetRequest("Company?Comp_id=" +Company.getId());
        } else {
            // A service provider, as AboutUsFragment shows one.
            Picasso.with(getActivity()).load(Requests.GET_IMAGE_Service_Provider + newCompany.getImage()).fit().centerInside().into(imgg);
            ActiveNewCompanyResponse();
            new Requests(getNewCompanyAboutUs, getActivity()).GetRequest("ServiceProvider?Comp_id=" + newCompany.getId());
        }
    }


    private void GetAboutUsResponse() {
        getAboutUs = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // The reply is parsed once by JSONObject and then re-serialized for Gson; a
                    // malformed reply is only logged, and the progress bar is still hidden below.
                    Company c = new Gson().fromJson(jsonObject.toString(), Company.class);
                    about_us.setText(c.getOurNew());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // Inter-word justification exists only from API 26, so older devices keep
                        // the default alignment.
                        about_us.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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

    /**
     * Same flow as GetAboutUsResponse, but it maps the reply to ServiceProviderCompany and shows
     * its description instead of getOurNew.
     */
    private void ActiveNewCompanyResponse() {
        getNewCompanyAboutUs = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    ServiceProviderCompany c = new Gson().fromJson(jsonObject.toString(), ServiceProviderCompany.class);
                    about_us.setText(c.getDescription());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        about_us.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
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
}
