/*
 * Hosts the app's main screen after the session's activation and login checks. It forces a
 * left-to-right layout and publishes the toolbar, back icon, context and activity through static
 * fields and the Utils singleton so fragments can reach them. A bottom navigation bar swaps one of
 * four top-level fragments into containerView, clearing the activity back stack first and skipping
 * the swap when that fragment is already shown. Back presses go first to the child back stacks of
 * six root fragments through their static instance fields, then to the activity back stack, and
 * finally to a double-press-to-exit check.
 */
package com.ValvaTix.Activities;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Complaint.MainComplaintFragment;
import com.ValvaTix.Complaint.RootComplaintFragment;
import com.ValvaTix.Fragments.MainFragment;
import com.ValvaTix.Fragments.SettingsFragment;
import com.ValvaTix.R;
import com.ValvaTix.SectionAccident.AccidentFragments.RootAddAccidentFragment;
import com.ValvaTix.SectionAccident.AccidentFragments.RootOldAccidentsFragment;
import com.ValvaTix.SectionHealthServices.RootAddComplaintFragment;
import com.ValvaTix.SectionHealthServices.RootOldComplaintsFragment;
import com.ValvaTix.Suggestion.MainSuggestionFragment;
import com.ValvaTix.Suggestion.RootSuggestionFragment;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.ValvaTix.Utils.Utils;
import com.google.android.material.bottomnavigation.BottomNavigationView;


public class MainActivity extends AppCompatActivity {

    /**
     * True only during the 2000 ms after a first back press on an empty stack; DoubleBackToExit
     * clears it.
     */
    private boolean doubleBackToExitPressedOnce = false;
    /**
     * These fields are static so other classes can reach them, and they point at the most recently
     * created MainActivity.
     */
    public static Toolbar toolbar;
    BottomNavigationView bottomNavigationView;
    public static ImageView back;
    public static Context context;
    public static Activity activity;
    SessionManager sessionManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        sessionManager = new SessionManager(getApplicationContext());

        // Both session checks run before any views are wired; what they do is decided by
        // SessionManager.
        sessionManager.checkActive();

        sessionManager.checkLogin();


        //---------------- Force left-to-right layout ----------------
        getWindow().getDecorView().setLayoutDirection(View.LAYOUT_DIRECTION_LTR);
        // Utils receives the application context here and, below, the title view, the toolbar and
        // this activity's fragment manager. removePreviousFragments and onBackPressed later read
        // that fragment manager back from Utils.
        Utils.getInstance().setContext(this.getApplicationContext());
        // ---------------- Initialize ----------------
        ImageView add = toolbar.findViewById(R.id.add);
        ImageView icon = toolbar.findViewById(R.id.icon);
        back = toolbar.findViewById(R.id.my_back);


        Utils.getInstance().setApp_title(toolbar.findViewById(R.id.toolbar_title));

        Utils.setToolbar(toolbar);

        context = this;
        activity = this;

        setSupportActionBar(toolbar);
        Utils.getInstance().setFragmentManager(getSupportFragmentManager());

        // The toolbar back icon goes through the same onBackPressed routing as the system Back
        // key.
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        bottomNavigationView = findViewById(R.id.bottom_navigation);
        bottomNavigationView.setOnNavigationItemSelectedListener(
                new BottomNavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(MenuItem item) {
                        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                        Fragment fragmentInstance = null;
                        // The fragment currently in containerView decides whether a tap on an
                        // already-shown section does nothing.
                        fragmentInstance = getSupportFragmentManager().findFragmentById(R.id.containerView);

                        // handle navigation selection
                        switch (item.getItemId()) {
                            case R.id.main:
                                if (fragmentInstance instanceof MainFragment) {
                                    break;
                                }
                                // Clearing the back stack first means the chosen section starts at
                                // its root, not on top of screens pushed from another section.
                                removePreviousFragments();
                                MainFragment main = new MainFragment();
                                transaction.replace(R.id.containerView, main);
                                // commitAllowingStateLoss avoids an IllegalStateException if a tab
                                // is chosen after the activity state has been saved.
                                transaction.commitAllowingStateLoss();
                                break;

                            case R.id.complain:
                                if (fragmentInstance instanceof MainComplaintFragment) {
                                    break;
                                }
                                removePreviousFragments();
                                MainComplaintFragment complaint = new MainComplaintFragment();
                                transaction.replace(R.id.containerView, complaint);
                                transaction.commitAllowingStateLoss();
                                break;

                            case R.id.suggestion:
                                if (fragmentInstance instanceof MainSuggestionFragment) {
                                    break;
                                }
                                removePreviousFragments();
                                MainSuggestionFragment suggestion = new MainSuggestionFragment();
                                transaction.replace(R.id.containerView, suggestion);
                                transaction.commitAllowingStateLoss();
                                break;

                            case R.id.settings:
                                if (fragmentInstance instanceof SettingsFragment) {
                                    break;
                                }
                                removePreviousFragments();
                                SettingsFragment settings = new SettingsFragment();
                                transaction.replace(R.id.containerView, settings);
                                transaction.commitAllowingStateLoss();
                                break;
                        }
                        // Returning true in every case keeps the tapped item highlighted,
                        // including when no swap happens.
                        return true;
                    }
                });

        displayView(0);

    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Any touch anywhere hides the soft keyboard when a view holds focus, and the event is
        // then delivered normally.
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        }
        return super.dispatchTouchEvent(ev);
    }

    void removePreviousFragments() {
        // popBackStack only queues the pop, so the count and indexes stay valid for the whole
        // loop. Each pop is inclusive by entry id, so the request for entry 0 alone removes every
        // entry; with three entries, the first request clears all three.
        int count = Utils.getInstance().getFragmentManager().getBackStackEntryCount();
        for (int i = 0; i < count; i++) {
            int fragId = Utils.getInstance().getFragmentManager().getBackStackEntryAt(i).getId();
            Utils.getInstance().getFragmentManager().popBackStack(fragId, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    private void displayView(int position) {
        // Marks the home item as selected and commits a fresh MainFragment, so the screen always
        // opens on the home section.
        bottomNavigationView.setSelectedItemId(R.id.main);
        MainFragment fragment = new MainFragment();
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.replace(R.id.containerView, fragment);
        transaction.commit();
    }

    @Override
    public void onBackPressed() {
        // Each check needs the root fragment's static instance to exist, be visible and have a
        // non-empty child back stack. The first match pops one child screen and stops, so hidden
        // sections never take the Back press.
        if (RootAddAccidentFragment.instance != null && RootAddAccidentFragment.instance.isVisible()
                && RootAddAccidentFragment.instance.getChildFragmentManager().getBackStackEntryCount() > 0) {
            RootAddAccidentFragment.instance.getChildFragmentManager().popBackStack();
            return;
        }
        if (RootOldAccidentsFragment.instance != null && RootOldAccidentsFragment.instance.isVisible()
                && RootOldAccidentsFragment.instance.getChildFragmentManager().getBackStackEntryCount() > 0) {
            RootOldAccidentsFragment.instance.getChildFragmentManager().popBackStack();
            return;
        }
        if (RootAddComplaintFragment.instance != null && RootAddComplaintFragment.instance.isVisible()
                && RootAddComplaintFragment.instance.getChildFragmentManager().getBackStackEntryCount() > 0) {
            RootAddComplaintFragment.instance.getChildFragmentManager().popBackStack();
            return;
        }
        if (RootOldComplaintsFragment.instance != null && RootOldComplaintsFragment.instance.isVisible()
                && RootOldComplaintsFragment.instance.getChildFragmentManager().getBackStackEntryCount() > 0) {
            RootOldComplaintsFragment.instance.getChildFragmentManager().popBackStack();
            return;
        }
        if (RootSuggestionFragment.instance != null && RootSuggestionFragment.instance.isVisible()
                && RootSuggestionFragment.instance.getChildFragmentManager().getBackStackEntryCount() > 0) {
            RootSuggestionFragment.instance.getChildFragmentManager().popBackStack();
            return;
        }
        if (RootComplaintFragment.instance != null && RootComplaintFragment.instance.isVisible()
                && RootComplaintFragment.instance.getChildFragmentManager().getBackStackEntryCount() > 0) {
            RootComplaintFragment.instance.getChildFragmentManager().popBackStack();
            return;
        }

        // With no child screens left, the default handler pops the activity back stack when it has
        // entries.
        if (Utils.getInstance().getFragmentManager().getBackStackEntryCount() > 0) {
            super.onBackPressed();
        } else {
            if (doubleBackToExitPressedOnce) {
                this.finish();
                return;
            }
            // On an empty stack, the first press only sets the flag and shows a toast, and a
            // second press within 2000 ms finishes the activity. For example, presses 1.5 s apart
            // exit, while presses 3 s apart show the toast twice.
            this.doubleBackToExitPressedOnce = true;
            ToastOverride.displayCustomToast(this, getString(R.string.alert_back), "short", "blue").show();
            // new Handler() binds to the calling thread's looper, here the main thread, so the
            // reset runs on the same thread that reads the flag.
            new Handler().postDelayed(new DoubleBackToExit(), 2000);
        }
    }

    /**
     * Resetting the flag is its only job.
     */
    class DoubleBackToExit implements Runnable {
        @Override
        public void run() {
            doubleBackToExitPressedOnce = false;
        }
    }

}
