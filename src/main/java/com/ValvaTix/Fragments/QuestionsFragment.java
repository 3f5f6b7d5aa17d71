/*
 * Shows the questions text of one insurance company: its title in the app bar, its logo, and the
 * getQueries text fetched from the server. The company is passed to the constructor, saved in the
 * argument bundle and restored in onCreate, so it survives recreation. onViewCreated creates the
 * callback before sending the request that uses it. The callback parses the JSON reply and hides
 * the progress bar on success, parse failure or network error.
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
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.json.JSONException;
import org.json.JSONObject;

public class QuestionsFragment extends Fragment {
    ProgressBar progressBar;
    AllCompany Company;
    TextView textError, about_us;
    ImageView imgg;
    IResultString getAboutUs;


    /**
     * Stored under "Company" so onCreate can read it back whether the fragment was built here or
     * recreated by the framework.
     */
    public QuestionsFragment(AllCompany company) {
        Company = company;
        Bundle arguments = new Bundle();
        arguments.putSerializable("Company", company);
        setArguments(arguments);
    }

    /**
     * Used by the framework on recreation; the company then comes only from the saved arguments.
     */
    public QuestionsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Every later step dereferences Company, so the bundle must hold one under this key.
        Company = (AllCompany) getArguments().getSerializable("Company");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Reuses the about-us layout, since it has the same image, text, error and progress views.
        return inflater.inflate(R.layout.fragment_about_us, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Utils.getInstance().get_App_title().setText(Company.Title);
            Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        }
        imgg = view.findViewById(R.id.imgg);
        about_us = view.findViewById(R.id.about_us);
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        // The logo URL is GET_IMAGE_Company followed by the company's logo name, scaled to fit the
        // view.
        Picasso.with(getActivity()).load(Requests.GET_IMAGE_Company + Company.getLogo()).fit().into(imgg);
        ActiveOldAccountResponse();
        // The request is made only after ActiveOldAccountResponse has set getAboutUs, because
        // Requests takes the callback when constructed.
        new Requests(getAboutUs, getActivity()).GetRequest("Company?Comp_id=" +Company.getId());
    }


    private void ActiveOldAccountResponse() {
        getAboutUs = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    // Maps the reply to Company and shows only its questions field; a reply that
                    // is not valid JSON is logged and leaves the text empty.
                    Company c = new Gson().fromJson(jsonObject.toString(), Company.class);
                    about_us.setText(c.getQueries());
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
                // Network failures show the message that Requests supplies, and the spinner stops
                // either way.
                textError.setText(message);
                progressBar.setVisibility(View.GONE);
            }
        };
    }

}
