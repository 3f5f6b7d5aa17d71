/*
 * Collects a complaint title and description, checks them and posts them to the "MainComplaint"
 * endpoint. A tap on the send button runs checkData first, and only if it passes does
 * SendComplaintRequest run. SendComplaintRequest shows a progress dialog, rebuilds the callback
 * through SendComplaintResponse and only then hands it to a new Requests object. Whichever
 * callback branch fires hides that dialog, and a success also clears both fields. The send button
 * is disabled for ten seconds after each accepted submission.
 */
package com.ValvaTix.Complaint;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.RefreshFragmentInterface;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class AddComplaintFragment extends Fragment implements RefreshFragmentInterface {

    EditText title;
    EditText description;
    LinearLayout send;
    IResultString sendComplaint;
    CustomProgressDialog dialog;
    String ID;
    SessionManager sessionManager;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.add_complaint_fragment, null);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title = view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        send = view.findViewById(R.id.send);

        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> user = sessionManager.getUserDetail();
        ID = user.get("ID");

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    SendComplaintRequest();
                    // Block repeated submissions for ten seconds
                    send.setEnabled(false);
                    // Only onFinish does any work, re-enabling the button after 10000 ms; the 10
                    // ms ticks call an empty onTick.
                    new CountDownTimer(10000, 10) {
                        public void onTick(long millisUntilFinished) {

                        }

                        public void onFinish() {
                            send.setEnabled(true);
                        }
                    }.start();


                }
            }
        });

    }

    /**
     * An empty title is not an error: it is filled with a default text and checking goes on. A
     * title or description made only of digits is rejected, and so is an empty description;
     * matches needs the whole string to fit. For example, title "123" returns false, title "12a"
     * passes, and an empty title with description "٤٥" returns false.
     */
    boolean checkData() {
        String sTitle = title.getText().toString();
        String sDescription = description.getText().toString();
        if (sTitle.length() == 0) {
            // This fills the field itself, so the later title.getText() in SendComplaintRequest
            // posts the default rather than an empty title.
            title.setText("شكوى");
        } else if (sTitle.matches("[0-9٠-٩]+")) {
            title.setError("يرجى كتابة العنوان بشكل صحيح");
            return false;
        }
        if (sDescription.length() == 0) {
            description.setError("لا يمكن أن يكون التوصيف فارغ");
            return false;
        } else if (sDescription.matches("[0-9٠-٩]+")) {
            description.setError("يرجى كتابة التوصيف بشكل صحيح");
            return false;
        }
        return true;
    }


    void SendComplaintRequest() {
        dialog = new CustomProgressDialog(getActivity());
        dialog.Show("جاري إرسال البيانات ...");
        // This must come before the Requests constructor, which receives whatever sendComplaint
        // holds at that moment.
        SendComplaintResponse();
        Requests request = new Requests(sendComplaint, getActivity());
        HashMap<String, String> values = new HashMap<>();
        values.put("title", title.getText().toString());
        values.put("Description", description.getText().toString());
        // Only the two field texts are posted, under the keys "title" and "Description".
        request.PostRequest("MainComplaint", values);
    }

    /**
     * Each call replaces sendComplaint with a new callback. Both branches hide the dialog field,
     * which is the dialog created by the latest request.
     */
    private void SendComplaintResponse() {
        sendComplaint = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                dialog.Hide();
                ToastOverride.displayCustomToast(getActivity(), "تم إرسال الشكوى بنجاح ", "long", "green").show();
                // Fields are cleared only on success, so after a failure the typed text stays for
                // another try.
                title.setText("");
                description.setText("");
            }

            @Override
            public void notifyError(VolleyError error, String response) {
                dialog.Hide();
                ToastOverride.displayCustomToast(getActivity(), "فشل عملية إرسال الشكوى", "long", "red").show();
            }
        };
    }



    /**
     * Nothing is refreshed when this tab is selected; the method exists so the pager's cast to
     * RefreshFragmentInterface succeeds.
     */
    @Override
    public void fragmentBecameVisible() {

    }
}
