/*
 * Shows the about text for one of two kinds of company: an AllCompany when type is 1, and a
 * ServiceProviderCompany for any other type. Each constructor puts its company and the type into
 * the fragment arguments, and onCreate reads them back, so the fields are refilled when the system
 * recreates the fragment. onViewCreated sets up the shared toolbar, loads the logo or image,
 * builds the matching callback and then sends a GET request. The success handler parses the JSON
 * and fills the text view, and both callbacks hide the progress bar.
 */
package com.ValvaTix.Fragments;

import android.annotation.SuppressLint;
import android.graphics.text.LineBreaker;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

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

public class AboutUsFragment extends Fragment {
    /**
     * The value 1 selects the AllCompany path; any other value selects the service-provider path,
     * which reads newCompany.
     */
    int type;
    ImageView imgg;
    TextView about_us, textError;
    AllCompany Company;
    ServiceProviderCompany newCompany;
    /**
     * Each callback is built just before its request, because its current reference is handed to
     * Requests when that object is constructed.
     */
    IResultString getAboutUs, getNewCompanyAboutUs;
    ProgressBar progressBar;

    @SuppressLint("ValidFragment")
    public AboutUsFragment(AllCompany Company, int type) {
        this.Company = Company;
        this.type = type;
        Bundle arguments = new Bundle();
        // Only this key is stored, so in onCreate getSerializable("newCompany") yields null on
        // this path; the other constructor does the reverse.
        arguments.putSerializable("Company", Company);
        arguments.putInt("type", type);
        setArguments(arguments);
    }
    @SuppressLint("ValidFragment")
    public AboutUsFragment(ServiceProviderCompany newCompany, int type) {
        this.newCompany = newCompany;
        this.type = type;
        Bundle arguments = new Bundle();
        arguments.putSerializable("newCompany", newCompany);
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    /**
     * The framework uses this constructor when it restores the fragment, and it reapplies the
     * saved arguments bundle, which onCreate then reads.
     */
    public AboutUsFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both keys are read, but only the one the chosen constructor stored is non-null, and it
        // matches the stored type.
        type = getArguments().getInt("type");
        Company = (AllCompany) getArguments().getSerializable("Company");
        newCompany = (ServiceProviderCompany) getArguments().getSerializable("newCompany");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about_us, null);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);
        imgg= view.findViewById(R.id.imgg);
        about_us = view.findViewById(R.id.about_us);
        textError = view.findViewById(R.id.text_error);
        progressBar = view.findViewById(R.id.progressBar);
        // The title label is shared across screens through Utils. Only the type 1 branch replaces
        // its text; the other branch keeps whatever the previous screen set.
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        if(type==1) {
            Utils.getInstance().get_App_title().setText(Company.Title);
            // The image URL is the base constant followed by the logo value. fit() scales the
            // image to the ImageView's measured size.
            Picasso.with(getActivity()).load(Requests.GET_IMAGE_Company+Company.getLogo()).fit().into(imgg);
            // This must run before the request is built; otherwise the getAboutUs field would
            // still be null when it is passed to Requests.
            GetAboutUsResponse();
            // The query carries the company id. For example, id 7 gives "Company?Comp_id=7".
            new Requests(getAboutUs, getActivity()).GetRequest("Company?Comp_id=" + Company.getId());
        } else {
            Picasso.with(getActivity()).load(Requests.GET_IMAGE_Service_Provider+newCompany.getImage()).fit().centerInside().into(imgg);
            ActiveNewCompanyResponse();
            new Requests(getNewCompanyAboutUs, getActivity()).GetRequest("ServiceProvider?Comp_id=" + newCompany.getId());
        }
    }

    private void GetAboutUsResponse() {
        getAboutUs = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    // The response is parsed into a JSONObject first, so malformed JSON throws
                    // JSONException and skips the text update. Gson then maps the same content
                    // onto Company.
                    JSONObject object = new JSONObject(response);
                    Company company = new Gson().fromJson(object.toString(), Company.class);
                    about_us.setText(company.getAboutUs());
                    // setJustificationMode exists only from API 26, so older devices keep the
                    // default alignment.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        about_us.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // This sits outside the try block, so the spinner hides even when parsing failed.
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
     * Mirrors GetAboutUsResponse, but maps the response onto ServiceProviderCompany and shows its
     * description.
     */
    private void ActiveNewCompanyResponse() {
        getNewCompanyAboutUs = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject object = new JSONObject(response);
                    ServiceProviderCompany provider = new Gson().fromJson(object.toString(), ServiceProviderCompany.class);
                    about_us.setText(provider.getDescription());
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        about_us.setJustificationMode(LineBreaker.JUSTIFICATION_MODE_INTER_WORD);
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
