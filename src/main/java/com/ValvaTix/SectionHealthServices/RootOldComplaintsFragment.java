/*
 * Hosts the list of past complaints: onCreateView only inflates the frame and stores this fragment
 * in the static instance field. The child OldComplaintFragment is put into R.id.root_frame only
 * when fragmentBecameVisible is called, so nothing shows in the frame before that call.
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
public class RootOldComplaintsFragment extends Fragment implements RefreshFragmentInterface {
    private static final String TAG = "RootFragment";
    public static RootOldComplaintsFragment instance;
    FragmentTransaction transaction;

    public RootOldComplaintsFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
// Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.root_services_fragment, container, false);

        instance = RootOldComplaintsFragment.this;




        return v;
    }

    /**
     * Each call replaces the child with a new OldComplaintFragment, so the list is rebuilt every
     * time this runs. It goes through the child fragment manager of instance, which is the
     * fragment whose view was created most recently.
     */
    @Override
    public void fragmentBecameVisible() {
        FragmentTransaction transaction = instance.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.root_frame, new OldComplaintFragment());
        transaction.commit();
    }
}
