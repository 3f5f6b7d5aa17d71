/*
 * Menu screen with two tappable rows. Each row replaces the main container with an
 * ExpertsFragment, passing 8 for the first row and 9 for the second. onViewCreated also sets the
 * title and shows the shared toolbar and back button, which are reached through static fields on
 * MainActivity and through Utils.
 */
package com.ValvaTix.Fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.R;
import com.ValvaTix.Utils.Utils;

public class mergedFragment extends Fragment {
    LinearLayout ln_Wklaa , ln_Wasstaa;
    int Type;
    Context context;
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated against container without attaching, so the fragment manager adds the view
        // itself.
        View view = inflater.inflate(R.layout.fragment_merged, container, false);
        return view;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Utils.getInstance().get_App_title().setText("اتحاد وكلاء و وسطاء التأمبن");
        Utils.getInstance().get_App_title().setTextColor(MainActivity.activity.getResources().getColor(R.color.black));
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        MainActivity.back.setVisibility(View.VISIBLE);

        ln_Wklaa=view.findViewById(R.id.wklaa);
        ln_Wasstaa=view.findViewById(R.id.wsstaa);

        ln_Wklaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This transaction matches the other row's except for the number 8, so a change to
                // one listener usually needs the same change in the other.
                ExpertsFragment fragment = new ExpertsFragment(context, 8);
                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                // The back-stack entry lets the back button return to this menu.
                transaction.addToBackStack("");
                // Commits even after the activity has saved its state instead of throwing; the
                // change may then be lost if the activity is restored.
                transaction.commitAllowingStateLoss();
            }
        });
        ln_Wasstaa.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ExpertsFragment fragment = new ExpertsFragment(context, 9);
                FragmentTransaction transaction = Utils.getInstance().getFragmentManager().beginTransaction();
                transaction.replace(R.id.containerView, fragment);
                transaction.addToBackStack("");
                transaction.commitAllowingStateLoss();
            }
        });

    }
}
