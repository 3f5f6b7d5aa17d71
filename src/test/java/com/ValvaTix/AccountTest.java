/*
 * Drives the account screens under Robolectric against the shared stub server: which screen a
 * launch opens, sign-up checks and registration, restoring an account by number, SMS activation,
 * profile picture upload, and profile edits in settings. Each test builds its activities with
 * helpers that fill the sign-up form and tap views. It then idles the main looper until network
 * answers arrive, and checks the launched activity, the stored session, toasts or field errors.
 * The server keeps registrations between tests, so each test that sends a number to it uses a
 * different one.
 */
package com.ValvaTix;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import com.ValvaTix.Activities.ActiveAccountActivity;
import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Activities.SignUpActivity;
import com.ValvaTix.Fragments.MainFragment;
import com.ValvaTix.Fragments.SettingsFragment;
import com.ValvaTix.Utils.SessionManager;

import java.io.File;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.Test;
import org.robolectric.Robolectric;

public class AccountTest extends AppTest {

    /**
     * Takes the next launch off Robolectric's queue and returns its class name, or null when
     * nothing is queued; because the intent is consumed, a second call sees the launch after it.
     */
    private static String started(Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Sends a down and an up event at point (1, 1), so the view goes through its touch handling
     * instead of having its click listener called directly as performClick does.
     */
    private static void tap(View view) {
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    /**
     * Opens a sign-up screen fully set up and resumed, with the three fields filled but nothing
     * sent; callers tap the button they need.
     */
    private static SignUpActivity signUp(String first, String last, String number) {
        SignUpActivity signUp = Robolectric.buildActivity(SignUpActivity.class).setup().get();
        type(signUp, R.id.first_name, first);
        type(signUp, R.id.last_name, last);
        type(signUp, R.id.number, number);
        return signUp;
    }

    @Test
    public void freshInstallStartsOnSignUp() {
        // Asserts that the manifest resolves this package's launcher intent to MainActivity, then
        // starts it through that intent; with no session stored it sends the user to sign-up.
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(context().getPackageName());
        assertEquals(MainActivity.class.getName(), context().getPackageManager().resolveActivity(launcher, 0).activityInfo.name);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, launcher).setup().get();
        assertEquals(SignUpActivity.class.getName(), started(main));
    }

    @Test
    public void registeredButNotActivatedUserStartsOnActivation() {
        // A session with an ID that is never marked activated, as sign-up leaves it.
        new SessionManager(context()).createSession("سامر", "الخطيب", "0912000010", "99", "");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(ActiveAccountActivity.class.getName(), started(main));
        // Null here shows that MainActivity made only the one launch, to activation.
        assertNull(started(main));
    }

    @Test
    public void signUpChecksNamesAndNumberBeforeSending() {
        // Three forms, each wrong in one way: an empty first name with a one-letter last name, a
        // nine-digit number, and a number starting with 08.
        String[][] wrong = {{"", "ا", "0912000009"}, {"سامر", "الخطيب", "091200000"}, {"سامر", "الخطيب", "0812000009"}};
        for (String[] fields : wrong) {
            SignUpActivity signUp = signUp(fields[0], fields[1], fields[2]);
            signUp.findViewById(R.id.login).performClick();
            // A condition that holds at once still idles the main looper once, so pending work
            // runs before the checks.
            waitFor(() -> true);
            assertNull(started(signUp));
            assertNull(new SessionManager(context()).getUserDetail().get("ID"));
        }
        // All three fields wrong at once: each field gets its own error, so the checks do not stop
        // at the first failure.
        SignUpActivity signUp = signUp("", "ا", "0812000009");
        signUp.findViewById(R.id.login).performClick();
        assertEquals("يرجى ادخال الاسم", ((EditText) signUp.findViewById(R.id.first_name)).getError().toString());
        assertEquals("يرجى ادخال الكنية بشكل صحيح", ((EditText) signUp.findViewById(R.id.last_name)).getError().toString());
        assertEquals("يجب أن يبدأ الرقم بـ 09", ((EditText) signUp.findViewById(R.id.number)).getError().toString());
    }

    @Test
    public void signUpStoresTheUserAndOpensActivation() {
        SignUpActivity signUp = signUp("سامر", "الخطيب", "0912000001");
        signUp.findViewById(R.id.login).performClick();
        // peek leaves the launch queued, so started can still read it below.
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);

        assertEquals(ActiveAccountActivity.class.getName(), started(signUp));
        SessionManager session = new SessionManager(context());
        assertEquals("سامر", session.getUserDetail().get("FIRST_NAME"));
        assertEquals("0912000001", session.getUserDetail().get("NUMBER"));
        assertNotNull(session.getUserDetail().get("ID"));

        // Registering the same number a second time is refused with a toast pointing to the
        // restore button, and no screen opens.
        SignUpActivity again = signUp("سامر", "الخطيب", "0912000001");
        again.findViewById(R.id.login).performClick();
        waitFor(() -> "لديك حساب سابق ، يرجى الضغط على اعادة تفعيل حساب سابق".equals(lastToast()));
        assertNull(started(again));
    }

    @Test
    public void previousAccountIsRestoredByNumber() throws IOException {
        activatedUser("ريم", "الحسن", "0912000002");
        // Clears the app's session file while the server still holds the user; commit writes the
        // change before the next step runs.
        context().getSharedPreferences("ValvaTixSession", 0).edit().clear().commit();

        // Restoring needs only the number; a number the server does not know gives a toast and no
        // launch.
        SignUpActivity unknown = signUp("", "", "0912999999");
        unknown.findViewById(R.id.prev).performClick();
        waitFor(() -> "ليس لديك حساب سابق ، يرجى تسجيل الحساب".equals(lastToast()));
        assertNull(started(unknown));

        SignUpActivity signUp = signUp("", "", "0912000002");
        signUp.findViewById(R.id.prev).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        assertEquals(ActiveAccountActivity.class.getName(), started(signUp));
        // The names come from the server's record, since the form's name fields were left empty.
        assertEquals("ريم", new SessionManager(context()).getUserDetail().get("FIRST_NAME"));
        assertEquals("0912000002", new SessionManager(context()).getUserDetail().get("NUMBER"));
    }

    @Test
    public void activationTakesTheTextedCodeAndThenStaysOnHome() {
        SignUpActivity signUp = signUp("ماهر", "يوسف", "0912000003");
        signUp.findViewById(R.id.login).performClick();
        waitFor(() -> shadowOf(signUp).peekNextStartedActivity() != null);
        // Drops the queued activation launch, so the later checks see only what the activation
        // screen and the next MainActivity start.
        shadowOf(signUp).clearNextStartedActivities();

        ActiveAccountActivity activation = Robolectric.buildActivity(ActiveAccountActivity.class).setup().get();
        SessionManager session = new SessionManager(context());
        // Codes are entered only after the session holds a token.
        waitFor(() -> session.getUserDetail().get("TOKEN") != null);
        EditText code = activation.findViewById(R.id.sms_number);

        // An empty code and a five-digit code are each refused with a field error.
        code.setText("");
        tap(activation.findViewById(R.id.verify));
        assertEquals("يرجى ادخال رمز التفعيل", code.getError().toString());
        code.setText("12345");
        tap(activation.findViewById(R.id.verify));
        assertEquals("يرجى ادخال رمز التفعيل المكون من 6 خانات", code.getError().toString());

        // smsCode takes the last six characters of the server's last SMS; the wrong code is picked
        // to differ from it, so a texted 000000 gives 111111 and any other code gives 000000.
        String texted = smsCode();
        code.setText(texted.equals("000000") ? "111111" : "000000");
        tap(activation.findViewById(R.id.verify));
        waitFor(() -> "فشل عميلة تفعيل الحساب ، يرجى المحاولة لاحقاً".equals(lastToast()));
        assertNull(started(activation));

        View resend = activation.findViewById(R.id.resend);
        tap(resend);
        // Resend is disabled right after the tap; the wait ends once the server has texted a code
        // different from the first.
        assertFalse(resend.isEnabled());
        waitFor(() -> !smsCode().equals(texted));

        code.setText(smsCode());
        tap(activation.findViewById(R.id.verify));
        waitFor(() -> shadowOf(activation).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), started(activation));
        shadowOf(activation).clearNextStartedActivities();

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // With the session now activated, a new MainActivity starts no other screen and shows Home
        // in its container.
        assertNull(shadowOf(main.getApplication()).getNextStartedActivity());
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof MainFragment);
    }

    /**
     * Grants the storage permissions so the picker opens with no prompt, taps it and asserts that
     * a pick intent was started for result. It then hands the activity the given intent as an OK
     * result for that request.
     */
    private static void grantAndPick(Activity activity, View picker, Intent picked) {
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        picker.performClick();
        waitFor(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // Empties the launch queue so the pick intent is not read later as a started activity.
        shadowOf(activity).clearNextStartedActivities();
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, picked);
    }

    @Test
    public void profileImageIsResizedUploadedAndKept() throws IOException {
        SignUpActivity signUp = signUp("لينا", "سليمان", "0912000004");
        // pickedPicture writes a 2000 by 1000 PNG and returns its file uri.
        grantAndPick(signUp, signUp.findViewById(R.id.selectImage), pickedPicture());
        signUp.findViewById(R.id.login).performClick();
        SessionManager session = new SessionManager(context());
        // String.valueOf turns null into "null", so the null check is still needed to wait past a
        // missing image.
        waitFor(() -> !"".equals(String.valueOf(session.getUserDetail().get("IMAGE"))) && session.getUserDetail().get("IMAGE") != null);

        String image = session.getUserDetail().get("IMAGE");
        // The stored name is appended to the image URL as it stands, so it must hold no quote
        // characters.
        assertFalse(image.contains("\""));
        HttpURLConnection connection = (HttpURLConnection) new URL(SERVER.link() + "/Media/UserImage/" + image).openConnection();
        assertEquals(200, connection.getResponseCode());
        Bitmap uploaded = android.graphics.BitmapFactory.decodeStream(connection.getInputStream());
        // The 2000 by 1000 picture comes back 1080 by 540: the width is brought to 1080 and the
        // height kept at half of it.
        assertEquals(1080, uploaded.getWidth());
        assertEquals(540, uploaded.getHeight());
    }

    /**
     * Selects the settings item of the bottom bar and waits until its listener has put
     * SettingsFragment in the container.
     */
    private static SettingsFragment openSettings(MainActivity main) {
        main.<com.google.android.material.bottomnavigation.BottomNavigationView>findViewById(R.id.bottom_navigation).setSelectedItemId(R.id.settings);
        waitFor(() -> main.getSupportFragmentManager().findFragmentById(R.id.containerView) instanceof SettingsFragment);
        return (SettingsFragment) main.getSupportFragmentManager().findFragmentById(R.id.containerView);
    }

    @Test
    public void settingsEditsTheProfileAndANewNumberNeedsActivation() throws IOException {
        SessionManager session = activatedUser("عمر", "النجار", "0912000005");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View settings = openSettings(main).getView();
        EditText first = settings.findViewById(R.id.first_name);
        assertEquals("عمر", first.getText().toString());
        assertEquals("0912000005", ((EditText) settings.findViewById(R.id.number)).getText().toString());

        // An empty first name stops the update, so no launch follows.
        first.setText("");
        settings.findViewById(R.id.edit_profile).performClick();
        waitFor(() -> true);
        assertNull(started(main));

        first.setText("عمرو");
        String token = session.getUserDetail().get("TOKEN");
        // The server forgets the tokens it issued, so the next update is refused with the auth
        // failure toast; the wait after that shows the app then stores a new token.
        SERVER.forgetTokens();
        settings.findViewById(R.id.edit_profile).performClick();
        waitFor(() -> main.getString(R.string.AuthFailureError).equals(lastToast()));
        assertNull(started(main));
        waitFor(() -> !token.equals(session.getUserDetail().get("TOKEN")));

        // A picked picture whose file is gone is left out: the update goes on as without one.
        grantAndPick(main, settings.findViewById(R.id.profile_image), new Intent().setData(Uri.fromFile(new File(context().getFilesDir(), "gone.png"))));
        assertEquals("فشل عملية اختيار الصورة", lastToast());
        settings.findViewById(R.id.edit_profile).performClick();
        waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
        // The accepted update reopens MainActivity and puts the new first name in the session.
        assertEquals(MainActivity.class.getName(), started(main));
        assertEquals("عمرو", session.getUserDetail().get("FIRST_NAME"));

        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        View view = openSettings(again).getView();
        ((EditText) view.findViewById(R.id.number)).setText("0912000006");
        view.findViewById(R.id.edit_profile).performClick();
        waitFor(() -> shadowOf(again).peekNextStartedActivity() != null);
        assertEquals(ActiveAccountActivity.class.getName(), started(again));
        assertEquals("0912000006", session.getUserDetail().get("NUMBER"));
    }
}
