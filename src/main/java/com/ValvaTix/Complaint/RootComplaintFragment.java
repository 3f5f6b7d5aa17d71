/*
 * Holds the sent-complaints tab. Each time the tab becomes visible, it replaces the contents of
 * its root_frame with a new OldMainComplaintFragment, so the list reloads from Page=0 on every
 * visit.
 */
package com.ValvaTix.Complaint;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;
import com.ValvaTix.Utils.RefreshFragmentInterface;

public class RootComplaintFragment extends Fragment implements RefreshFragmentInterface {

    private static final String TAG = "RootFragment";
    /**
     * Set in onCreateView to the latest created view's fragment. fragmentBecameVisible goes
     * through this field, so it needs onCreateView to have run or it meets null.
     */
    public static RootComplaintFragment instance;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.root_fragment, container, false);
        instance = this;
        return view;
    }

    @Override
    public void fragmentBecameVisible() {

        FragmentTransaction transaction = instance.getChildFragmentManager().beginTransaction();
        // Replacing discards the previous list fragment along with any pages it had already
        // loaded.
        transaction.replace(R.id.root_frame, new OldMainComplaintFragment());
        transaction.commit();
    }
}
