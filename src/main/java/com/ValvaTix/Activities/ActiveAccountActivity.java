/*
 * Verifies a phone account with a six-digit code sent by SMS. On creation it reads the user's ID
 * and number from the session, starts a token fetch, and wires two touch handlers. One handler
 * checks the typed code and posts it with the user ID. The other asks the server to resend the
 * code and locks its button for a minute. Each request shows a progress dialog held in a shared
 * field, which the matching callback hides and onPause cancels, and a successful activation
 * records the blocked and activated flags before restarting the task at MainActivity.
 */
package com.ValvaTix.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ValvaTix.Models.AuthToken;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class ActiveAccountActivity extends AppCompatActivity {

    EditText sms_number;
    ImageView resend;
    TextView verify;

    /**
     * Each callback is rebuilt just before its request so the new Requests object gets a fresh
     * listener; the requests field is overwritten by every call.
     */
    IResultString activeAccount = null;
    IResultString resendActiveCode = null;
    IResultString getToken = null;
    Requests requests = null;
    /**
     * Each request replaces this with a new dialog; callbacks and onPause act on whichever dialog
     * the field holds when they run.
     */
    CustomProgressDialog dialog;
    SessionManager sessionManager;
    HashMap<String, String> user;
    /**
     * Sent unchanged as the FireBaseKey activation parameter.
     */
    String FirebaseKey = "token";

    String ID;
    String NUMBER;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_active_account);

        sms_number = findViewById(R.id.sms_number);
        resend = findViewById(R.id.resend);
        verify = findViewById(R.id.verify);

        sessionManager = new SessionManager(getApplicationContext());
        user = sessionManager.getUserDetail();
        // ID and NUMBER come straight from the session map and feed both the resend URL and the
        // activation parameters.
        ID = user.get("ID");
        NUMBER = user.get("NUMBER");

        // Runs on every creation, before any button is tapped; the Requests constructor used here
        // is given no result callback.
        GetTokenRequest();

        verify.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // A tap sends one request, when the finger lifts.
                if (event.getAction() == MotionEvent.ACTION_UP && checkSmsNumber())
                    ActiveAccountRequest();
                return false;
            }
        });
        resend.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only a finger-up triggers the resend; returning false in every case leaves the
                // event to the view's own handling.
                if (event.getAction() != MotionEvent.ACTION_UP)
                    return false;
                ResendCodeRequest();
                // Locks the resend icon for 60000 ms, one minute, whether or not the request
                // succeeds.
                disableButton(resend, 60000l);
                return false;
            }
        });
    }

    void ResendCodeRequest() {
        dialog = new CustomProgressDialog(this);
        dialog.Show("جاري إرسال الطلب ...");

        ResendActiveCodeResponse();
        requests = new Requests(resendActiveCode, this);
        // Long.valueOf parses the stored number, so leading zeros are dropped (for example
        // "0501234567" is sent as 501234567), and a missing or non-numeric number throws
        // NumberFormatException.
        String url = "UserApplicationInformations?id=" + ID + "&Phonenumber=" + Long.valueOf(NUMBER);
        requests.GetRequest(url);
    }

    private void ResendActiveCodeResponse() {
        resendActiveCode = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                // Success and failure both only close the dialog; the response body is not read.
                dialog.Hide();
            }

            @Override
            public void notifyError(VolleyError error, String response) {
                dialog.Hide();
            }
        };
    }

    void ActiveAccountRequest() {
        dialog = new CustomProgressDialog(this);
        dialog.Show("جاري إرسال الطلب ...");

        ActiveAccountResponse();
        requests = new Requests(activeAccount, this);

        HashMap<String, String> params = new HashMap<>();
        params.put("id", ID);
        // The code is sent as typed, after checkSmsNumber has confirmed it is exactly six
        // characters.
        params.put("Activecode", sms_number.getText().toString());
        params.put("FireBaseKey", FirebaseKey);

        requests.PostRequest("activation", params);
    }

    private void ActiveAccountResponse() {
        activeAccount = new IResultString() {
            @Override
            public void notifySuccess(String response) {

                dialog.Hide();

                // Only the exact bodies "true" or "false" change the blocked flag; any other body
                // leaves it as it was, yet the account is still marked activated below.
                if (response.equals("false"))
                    sessionManager.setIsBlocked(false);
                else if (response.equals("true"))
                    sessionManager.setIsBlocked(true);

                sessionManager.setActivated(true);
                Intent i = new Intent(ActiveAccountActivity.this, MainActivity.class);
                // NEW_TASK with CLEAR_TASK removes this screen and anything beneath it, so Back
                // from MainActivity cannot return here.
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(i);
                finish();
            }

            @Override
            public void notifyError(VolleyError error, String response) {

                dialog.Hide();
                ToastOverride.displayCustomToast(ActiveAccountActivity.this, "فشل عميلة تفعيل الحساب ، يرجى المحاولة لاحقاً", "long", "red").show();
                // The session is marked not activated after every failed attempt.
                sessionManager.setActivated(false);

                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    try {
                        JSONObject errorObj = new JSONObject(jsonError);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }


            }
        };
    }

    void GetTokenRequest() {
        requests = new Requests(this);
        requests.GetToken();
    }

    private void GetTokenResponse() {
        getToken = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject item = new JSONObject(response);
                    // The body is parsed to a JSONObject first, so malformed JSON is caught as
                    // JSONException. Gson then maps it onto AuthToken, and only the access token
                    // is stored in the session.
                    AuthToken token = new Gson().fromJson(item.toString(), AuthToken.class);
                    sessionManager.setToken(token.getAccess_token());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error, String response) {

            }
        };
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // finishAffinity closes every activity in this task with the same affinity, so Back here
        // exits rather than returning to an earlier screen.
        finishAffinity();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The null check covers a pause before any request has created a dialog.
        if (dialog != null && dialog.isShowing())
            dialog.cancel();
    }

    /**
     * Empty input and wrong length get different error messages: "12345" has length 5 and fails
     * the second check, while "123456" passes. Only the length is checked, not whether the
     * characters are digits.
     */
    boolean checkSmsNumber() {
        String s = sms_number.getText().toString();
        if (s.length() == 0) {
            sms_number.setError("يرجى ادخال رمز التفعيل");
            return false;
        } else if (s.length() != 6) {
            sms_number.setError("يرجى ادخال رمز التفعيل المكون من 6 خانات");
            return false;
        }
        return true;
    }

    void disableButton(final View v, Long time) {
        v.setEnabled(false);
        // The 10 ms tick does nothing; only onFinish matters, re-enabling the view once the given
        // time has passed.
        new CountDownTimer(time, 10) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                v.setEnabled(true);
            }
        }.start();
    }

}
