/*
 * Acts as the container for page 0 of the suggestions pager. Each time the pager reports that page
 * selected, it swaps a new OldSuggestionFragment into its frame, so the sent list reloads from the
 * first request.
 */
package com.ValvaTix.Suggestion;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;
import com.ValvaTix.Utils.RefreshFragmentInterface;

public class RootSuggestionFragment extends Fragment implements RefreshFragmentInterface {
    private static final String TAG = "RootFragment";
    public static RootSuggestionFragment instance ;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.root_fragment, container, false);
        // Static and overwritten on every view creation, so fragmentBecameVisible always works
        // through the child manager of the most recently created root.
        instance = this ;
        return rootView;
    }

    @Override
    public void fragmentBecameVisible() {
        FragmentTransaction transaction = instance.getChildFragmentManager().beginTransaction();
        transaction.replace(R.id.root_frame, new OldSuggestionFragment());
        transaction.commit();
    }
}
