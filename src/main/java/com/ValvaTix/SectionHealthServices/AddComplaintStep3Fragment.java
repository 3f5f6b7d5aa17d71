/*
 * Confirmation screen shown after a complaint is saved. Its back button clears the child back
 * stack of RootAddComplaintFragment.instance and puts a fresh step 1 fragment in the root frame,
 * so a new complaint starts from empty fields.
 */
package com.ValvaTix.SectionHealthServices;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;

public class AddComplaintStep3Fragment extends Fragment {
    LinearLayout back;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.add_complaint3_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count is read once before the loop. Each popBackStack call is queued rather
                // than run at once, so entries can still be read by index while looping; an
                // inclusive pop removes that entry and every entry above it.
                int stackCount = RootAddComplaintFragment.instance.getChildFragmentManager().getBackStackEntryCount();

                for(int index  = 0; index <stackCount ; ++index){
                    int fragmentId = RootAddComplaintFragment.instance.getChildFragmentManager().getBackStackEntryAt(index).getId();
                    RootAddComplaintFragment.instance.getChildFragmentManager().popBackStack(fragmentId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }

                FragmentTransaction transaction = RootAddComplaintFragment.instance.getChildFragmentManager()
                        .beginTransaction();
                // A new step 1 instance is used rather than a popped one, so no earlier input
                // carries over; it is added to the back stack like the other steps.
                AddComplaintStep1Fragment addComplaintStep1Fragment = new AddComplaintStep1Fragment();
                transaction.replace(R.id.root_frame, addComplaintStep1Fragment);
                transaction.addToBackStack("");
                transaction.commit();

            }
    });

    }
}
