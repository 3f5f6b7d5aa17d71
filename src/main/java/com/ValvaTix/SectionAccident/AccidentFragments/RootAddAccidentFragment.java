package com.ValvaTix.SectionAccident.AccidentFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;
import com.ValvaTix.Utils.RefreshFragmentInterface;

/**
 * Tab container that puts a new AddAccidentStep1Fragment in root_frame, in place of any earlier
 * step, each time its view is created.
 * Becoming visible triggers nothing.
 */
public class RootAddAccidentFragment extends Fragment implements RefreshFragmentInterface {
    private static final String TAG = "RootFragment";
    public static RootAddAccidentFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){
        View view = inflater.inflate(R.layout.root_fragment, container, false);

        // Static, so it points at whichever instance created its view last.
        instance = RootAddAccidentFragment.this;

        FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.root_frame, new AddAccidentStep1Fragment());
        transaction.commit();

        return view;
    }

    @Override
    public void fragmentBecameVisible() {

    }
}
