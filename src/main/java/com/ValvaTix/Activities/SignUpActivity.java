/*
 * Handles both new-account registration and profile editing, chosen by the static isEdit flag when
 * the screen is created. A button tap reads the three fields, validates them, then builds an
 * IResultString callback and hands it to Requests for a POST or GET. On success the callback
 * rewrites the SessionManager session and, if an image was picked, starts the upload. The upload's
 * callbacks, or the callback itself when there is no image, choose the next screen. Steps share
 * state through fields: the picked file, newUserID for the upload URL, the progress dialog, and
 * the values cached from the session.
 */
package com.ValvaTix.Activities;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ValvaTix.Models.UserInformation;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.ImagePath;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.android.volley.NetworkResponse;
import com.android.volley.VolleyError;
import com.google.gson.Gson;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.DexterError;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.PermissionRequestErrorListener;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.HashMap;
import java.util.List;

import me.echodev.resizer.Resizer;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpActivity extends AppCompatActivity {
    Requests requests;
    CustomProgressDialog dialog;
    TextView signUpButton, oldAccountButton, details;
    ImageView selectImage;
    EditText number, lastName, firstName;
    SessionManager sessionManager;
    /**
     * Phonenumber holds the number stored in the session just before an update is saved, and
     * resultNumber holds the numeric code read from a server error body.
     */
    String firstNameStr, lastNameStr, numberStr, resultNumber, Phonenumber;
    /**
     * Session values cached in initInterface, used to prefill the form in edit mode and to tell
     * whether anything changed before an update is sent.
     */
    String FIRST_NAME, LAST_NAME, NUMBER, IMAGE, USER_ID;
    /**
     * Static, so the value persists across instances of this activity; it is read once in onCreate
     * and again on every button tap and back press.
     */
    public static boolean isEdit;
    /**
     * Each callback is rebuilt by its Response method immediately before the matching Requests
     * object is created.
     */
    IResultString signUp, activeOldAccount, updateInformation;
    Uri mImageUri;
    ImageView profile_image;

    /**
     * User ID used in the upload URL: the raw body of a successful Register response, or the ID in
     * a successful UpdateUser response.
     */
    String newUserID;
    /**
     * The picked image; a non-null existing file makes the success callbacks upload it before
     * moving on.
     */
    File file = null;

    boolean doubleBackToExitPressedOnce = false;

    /**
     * Number returned by UpdateUser with its leading zero restored, compared with Phonenumber in
     * destinationAfterUpdate.
     */
    String newNumberAfterUpdate = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_up);

        initInterface();
        if (isEdit) {
            editInformationDisplay();
        }

        signUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                firstNameStr = firstName.getText().toString();
                lastNameStr = lastName.getText().toString();
                numberStr = number.getText().toString();
                // In edit mode, validation happens inside updateInformation, which also skips the
                // request when nothing changed.
                if (isEdit) updateInformation();
                else {
                    // All three checks run before the result is combined, so every invalid field
                    // shows its error at once instead of stopping at the first.
                    boolean PhoneNumberRight = checkPhoneNumber();
                    boolean FirstNameRight = checkFirstName();
                    boolean LastNameRight = checkLastName();
                    if (PhoneNumberRight && FirstNameRight && LastNameRight) {
                        SignUpRequest();
                    }
                }
            }
        });
        oldAccountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                numberStr = number.getText().toString();
                boolean PhoneNumberRight = checkPhoneNumber();
                if (PhoneNumberRight) {
                    ActiveOldAccountRequest();
                    // Blocks repeat lookups for ten seconds, even after the request has returned.
                    disableButton(oldAccountButton);
                }
            }
        });
        selectImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });

    }


    void initInterface() {
        signUpButton = findViewById(R.id.login);
        oldAccountButton = findViewById(R.id.prev);
        number = findViewById(R.id.number);
        lastName = findViewById(R.id.last_name);
        firstName = findViewById(R.id.first_name);
        details = findViewById(R.id.details);
        selectImage = findViewById(R.id.selectImage);
        profile_image = findViewById(R.id.profile_image);

        sessionManager = new SessionManager(getApplicationContext());
        // The map is read right after the session manager is created, so the cached fields reflect
        // the session as it was when the screen opened.
        HashMap<String, String> user = sessionManager.getUserDetail();
        FIRST_NAME = user.get("FIRST_NAME");
        LAST_NAME = user.get("LAST_NAME");
        NUMBER = user.get("NUMBER");
        IMAGE = user.get("IMAGE");
        USER_ID = user.get("ID");

        dialog = new CustomProgressDialog(this);
    }

    void disableButton(View v) {
        v.setEnabled(false);
        // The timer runs for 10000 ms; onTick does nothing, so the timer only re-enables the view
        // in onFinish.
        new CountDownTimer(10000, 10) {
            @Override
            public void onTick(long l) {
            }

            @Override
            public void onFinish() {
                v.setEnabled(true);
            }
        }.start();
    }


    /**
     * Edit mode hides the old-account button, changes the texts and prefills every field and the
     * photo from the cached session values.
     */
    void editInformationDisplay() {
        oldAccountButton.setVisibility(View.GONE);
        signUpButton.setText("تعديل المعلومات الشخصية");
        details.setText("بامكانك تعديل معلوماتك الشخصية");
        firstName.setText(FIRST_NAME);
        lastName.setText(LAST_NAME);
        number.setText(NUMBER);
        Picasso.with(this)
                .load(Requests.IMAGE_LINK + IMAGE)
                .placeholder(R.drawable.user_circ)
                .fit()
                .centerInside()
                .into(profile_image);
    }

    /**
     * Phonenumber is null unless an update response captured it, so after a sign-up upload this
     * always takes the else branch. If the number is unchanged, for example "0912345678" before
     * and after, the account stays activated and MainActivity opens. Otherwise the account is
     * marked not activated and the activation screen opens.
     */
    void destinationAfterUpdate() {
        Intent intent;
        if (Phonenumber != null && Phonenumber.equals(newNumberAfterUpdate)) {
            sessionManager.setActivated(true);
            intent = new Intent(SignUpActivity.this, MainActivity.class);
        } else {
            sessionManager.setActivated(false);
            intent = new Intent(SignUpActivity.this, ActiveAccountActivity.class);
        }
        // CLEAR_TOP together with NEW_TASK plus finish() leaves this form off the back stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();

    }

    void updateInformation() {
        // Runs only when all three fields are non-empty; otherwise the tap does nothing and shows
        // no field errors.
        if (!numberStr.equals("") && !firstNameStr.equals("") && !lastNameStr.equals("")) {
            boolean PhoneNumberRight = checkPhoneNumber();
            boolean FirstNameRight = checkFirstName();
            boolean LastNameRight = checkLastName();
            // A request is sent only if a text field differs from the cached session value or an
            // image was picked; with no change the screen just closes.
            if (!firstNameStr.equals(FIRST_NAME) || !lastNameStr.equals(LAST_NAME) || !numberStr.equals(NUMBER) || file != null) {
                if (PhoneNumberRight && FirstNameRight && LastNameRight) {
                    UpdateInformationRequest();
                }
            } else finish();
        }
    }

    void SignUpRequest() {
        dialog = new CustomProgressDialog(SignUpActivity.this);
        dialog.Show("جاري إرسال البيانات ...");
        // The callback must be built before the Requests object, because the constructor receives
        // the current value of the signUp field; in the other order it would get the previous
        // callback or null.
        SignUpResponse();
        requests = new Requests(signUp, this);

        HashMap<String, String> params = new HashMap<>();
        params.put("Firstname", firstNameStr);
        params.put("Lastname", lastNameStr);
        // The number is sent without its leading zero. For example, "0912345678" becomes
        // "912345678" through substring(1) and then Long.valueOf; checkPhoneNumber guarantees the
        // remainder starts with 9, so no further zeros are lost.
        params.put("Phonenumber", String.valueOf(Long.valueOf(numberStr.substring(1))));
        requests.PostRequest("Account/Register", params);
    }

    private void SignUpResponse() {
        signUp = new IResultString() {
            @Override
            public void notifySuccess(String result) {
                dialog.Hide();
                ToastOverride.displayCustomToast(SignUpActivity.this, "تم التسجيل بنجاح ، عليك الآن ادخال رمز التفعيل", "long", "green").show();
                // The Register success body itself is the new user ID; the session starts with an
                // empty image name until an upload succeeds.
                newUserID = result;
                sessionManager.createSession(firstNameStr, lastNameStr, numberStr, newUserID, "");
                // With an image, navigation is left to the upload callbacks, which end in
                // destinationAfterUpdate.
                if (file != null && file.exists()) {
                    dialog.Hide();
                    uploadImage();
                } else {
                    Intent intent = new Intent(SignUpActivity.this, ActiveAccountActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                }
            }

            @Override
            public void notifyError(VolleyError error, String result) {
                dialog.Hide();
                // Without a response body, for example on a timeout, the dialog is hidden and no
                // message is shown.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String errorString = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(errorString);
                        resultNumber = jsonObject.getString("Message");
                        Log.i("resultNumber", resultNumber);
                        // The server's "Message" holds a numeric code. 1 shows the
                        // existing-account message, 3 shows the invalid-number message, and any
                        // other number shows the generic failure. A non-numeric message throws
                        // NumberFormatException and is only logged.
                        switch (Integer.valueOf(resultNumber)) {
                            case 1:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "لديك حساب سابق ، يرجى الضغط على اعادة تفعيل حساب سابق", "long", "red").show();
                                break;
                            case 3:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "الرقم الذي ادخلته غير صالح", "long", "red").show();
                                break;
                            default:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "فشل عملية تسجيل الدخول ، يرجى المحاولة لاحقاً", "long", "red").show();
                                break;
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }

        };
    }

    private void ActiveOldAccountRequest() {
        dialog = new CustomProgressDialog(SignUpActivity.this);
        dialog.Show("جاري إرسال البيانات ...");
        ActiveOldAccountResponse();
        requests = new Requests(activeOldAccount, this);
        // Unlike Register, this lookup sends the number as typed, leading zero included.
        String request = "UserApplicationInformations?Phonenumber=" + number.getText().toString();
        requests.GetRequest(request);
    }

    private void ActiveOldAccountResponse() {
        activeOldAccount = new IResultString() {
            @Override
            public void notifySuccess(String result) {

                dialog.Hide();
                ToastOverride.displayCustomToast(SignUpActivity.this, "تم تفعيل الحساب بنجاح ، عليك الآن ادخال رمز التفعيل", "long", "green").show();

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    UserInformation userInformation = new Gson().fromJson(jsonObject.toString(), UserInformation.class);
                    // The server number has no leading zero, so "0" is put back to match the local
                    // 09XXXXXXXX format before the session is written.
                    String phoneNumber = "0" + userInformation.getPhonenumber();
                    userInformation.setPhonenumber(phoneNumber);
                    sessionManager.createSession(userInformation.getFirstname(), userInformation.getLastname()
                            , userInformation.getPhonenumber(), userInformation.getId(), userInformation.getImage());
                    sessionManager.setIsBlocked(userInformation.isBlock());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Navigation happens even if parsing failed, in which case the session was not
                // rewritten.
                Intent intent = new Intent(SignUpActivity.this, ActiveAccountActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                finish();
            }

            @Override
            public void notifyError(VolleyError error, String result) {
                dialog.Hide();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String errorString = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(errorString);
                        resultNumber = jsonObject.getString("Message");
                        switch (Integer.valueOf(resultNumber)) {
                            case 4:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "ليس لديك حساب سابق ، يرجى تسجيل الحساب", "long", "red").show();
                                break;
                            case 3:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "الرقم الذي ادخلته غير صالح", "long", "red").show();
                                break;
                            default:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "فشل عملية تفعيل حساب سابق ، يرجى المحاولة لاحقاً", "long", "red").show();
                                break;
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
            }
        };
    }

    void UpdateInformationRequest() {
        dialog = new CustomProgressDialog(SignUpActivity.this);
        dialog.Show("جاري تعديل المعلومات الشخصية ...");
        UpdateInformationResponse();
        requests = new Requests(updateInformation, this);

        HashMap<String, String> params = new HashMap<>();
        params.put("Firstname", firstNameStr);
        params.put("Lastname", lastNameStr);
        // The same leading-zero stripping as in SignUpRequest.
        params.put("Phonenumber", String.valueOf(Long.valueOf(numberStr.substring(1))));
        requests.PostRequest("UpdateUser", params);
    }

    private void UpdateInformationResponse() {
        updateInformation = new IResultString() {
            @Override
            public void notifySuccess(String result) {

                try {
                    JSONObject jsonObject = new JSONObject(result);
                    UserInformation userInformation = new Gson().fromJson(jsonObject.toString(), UserInformation.class);
                    String phoneNumber = "0" + userInformation.getPhonenumber();
                    userInformation.setPhonenumber(phoneNumber);

                    // The blocked flag is read before createSession and written back after it, so
                    // it carries over the session rewrite unchanged.
                    boolean isBlock = sessionManager.isBlocked();

                    HashMap<String, String> user = sessionManager.getUserDetail();
                    // The old number must be read before createSession overwrites it;
                    // destinationAfterUpdate compares it with the new one.
                    Phonenumber = user.get("NUMBER");

                    newNumberAfterUpdate = userInformation.getPhonenumber();
                    newUserID = userInformation.getId();
                    sessionManager.createSession(userInformation.getFirstname(), userInformation.getLastname()
                            , userInformation.getPhonenumber(), userInformation.getId(), userInformation.getImage());

                    sessionManager.setIsBlocked(isBlock);


                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // With an existing image, the dialog stays up and the upload callbacks finish the
                // flow, including navigation.
                if (file != null && file.exists()) {
                    uploadImage();
                } else {
                    dialog.Hide();
                    ToastOverride.displayCustomToast(SignUpActivity.this, "تم تعديل المعلومات بنجاح", "short", "green").show();
                    destinationAfterUpdate();
                }
            }

            @Override
            public void notifyError(VolleyError error, String result) {
                dialog.Hide();
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String errorString = new String(response.data);
                    try {
                        JSONObject jsonObject = new JSONObject(errorString);
                        resultNumber = jsonObject.getString("Message");
                        switch (Integer.valueOf(resultNumber)) {
                            case 1:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "لديك حساب سابق ، يرجى الضغط على اعادة تفعيل حساب سابق", "long", "red").show();
                                break;
                            case 3:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "الرقم الذي ادخلته غير صالح", "long", "red").show();
                                break;
                            default:
                                ToastOverride.displayCustomToast(SignUpActivity.this, "فشل عملية تعديل المعلومات ، يرجى المحاولة لاحقاً", "long", "red").show();
                                break;
                        }

                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        // Unlike the other error handlers, an unparsable error body here shows the
                        // raw result string as a toast.
                        ToastOverride.displayCustomToast(SignUpActivity.this, result, "long", "red").show();
                    }
                }
            }
        };
    }

    /**
     * Requires at least two characters; a single character gets the second error message.
     */
    boolean checkFirstName() {
        if (firstNameStr.length() == 0) {
            firstName.setError("يرجى ادخال الاسم");
            return false;
        } else if (firstNameStr.length() < 2) {
            firstName.setError("يرجى ادخال الاسم بشكل صحيح");
            return false;
        } else {
            return true;
        }
    }

    boolean checkLastName() {
        if (lastNameStr.length() == 0) {
            lastName.setError("يرجى ادخال الكنية");
            return false;
        } else if (lastNameStr.length() < 2) {
            lastName.setError("يرجى ادخال الكنية بشكل صحيح");
            return false;
        } else {
            return true;
        }
    }

    /**
     * Accepts exactly ten characters starting with "09". For example, "0912345678" passes, while
     * "912345678" fails on length. Only the length and the prefix are checked here.
     */
    boolean checkPhoneNumber() {
        if (numberStr.length() == 0) {
            number.setError("يرجى ادخال رقم الجوال");
            return false;
        } else if (numberStr.length() != 10) {
            number.setError("يرجى ادخال رقم الجوال بشكل صحيح");
            return false;
        } else if (!numberStr.substring(0, 2).equals("09")) {
            number.setError("يجب أن يبدأ الرقم بـ 09");
            return false;
        } else {
            return true;
        }
    }

    private void requestStoragePermission() {
        // Both storage permissions must be granted before the gallery picker opens with request
        // code 1, which onActivityResult matches.
        Dexter.withActivity(this)
                .withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .withListener(new MultiplePermissionsListener() {
                    @Override
                    public void onPermissionsChecked(MultiplePermissionsReport report) {
                        if (report.areAllPermissionsGranted()) {
                            Intent photoPickerIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            startActivityForResult(photoPickerIntent, 1);
                        }
                    }

                    @Override
                    public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                        // The request continues without showing a rationale.
                        permissionToken.continuePermissionRequest();
                    }
                }).
                withErrorListener(new PermissionRequestErrorListener() {
                    @Override
                    public void onError(DexterError dexterError) {
                        ToastOverride.displayCustomToast(SignUpActivity.this, "حدث خطأ ما !", "short", "red").show();
                    }
                })
                .onSameThread()
                .check();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    // ImagePath turns the picked content URI into a file path; if no file exists
                    // at that path, the preview is left unchanged and file keeps the non-existent
                    // File.
                    mImageUri = data.getData();
                    ImagePath imagePath = new ImagePath();
                    String mFilePath = imagePath.getUriRealPath(getApplicationContext(), mImageUri);
                    file = new File(mFilePath);
                    if (file.exists()) {
                        profile_image.setImageURI(mImageUri);
                        profile_image.invalidate();
                    } else
                        ToastOverride.displayCustomToast(SignUpActivity.this, "فشل عملية اختيار الصورة", "long", "red").show();
                    break;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Edit mode uses the normal back behavior; otherwise two presses within 2000 ms are
        // needed, and the second calls finishAffinity to close the task's activities.
        if (isEdit) super.onBackPressed();
        else {
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                finishAffinity();
                return;
            }

            this.doubleBackToExitPressedOnce = true;

            ToastOverride.displayCustomToast(this, getString(R.string.alert_back), "long", "blue").show();

            // Clears the flag after 2000 ms, so a later single press starts the two-press sequence
            // again.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    doubleBackToExitPressedOnce = false;
                }
            }, 2000);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cancelling on pause keeps the dialog from outliving the visible window; the Requests
        // callbacks still run and call Hide.
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dialog != null && dialog.isShowing()) {
            dialog.cancel();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        dialog.dismiss();
    }


    /**
     * Called from the sign-up and update success callbacks when file exists; it relies on
     * newUserID already being set.
     */
    void uploadImage() {
        new Upload().execute();
    }

    class Upload extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the dialog shown by the request that triggered the upload, only changing its
            // message.
            dialog.setMessage("جاري عملية رفع الصورة");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.hide();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The body is posted to the main looper, so the resize and the request setup run on
            // the UI thread; the HTTP call itself is asynchronous through AsyncHttpClient.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    RequestParams params = new RequestParams();
                    try {
                        File sentFile = file;
                        try {
                            // Resizes to a target length of 1080 at quality 75. On an IOException,
                            // sentFile stays the original picked file.
                            sentFile = new Resizer(SignUpActivity.this)
                                    .setTargetLength(1080)
                                    .setQuality(75)
                                    .setSourceImage(file)
                                    .getResizedFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // If the file is missing or put throws FileNotFoundException, the POST is
                        // still sent, but with no file part.
                        if (sentFile.exists())
                            params.put("file", sentFile);

                    } catch (FileNotFoundException e) {
                    }
                    AsyncHttpClient client = new AsyncHttpClient();
                    // 30 * 1000 ms gives a 30-second timeout.
                    client.setTimeout(30 * 1000);
                    client.post(Requests.UPLOAD_IMAGE + "?ID=" + newUserID, params, new AsyncHttpResponseHandler() {

                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            dialog.hide();
                            ToastOverride.displayCustomToast(SignUpActivity.this, "تم تعديل المعلومات بنجاح", "short", "green").show();

                            String result = new String(responseBody);
                            // The body is a quoted string, and the first and last characters are
                            // dropped. For example, "\"abc.jpg\"" becomes "abc.jpg", which is
                            // stored as the session image name.
                            sessionManager.setImage(result.substring(1, result.length() - 1));
                            destinationAfterUpdate();

                        }

                        // When an error occured
                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // A failed upload still continues to the next screen; the account data
                            // saved earlier is kept.
                            dialog.hide();
                            ToastOverride.displayCustomToast(SignUpActivity.this, "فشل عملية رفع الصورة", "long", "red").show();
                            destinationAfterUpdate();
                        }
                    });
                }

            });

            return null;
        }
    }
}
