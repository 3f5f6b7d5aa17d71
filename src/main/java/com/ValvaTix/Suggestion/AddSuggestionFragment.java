/*
 * Lets the user write and send a suggestion. Tapping the send button validates the two text
 * fields, posts them to the MainSuggestions endpoint and disables the button for a fixed time.
 * Just before each request, the response callback is rebuilt into a field. That callback hides the
 * progress dialog the request step opened, then either clears the form or shows a failure toast.
 * The fragment is the second page of the suggestions pager.
 */
package com.ValvaTix.Suggestion;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

public class AddSuggestionFragment extends Fragment implements RefreshFragmentInterface {
    LinearLayout send;
    EditText title;
    EditText description;
    IResultString sendSuggestion;
    CustomProgressDialog dialog;
    SessionManager sessionManager;
    String ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_suggestion_fragment, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        title=view.findViewById(R.id.title);
        description = view.findViewById(R.id.description);
        send = view.findViewById(R.id.send);
        sessionManager = new SessionManager(getActivity());
        ID = sessionManager.getUserDetail().get("ID");
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (checkData()) {
                    SendSuggestionRequest();
                    // Block repeated sends for ten seconds
                    send.setEnabled(false);
                    // Only this timer re-enables the button, not the response, so a slow reply can
                    // still be pending when the button comes back. The 10 ms onTick does nothing.
                    CountDownTimer countDownTimer = new CountDownTimer(10000, 10) {

                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            send.setEnabled(true);
                        }
                    };
                    countDownTimer.start();
                }
            }
        });
    }

    /**
     * Returns true when the form may be sent; otherwise it sets an error on the field at fault. A
     * value made only of ASCII or Arabic-Indic digits is rejected, so "123" fails but "12a"
     * passes. Whitespace-only text is nonempty and also passes. Only the description is required.
     */
    boolean checkData() {
        String sTitle = title.getText().toString();
        String sDescription = description.getText().toString();
        if (sTitle.length() == 0) {
            // An empty title is replaced by a default and written back into the field, because the
            // request reads the field rather than sTitle.
            sTitle = "اقتراح";
            title.setText(sTitle);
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

    void SendSuggestionRequest() {
        dialog = new CustomProgressDialog(getActivity());
        dialog.Show("جاري إرسال البيانات ...");
        // The callback must be built before the Requests object, because the constructor is handed
        // whatever sendSuggestion holds at that moment.
        SendSuggestionResponse();
        Requests request = new Requests(sendSuggestion, getActivity());
        HashMap<String, String> params = new HashMap<>();
        // Values are read from the fields again, so the default title that checkData wrote is the
        // one sent. The server key Description is capitalized while title is not.
        params.put("title", title.getText().toString());
        params.put("Description", description.getText().toString());
        request.PostRequest("MainSuggestions", params);
    }

    /**
     * On success both fields are cleared for the next suggestion. On failure the text stays so the
     * user can send again once the button is re-enabled.
     */
    private void SendSuggestionResponse() {
        sendSuggestion = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                dialog.Hide();
                ToastOverride.displayCustomToast(getActivity(), "تم إرسال الاقتراح بنجاح ", "long", "green").show();
                title.setText("");
                description.setText("");
            }

            @Override
            public void notifyError(VolleyError error, String message) {
                dialog.Hide();
                ToastOverride.displayCustomToast(getActivity(), "فشل عملية إرسال الاقتراح", "long", "red").show();
            }
        };
    }

    /**
     * The pager calls this when this page is selected; there is nothing here to refresh.
     */
    @Override
    public void fragmentBecameVisible() {
    }
}
