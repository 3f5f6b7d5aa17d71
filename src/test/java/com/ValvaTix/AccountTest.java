package com.ValvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.ValvaTix.Activities.ActiveAccountActivity;
import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Activities.SignUpActivity;
import com.ValvaTix.Utils.SessionManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class AccountTest extends AppTest {

    private static Intent nextStarted(android.app.Activity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    @Test
    public void freshInstallStartsOnSignUp() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(SignUpActivity.class.getName(), shadowOf(main.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void signUpStoresTheUserAndOpensActivation() {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        ((EditText) signUp.findViewById(R.id.first_name)).setText("سامر");
        ((EditText) signUp.findViewById(R.id.last_name)).setText("الخطيب");
        ((EditText) signUp.findViewById(R.id.number)).setText("0912000001");
        signUp.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        assertEquals(ActiveAccountActivity.class.getName(), nextStarted(signUp).getComponent().getClassName());
        SessionManager session = new SessionManager(context());
        assertEquals("سامر", session.getUserDetail().get("FIRST_NAME"));
        assertEquals("0912000001", session.getUserDetail().get("NUMBER"));
    }
}
