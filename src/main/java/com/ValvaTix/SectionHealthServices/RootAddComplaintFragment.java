/*
 * Hosts the add-complaint flow: each time its view is created, it stores itself in the static
 * instance field and puts a new AddComplaintStep1Fragment into R.id.root_frame through its child
 * fragment manager.
 */
package com.ValvaTix.SectionHealthServices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;
import com.ValvaTix.Utils.RefreshFragmentInterface;

/**
 * A simple {@link Fragment} subclass.
 */
public class RootAddComplaintFragment extends Fragment implements RefreshFragmentInterface {
    private static final String TAG = "RootFragment";
    public static RootAddComplaintFragment instance;
    FragmentTransaction transaction;

    public RootAddComplaintFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

// Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.root_add_complaint_fragment, container, false);

        instance = RootAddComplaintFragment.this;





        // Because the transaction uses replace, recreating the view restarts the flow at step 1;
        // commit only schedules it, so the child is attached after the view containing root_frame
        // is returned.
        transaction = getChildFragmentManager().beginTransaction();

        transaction.replace(R.id.root_frame, new AddComplaintStep1Fragment());


        transaction.commit();






        return v;
    }

    /**
     * Does nothing; the first step is loaded in onCreateView instead.
     */
    @Override
    public void fragmentBecameVisible() {

    }
}
