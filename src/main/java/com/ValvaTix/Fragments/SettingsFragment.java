/*
 * Lets the signed-in user edit their first name, last name, phone number and profile picture.
 * onViewCreated fills the fields from the session and wires two clicks: the picture opens the
 * gallery once storage permissions are granted, and the save button validates the fields and posts
 * an UpdateUser request. That request's callback rewrites the session and then either uploads the
 * picked image through Upload or finishes at once. Both paths end in DestinationAfterUpdate, which
 * sends the user to account activation when the phone number changed and to the main screen
 * otherwise. The fields file, newUserID, Phonenumber and newNumberAfterUpdate carry state from one
 * step to the next.
 */
package com.ValvaTix.Fragments;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ValvaTix.Activities.ActiveAccountActivity;
import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Models.UserInformation;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.ImagePath;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.ValvaTix.Utils.Utils;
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

public class SettingsFragment extends Fragment {
    LinearLayout edit_profile;
    EditText lastName, firstName, number;
    ImageView profile_image;
    /**
     * The upper-case fields hold the session values loaded when the view is created, and the *Str
     * fields hold the edit boxes' text from the last save press; the two sets are compared to tell
     * whether anything changed.
     */
    String firstNameStr, lastNameStr, numberStr, FIRST_NAME, LAST_NAME, NUMBER, IMAGE, USER_ID, resultNumber, newUserID, Phonenumber;
    Requests requests;
    CustomProgressDialog dialog;
    SessionManager sessionManager;
    IResultString updateInformation;
    Uri mImageUri;
    /**
     * Set by onActivityResult when a gallery image is picked; a non-null value counts as a change
     * on save even when all three text fields are unchanged.
     */
    File file = null;
    /**
     * Phone number from the update response with its leading 0 restored, compared against
     * Phonenumber in DestinationAfterUpdate.
     */
    String newNumberAfterUpdate = null;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.settings_fragment, null);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The back button and toolbar are static views on MainActivity, shared by every fragment
        // it hosts, so each fragment sets their visibility itself.
        MainActivity.back.setVisibility(View.GONE);
        MainActivity.toolbar.setVisibility(View.VISIBLE);
        Utils.getInstance().get_App_title().setText("الإعدادات");
        lastName = view.findViewById(R.id.last_name);
        firstName = view.findViewById(R.id.first_name);
        number = view.findViewById(R.id.number);
        profile_image = view.findViewById(R.id.profile_image);
        edit_profile = view.findViewById(R.id.edit_profile);
        sessionManager = new SessionManager(getActivity());
        // Session map keys read here are FIRST_NAME, LAST_NAME, NUMBER, IMAGE and ID.
        HashMap<String, String> user = sessionManager.getUserDetail();
        FIRST_NAME = user.get("FIRST_NAME");
        LAST_NAME = user.get("LAST_NAME");
        NUMBER = user.get("NUMBER");
        IMAGE = user.get("IMAGE");
        USER_ID = user.get("ID");
        dialog = new CustomProgressDialog(getActivity());
        editInformationDisplay();
        profile_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestStoragePermission();
            }
        });
        edit_profile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean phoneResult, firstNameResult, lastNameResult;
                firstNameStr = firstName.getText().toString();
                lastNameStr = lastName.getText().toString();
                numberStr = number.getText().toString();
                // If any field is blank, the click does nothing: no request is sent and no field
                // error is set, because the checks below run only when all three are filled.
                if (numberStr.equals("") || firstNameStr.equals("") || lastNameStr.equals("")) ;
                else {
                    // All three checks run before their results are combined, so every invalid
                    // field gets its own error marker at once.
                    phoneResult = checkPhoneNumber();
                    firstNameResult = checkFirstName();
                    lastNameResult = checkLastName();

                    // send the update only when something changed and every field is valid
                    if (!firstNameStr.equals(FIRST_NAME) || !lastNameStr.equals(LAST_NAME) || !numberStr.equals(NUMBER) || file != null) {
                        if (phoneResult && firstNameResult && lastNameResult) {
                            UpdateInformationRequest();
                        }
                    }
                }
            }
        });
    }

    void editInformationDisplay() {
        firstName.setText(FIRST_NAME);
        lastName.setText(LAST_NAME);
        number.setText(NUMBER);
        // Loads the stored image name appended to Requests.IMAGE_LINK; the placeholder shows while
        // the image loads, and fit().centerCrop() scales it to the view's bounds.
        Picasso.with(getActivity()).load(Requests.IMAGE_LINK + IMAGE).placeholder(R.drawable.user_circ).fit().centerCrop().into(profile_image);
    }

    void UpdateInformationRequest() {
        dialog = new CustomProgressDialog(getActivity());
        dialog.Show("جاري تعديل المعلومات الشخصية ...");
        // Must run before the Requests object is built, so that the callback it receives is
        // already set; on the first save updateInformation is otherwise still null.
        UpdateInformationResponse();
        requests = new Requests(updateInformation, getActivity());
        HashMap<String, String> hashMap = new HashMap<>();
        hashMap.put("id", USER_ID);
        hashMap.put("Firstname", firstNameStr);
        hashMap.put("Lastname", lastNameStr);
        // Sends the number without its leading zero: "0912345678" becomes "912345678" via
        // substring(1), and the Long round trip also drops any further leading zeros.
        hashMap.put("Phonenumber", String.valueOf(Long.valueOf(numberStr.substring(1))));
        requests.PostRequest("UpdateUser", hashMap);
    }

    private void UpdateInformationResponse() {
        updateInformation = new IResultString() {
            @Override
            public void notifySuccess(String result) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    UserInformation userInformation = new Gson().fromJson(jsonObject.toString(), UserInformation.class);
                    // Puts back the leading 0 removed before sending, e.g. 912345678 becomes
                    // "0912345678", so the session stores the same format the edit box uses.
                    userInformation.setPhonenumber("0" + userInformation.getPhonenumber());
                    // The blocked flag is read before createSession and written back after it, so
                    // the rebuilt session keeps its earlier value.
                    boolean block = sessionManager.isBlocked();
                    HashMap<String, String> user = sessionManager.getUserDetail();
                    // Read before createSession overwrites the session, so Phonenumber holds the
                    // number from before this update.
                    Phonenumber = user.get("NUMBER");
                    newNumberAfterUpdate = userInformation.getPhonenumber();
                    newUserID = userInformation.getId();
                    sessionManager.createSession(userInformation.getFirstname(), userInformation.getLastname(), userInformation.getPhonenumber(), userInformation.getId(), userInformation.getImage());
                    sessionManager.setIsBlocked(block);

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // When an existing image was picked, the dialog stays open and navigation waits for
                // the upload's handlers.
                if (file != null && file.exists()) { // a new image was picked
                    uploadImage();
                } else {
                    dialog.Hide();
                    ToastOverride.displayCustomToast(getActivity(), "تم تعديل المعلومات بنجاح", "short", "green").show();
                    DestinationAfterUpdate();
                }
            }


            @Override
            public void notifyError(VolleyError error, String errorNotification) {
                dialog.Hide();
                // Only an error response with a body produces a toast; without one the dialog is
                // just hidden.
                NetworkResponse networkResponse = error.networkResponse;
                if (networkResponse != null && networkResponse.data != null) {
                    String jsonError = new String(networkResponse.data);
                    try {
                        JSONObject jsonObject = new JSONObject(jsonError);
                        // The Message field carries a numeric code: 1 means an earlier account
                        // exists, 3 means an invalid number, and any other number shows a general
                        // failure. A value that is not a number goes to the catch block, which
                        // shows errorNotification.
                        resultNumber = jsonObject.getString("Message");
                        if (Integer.valueOf(resultNumber) == 1) {
                            ToastOverride.displayCustomToast(getActivity(), "لديك حساب سابق ، يرجى الضغط على اعادة تفعيل حساب سابق", "long", "red").show();
                        } else if (Integer.valueOf(resultNumber) == 3) {
                            ToastOverride.displayCustomToast(getActivity(), "الرقم الذي ادخلته غير صالح", "long", "red").show();
                        } else {
                            ToastOverride.displayCustomToast(getActivity(), "فشل عملية تعديل المعلومات ، يرجى المحاولة لاحقاً", "long", "red").show();

                        }
                    } catch (JSONException | NumberFormatException e) {
                        e.printStackTrace();
                        ToastOverride.displayCustomToast(getActivity(), errorNotification, "long", "red").show();

                    }
                }
            }
        };
    }

    /**
     * Compares the number before and after the update: for example, "0912345678" changing to
     * "0998765432" marks the session not activated and opens ActiveAccountActivity, while an
     * unchanged number marks it activated and returns to MainActivity. Either way the flags clear
     * the back stack, and the hosting activity is finished.
     */
    void DestinationAfterUpdate() {
        Intent intent;
        if (!Phonenumber.equals(newNumberAfterUpdate)) {
            sessionManager.setActivated(false);
            intent = new Intent(getActivity(), ActiveAccountActivity.class);
        } else {
            sessionManager.setActivated(true);
            intent = new Intent(getActivity(), MainActivity.class);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        getActivity().finish();
    }


    /**
     * Requires at least two characters: "A" is rejected, "Al" passes. An error shows on the field
     * itself, and the result feeds the save check.
     */
    boolean checkFirstName() {
        if (firstNameStr.length() == 0) {
            firstName.setError("يرجى ادخال الاسم");
            return false;
        } else if (firstNameStr.length() < 2) {
            firstName.setError("يرجى ادخال الاسم بشكل صحيح");
            return false;
        }
        return true;
    }


    /**
     * Same rule as checkFirstName, applied to the last name field.
     */
    boolean checkLastName() {
        if (lastNameStr.length() == 0) {
            lastName.setError("يرجى ادخال الكنية");
            return false;
        } else if (lastNameStr.length() < 2) {
            lastName.setError("يرجى ادخال الكنية بشكل صحيح");
            return false;
        }
        return true;
    }


    /**
     * "0912345678" passes, "912345678" fails on length, and "0812345678" fails on the prefix. Only
     * length and prefix are checked here.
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
        }

        return true;
    }

    private void requestStoragePermission() {
        // Asks for both storage permissions through Dexter; the gallery opens only when every
        // permission is granted, and a denial leaves the screen unchanged with no message.
        Dexter.withActivity(getActivity()).withPermissions(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE).withListener(new MultiplePermissionsListener() {
            @Override
            public void onPermissionsChecked(MultiplePermissionsReport report) {
                if (report.areAllPermissionsGranted()) {
                    Intent intentUpload = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                    // Request code 1 is the value onActivityResult checks to recognise this pick.
                    startActivityForResult(intentUpload, 1);
                }
            }

            @Override
            public void onPermissionRationaleShouldBeShown(List<PermissionRequest> permissions, PermissionToken token) {
                // Goes straight on to the system permission dialog without showing any explanation
                // first.
                token.continuePermissionRequest();
            }
        }).withErrorListener(new PermissionRequestErrorListener() {
            @Override
            public void onError(DexterError error) {
                ToastOverride.displayCustomToast(getActivity(), "حدث خطأ ما !", "short", "red").show();
            }
        }).onSameThread().check();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled pick leaves file and the preview unchanged.
        if (resultCode == getActivity().RESULT_OK) {
            if (requestCode == 1) {
                mImageUri = data.getData();
                ImagePath imagePath = new ImagePath();
                // ImagePath turns the picked content URI into a file path. A file that does not
                // exist is still kept in file, so save counts it as a change, but the update
                // callback then skips the upload because the file does not exist.
                final String path = imagePath.getUriRealPath(getActivity(), mImageUri);
                file = new File(path);
                if (file.exists()) {
                    profile_image.setImageURI(mImageUri);
                    profile_image.invalidate();
                    profile_image.setVisibility(View.VISIBLE);
                } else {
                    ToastOverride.displayCustomToast(getActivity(), "فشل عملية اختيار الصورة", "long", "red").show();
                }
            }
        }
    }

    void uploadImage() {
        Upload uploadTask = new Upload();
        uploadTask.execute();
    }

    /**
     * doInBackground only posts a Runnable to the main looper, so the resize and the upload call
     * start on the main thread. AsyncHttpClient then finishes the request asynchronously, and
     * onPostExecute runs as soon as the Runnable is posted, not when the upload ends.
     */
    class Upload extends AsyncTask<Void, Void, Void> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Reuses the dialog that UpdateInformationRequest opened, which is still showing, and
            // only changes its message.
            dialog.setMessage("جاري عملية رفع الصورة");
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            dialog.hide();
        }

        @Override
        protected Void doInBackground(Void... params) {
            Handler mainHandler = new Handler(Looper.getMainLooper());
            Runnable myRunnable = new Runnable() {
                @Override
                public void run() {
                    RequestParams requestParams = new RequestParams();
                    try {
                        File compressedImageFile;
                        compressedImageFile = file;
                        try {
                            // Scales the image to a target length of 1080 at quality 75; if
                            // resizing throws, compressedImageFile still points to the original
                            // picked file.
                            compressedImageFile = new Resizer(getActivity()).setTargetLength(1080).setQuality(75).setSourceImage(file).getResizedFile();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                        // The file part is added only when the file exists; RequestParams.put
                        // declares FileNotFoundException, which the outer catch handles.
                        if (compressedImageFile.exists()) {
                            requestParams.put("file", compressedImageFile);
                        }
                    } catch (FileNotFoundException e) {
                    }
                    AsyncHttpClient httpClient = new AsyncHttpClient();
                    // Sets a 30-second timeout for the upload request.
                    httpClient.setTimeout(30000);
                    // Uses the ID returned by the update response, which notifySuccess stored in
                    // newUserID before starting the upload.
                    httpClient.post(Requests.UPLOAD_IMAGE + "?ID=" + newUserID, requestParams, new AsyncHttpResponseHandler() {
                        @Override
                        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                            dialog.hide();
                            ToastOverride.displayCustomToast(getActivity(), "تم تعديل المعلومات بنجاح", "short", "green").show();

                            // the response is the image name wrapped in quotes
                            String string = new String(responseBody);
                            // Strips the first and last characters, so a body of "pic.jpg" in
                            // quotes becomes pic.jpg before it is saved to the session.
                            String imgUrl = string.substring(1, string.length() - 1);
                            sessionManager.setImage(imgUrl);
                            DestinationAfterUpdate();
                        }


                        @Override
                        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                            // The text fields were already saved to the session by the update
                            // handler, so the flow goes on as after an update without an image.
                            dialog.hide();
                            ToastOverride.displayCustomToast(getActivity(), "فشل عملية رفع الصورة", "long", "red").show();
                            DestinationAfterUpdate();
                        }
                    });
                }
            };
            mainHandler.post(myRunnable);
            return null;
        }
    }
}
