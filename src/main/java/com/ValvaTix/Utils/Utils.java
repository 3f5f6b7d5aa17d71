/*
 * Holds app-wide UI handles (fragment manager, title view, toolbar, current tab) and a status
 * value backed by preferences, all in static fields. The singleton's getters and setters read and
 * write those same statics, so every caller shares one copy. setContext must run before getStatus
 * or setStatus, because it opens the preferences those two use.
 */
package com.ValvaTix.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class Utils {
    private static final Utils instance = new Utils();
    private static final String MyPREFERENCES = "MyPrefs";
    private static SharedPreferences sharedPreferences;
    private static SharedPreferences.Editor editor;
    private static FragmentManager fragmentManager;
    private static TextView app_title;
    private static Toolbar toolbar;
    private static Context context;
    private static int currentTab;

    private Utils() {
    }

    public static Toolbar getToolbar() {
        return toolbar;
    }

    public static void setToolbar(Toolbar toolbar) {
        Utils.toolbar = toolbar;
    }

    public static Utils getInstance() {
        return instance;
    }

    public FragmentManager getFragmentManager() {
        return fragmentManager;
    }

    public void setFragmentManager(FragmentManager fragmentManager) {
        Utils.fragmentManager = fragmentManager;
    }

    public TextView get_App_title() {
        return app_title;
    }

    public void setApp_title(TextView app_title) {
        Utils.app_title = app_title;
    }

    public String getStatus() {
        // Falls back to the Arabic default shown here when no status has been saved.
        return sharedPreferences.getString("status", "طالب");
    }

    public void setStatus(String status) {
        // Throws NullPointerException if setContext has not been called yet. apply writes the
        // change in the background and returns no result.
        editor = sharedPreferences.edit();
        editor.putString("status", status);
        editor.apply();
    }

    public void setContext(Context context) {
        Utils.context = context;
        // MODE_PRIVATE keeps the file readable only by this app. Calling this again replaces the
        // preferences with ones fetched through the new context.
        sharedPreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
    }

    public int getCurrentTab() {
        return currentTab;
    }

    public void setCurrentTab(int currentTab) {
        Utils.currentTab = currentTab;
    }
}
