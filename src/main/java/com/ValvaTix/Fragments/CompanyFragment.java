/*
 * A menu screen for one AllCompany that shows its logo and title and sends five tappable sections
 * to detail screens. The company arrives through the fragment arguments, and onCreate reads it
 * back so it survives recreation. Four sections swap the content of containerView for a new
 * fragment built from the same company and push that change onto the back stack. The positions
 * section instead starts MapActivity with the company id.
 */
package com.ValvaTix.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Activities.MapActivity;
import com.ValvaTix.Models.AllCompany;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;
import com.squareup.picasso.Picasso;

public class CompanyFragment extends Fragment {
    AllCompany Company;
    ImageView imgg;
    LinearLayout services, about_us , OurNew, positions, questions;

    /**
     * The company is saved in the arguments under "Company" so onCreate can restore it after the
     * framework recreates the fragment.
     */
    public CompanyFragment(AllCompany company) {
        Company = company;
        Bundle arguments = new Bundle();
        arguments.putSerializable("Company", company);
        setArguments(arguments);
    }

    public CompanyFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This overwrites the field with the copy from the arguments, which is the only source
        // after recreation through the empty constructor.
        Company = (AllCompany) getArguments().getSerializable("Company");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_company, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        MainActivity.back.setVisibility(View.VISIBLE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        // The title comes from the company. The colour is reset because other screens change the
        // shared label.
        Utils.getInstance().get_App_title().setText(Company.Title);
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        imgg = view.findViewById(R.id.imgg);
        Picasso.with(getActivity()).load(Requests.GET_IMAGE_Company+Company.getLogo()).fit().into(imgg);

        services = view.findViewById(R.id.services);
        services.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each section uses the same pattern. It replaces containerView, adds to the back
                // stack so Back returns to this menu, and uses commitAllowingStateLoss so a tap
                // after the state is saved does not throw, though that change may be lost on
                // restore.
                FragmentTransaction fr = Utils.getInstance().getFragmentManager().beginTransaction();
                fr.replace(R.id.containerView, new ServicesFragment(Company));
                fr.addToBackStack("");
                fr.commitAllowingStateLoss();
            }
        });
        about_us = view.findViewById(R.id.about_us);
        about_us.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fr = Utils.getInstance().getFragmentManager().beginTransaction();
                // Passing type 1 makes AboutUsFragment take its AllCompany path and request
                // "Company?Comp_id=" with this company's id.
                fr.replace(R.id.containerView, new AboutUsFragment(Company,1));
                fr.addToBackStack("");
                fr.commitAllowingStateLoss();
            }
        });
        OurNew = view.findViewById(R.id.OurNew);
        OurNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fr = Utils.getInstance().getFragmentManager().beginTransaction();
                fr.replace(R.id.containerView, new OurNewFragment(Company));
                fr.addToBackStack("");
                fr.commitAllowingStateLoss();
            }
        });


        positions = view.findViewById(R.id.positions);
        positions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(getActivity(), MapActivity.class);
                // The id is sent as a String extra under "Company", so id 12 becomes "12". The
                // receiver has to read it as a string, because getIntExtra would return its
                // default.
                i.putExtra("Company", Integer.toString(Company.id));
                startActivity(i);
            }
        });
        questions = view.findViewById(R.id.questions);
        questions.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentTransaction fr = Utils.getInstance().getFragmentManager().beginTransaction();
                fr.replace(R.id.containerView, new QuestionsFragment(Company));
                fr.addToBackStack("");
                fr.commitAllowingStateLoss();
            }
        });
    }

}
