/*
 * Container for the old-accidents tab that inflates root_fragment and records itself in the static
 * instance field. Each fragmentBecameVisible call, which MainAccidentFragment makes when this tab
 * is selected, puts a new OldAccidentFragment into root_frame.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;
import com.ValvaTix.Utils.RefreshFragmentInterface;

public class RootOldAccidentsFragment extends Fragment implements RefreshFragmentInterface {

    private static final String TAG = "RootFragment";
    /**
     * Latest instance whose view was created; fragmentBecameVisible reaches the child manager
     * through it.
     */
    public static RootOldAccidentsFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

        View view = inflater.inflate(R.layout.root_fragment, container, false);
        instance = RootOldAccidentsFragment.this;

        return view;
    }

    @Override
    public void fragmentBecameVisible() {
        // Depends on onCreateView having set instance first. replace swaps in a fresh
        // OldAccidentFragment on every selection, so the list reloads from page 1.
        FragmentTransaction transaction = instance.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.root_frame, new OldAccidentFragment());
        transaction.commit();
    }
}
