/*
 * Stores the user's sign-up fields, a token and three flags in the private ValvaTixSession
 * preferences file. createSession sets the login flag together with the user fields, while
 * activation and blocking are set by their own calls. checkLogin and checkActive read the flags
 * and start the matching screen as a fresh task. Every write uses apply, so reads in the same
 * process see the value at once while the disk write happens in the background.
 */
package com.ValvaTix.Utils;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.ValvaTix.Activities.ActiveAccountActivity;
import com.ValvaTix.Activities.SignUpActivity;

import java.util.HashMap;

/**
 * Keeps the signed-up user in one SharedPreferences file and routes a user who has not signed up,
 * or not activated, to the screen that comes first.
 */
public class SessionManager {
    /**
     * The flag keys are constants; the user field keys are written out as literals in
     * createSession and getUserDetail, and the two must match.
     */
    private static final String PREF_NAME = "ValvaTixSession";
    private static final String IS_LOGIN = "IS_LOGIN";
    private static final String IS_ACTIVATED = "IS_ACTIVATED";
    private static final String IS_BLOCKED = "IS_BLOCKED";

    private final Context context;
    private final SharedPreferences pref;

    public SessionManager(Context context) {
        this.context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Leaves IS_ACTIVATED as it was, so a new session still goes to activation until
     * setActivated(true) is called.
     */
    public void createSession(String firstName, String lastName, String number, String id, String image) {
        pref.edit()
                .putBoolean(IS_LOGIN, true)
                .putString("FIRST_NAME", firstName)
                .putString("LAST_NAME", lastName)
                .putString("NUMBER", number)
                .putString("ID", id)
                .putString("IMAGE", image)
                .apply();
    }

    /**
     * Always holds all six keys; a key never written maps to null, for example TOKEN before
     * setToken.
     */
    public HashMap<String, String> getUserDetail() {
        HashMap<String, String> user = new HashMap<>();
        for (String key : new String[]{"FIRST_NAME", "LAST_NAME", "NUMBER", "ID", "IMAGE", "TOKEN"}) {
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public void setToken(String token) {
        pref.edit().putString("TOKEN", token).apply();
    }

    public void setImage(String image) {
        pref.edit().putString("IMAGE", image).apply();
    }

    public void setActivated(boolean activated) {
        pref.edit().putBoolean(IS_ACTIVATED, activated).apply();
    }

    public void setIsBlocked(boolean blocked) {
        pref.edit().putBoolean(IS_BLOCKED, blocked).apply();
    }

    public boolean isBlocked() {
        // False when never set.
        return pref.getBoolean(IS_BLOCKED, false);
    }

    /** Sends a user who has no session to sign-up. */
    public void checkLogin() {
        // Defaults to false, so a first run with an empty preferences file counts as not signed
        // up.
        if (!pref.getBoolean(IS_LOGIN, false)) {
            start(SignUpActivity.class);
        }
    }

    /** Sends a user who signed up but has not activated the account to activation. */
    public void checkActive() {
        // Both flags are checked: without a session the user is left for checkLogin. For example,
        // logged in with activation never set sends the user to ActiveAccountActivity.
        if (pref.getBoolean(IS_LOGIN, false) && !pref.getBoolean(IS_ACTIVATED, false)) {
            start(ActiveAccountActivity.class);
        }
    }

    private void start(Class<?> activity) {
        Intent intent = new Intent(context, activity);
        // NEW_TASK lets a non-activity context start the screen; CLEAR_TASK drops the current
        // task, so Back cannot return past sign-up or activation.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }
}
