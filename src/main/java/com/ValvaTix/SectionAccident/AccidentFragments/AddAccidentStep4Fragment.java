/*
 * Final confirmation step of the accident report, whose back button starts a new report. It clears
 * the whole back stack of the root accident fragment's child manager, then puts a fresh step 1
 * into root_frame, so none of the earlier steps can be returned to.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.R;

public class AddAccidentStep4Fragment extends Fragment {
    LinearLayout back;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_accident4_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        back = view.findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int backStackCount = RootAddAccidentFragment.instance.getChildFragmentManager().getBackStackEntryCount();

                // popBackStack only queues the pop, so the entries are still in place while the
                // loop reads their ids; popping an entry inclusively also removes everything above
                // it.
                for (int i = 0; i < backStackCount; i++) {
                    // Get the back stack fragment id.
                    int backStackId = RootAddAccidentFragment.instance.getChildFragmentManager().getBackStackEntryAt(i).getId();
                    RootAddAccidentFragment.instance.getChildFragmentManager().popBackStack(backStackId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
                }
                FragmentTransaction ft = RootAddAccidentFragment.instance.getChildFragmentManager().beginTransaction();
                // A new step 1 instance opens with empty fields, not the earlier input.
                ft.replace(R.id.root_frame, new AddAccidentStep1Fragment());
                ft.addToBackStack("");
                ft.commit();

            }
        });

    }
}
