/*
 * Shows one Service in detail: the service comes in through the constructor, is saved in the
 * arguments bundle and read back in onCreate, and onViewCreated then shows its name in the shared
 * app title, loads its logo with Picasso and fills the text view with its content.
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

import androidx.fragment.app.Fragment;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Models.Service;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

public class ServiceItemFragment extends Fragment {
    Service service;
    ImageView imgg;
    TextView about_us;
    ProgressBar progressBar;

    /**
     * Keeping the service in the arguments as well as in the field lets it survive when the system
     * recreates the fragment through the empty constructor, which leaves the field null.
     */
    public ServiceItemFragment(Service s) {
        service = s;
        Bundle arguments = new Bundle();
        arguments.putSerializable("service", s);
        setArguments(arguments);
    }

    public ServiceItemFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Precondition: the arguments must hold a Serializable Service under "service", and every
        // later step reads from it.
        service = (Service) getArguments().getSerializable("service");
    }

    @androidx.annotation.Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @androidx.annotation.Nullable ViewGroup container, @androidx.annotation.Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_us, null);

        return view;
    }

    @Override
    public void onViewCreated(@androidx.annotation.NonNull View view, @androidx.annotation.Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            Utils.getInstance().get_App_title().setText(service.getName());
            Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));

        }

        imgg = view.findViewById(R.id.imgg);
        about_us = view.findViewById(R.id.about_us);
        progressBar = view.findViewById(R.id.progressBar);
        // Nothing is fetched here, so the progress bar is hidden at once.
        progressBar.setVisibility(View.GONE);

        // The logo URL is the service image base path followed by getLogo(); fit() waits until
        // imgg is measured, and centerCrop() fills it, cutting off the overflow.
        Picasso.with(getActivity()).load(Requests.GET_IMAGE_Company_Service + service.getLogo())
                .fit().centerCrop().into(imgg);
        about_us.setText(service.getContent());
        // Inter-word justification exists only from API 26, so older devices keep the default
        // alignment.
        if (Build.VERSION.SDK_INT >= 26) {
            about_us.setJustificationMode(Layout.JUSTIFICATION_MODE_INTER_WORD);
        }
    }
}
