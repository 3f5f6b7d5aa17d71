/*
 * Collects the second step of a complaint, a reason chosen from a radio group plus free-text
 * content, and merges it with the fields already held in the Complaint passed in from the earlier
 * step. The merged fields are posted to the "Complaint" endpoint. The save click reads the checked
 * reason and validates it with checkContentCompliant. SaveComplaintRequest then builds the
 * callback and sends the request. On success the callback swaps in step 3 inside the child
 * container of RootAddComplaintFragment.instance, and on failure it shows a red toast.
 */
package com.ValvaTix.SectionHealthServices;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Models.Complaint;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.android.volley.VolleyError;

import java.util.HashMap;

public class AddComplaintStep2Fragment extends Fragment {
    RadioButton resonRadioButton;
    RadioGroup resonRadioGroup;
    LinearLayout save_complaint;
    int ReasonId;
    SessionManager sessionManager;
    TextView Step1;
    String ID;
    IResultString saveComplaint;
    CustomProgressDialog dialog;
    EditText ContentCompliant;
    Complaint complaint;

    /**
     * Keeps the complaint both in the field and in the arguments bundle, because onCreate reads it
     * back from the bundle, which is what survives fragment recreation.
     */
    public AddComplaintStep2Fragment(Complaint complaint) {
        this.complaint = complaint;
        Bundle arguments = new Bundle();
        arguments.putSerializable("complaint", complaint);
        setArguments(arguments);
    }

    /**
     * No-argument constructor the fragment framework uses when recreating; the complaint then
     * comes only from the restored arguments.
     */
    public AddComplaintStep2Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the field with the bundled copy so both construction paths end with the same
        // source of truth.
        complaint = (Complaint) getArguments().getSerializable("complaint");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return inflater.inflate(R.layout.add_complaint2_fragment, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        ID = sessionManager.getUserDetail().get("ID");
        resonRadioGroup = view.findViewById(R.id.radioGroup);
        save_complaint = view.findViewById(R.id.save_complaint);
        ContentCompliant = view.findViewById(R.id.ContentCompliant);
        Step1 = view.findViewById(R.id.Step1);
        save_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //get selected radio button from radioGroup
                ReasonId = resonRadioGroup.getCheckedRadioButtonId();
                //find the radio button by returned id
                resonRadioButton = view.findViewById(ReasonId);
                // getCheckedRadioButtonId returns -1 when nothing is checked, and
                // checkContentCompliant relies on that value to reject the save.
                if (checkContentCompliant()) {
                    SaveComplaintRequest();
                    // The button is disabled straight after sending; the timer ticks every 10 ms
                    // but only onFinish matters, re-enabling the button after 10000 ms whatever
                    // the request outcome.
                    save_complaint.setEnabled(false);
                    //can't be pressed more than once in 10 seconds
                    new CountDownTimer(10000, 10) {
                        public void onTick(long millisUntilFinished) {
                            // not used
                        }

                        public void onFinish() {
                            save_complaint.setEnabled(true);
                        }
                    }.start();
                }
            }
        });
        Step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Going back to step 1 pops the newest entry of the shared child back stack,
                // restoring what that transaction replaced.
                FragmentManager fragmentManager = RootAddComplaintFragment.instance.getChildFragmentManager();
                fragmentManager.popBackStackImmediate();

            }
        });

    }

    /**
     * Order matters here: SaveComplaintResponse must assign saveComplaint before Requests is
     * constructed with it. resonRadioButton must already hold the checked button, which the click
     * handler sets before validation.
     */
    void SaveComplaintRequest() {
        dialog = new CustomProgressDialog(getActivity());
        dialog.Show("جاري إرسال البيانات ...");
        SaveComplaintResponse();
        Requests requests = new Requests(saveComplaint, getActivity());
        HashMap<String, String> data = new HashMap<String, String>();
        data.put("TaminComp", complaint.getTaminComp());
        data.put("City", complaint.getCity());
        data.put("Area", complaint.getArea());
        data.put("MangementExpenses", complaint.getMangementExpense());
        data.put("ServiceProvider", complaint.getServiceProvider());
        // The reason is sent as the visible label text of the checked button, not as its view id.
        data.put("Reson", resonRadioButton.getText().toString());
        data.put("NameProvider", complaint.getNameProvider());
        data.put("ContentCompliant", ContentCompliant.getText().toString());
        requests.PostRequest("Complaint", data);

    }

    /**
     * Builds the callback handed to Requests; both branches hide the progress dialog opened in
     * SaveComplaintRequest.
     */
    private void SaveComplaintResponse() {
        saveComplaint = new IResultString() {
            @Override
            public void notifySuccess(String requestType) {
                dialog.Hide();
                AddComplaintStep3Fragment addComplaintStep3Fragment = new AddComplaintStep3Fragment();
                FragmentManager fragmentManager = RootAddComplaintFragment.instance.getChildFragmentManager();
                FragmentTransaction transaction2 = fragmentManager
                        .beginTransaction();
                // Replaces the root frame and adds the change to the back stack so back returns to
                // this step; commitAllowingStateLoss lets the commit go through even if the
                // response arrives after state was saved.
                transaction2.replace(R.id.root_frame, addComplaintStep3Fragment);
                transaction2.addToBackStack("");
                transaction2.commitAllowingStateLoss();


            }

            @Override
            public void notifyError(VolleyError error, String message) {
                dialog.Hide();
                Toast customToast = ToastOverride.displayCustomToast(getActivity(), "فشل عملية حفظ الشكوى", "long", "red");
                customToast.show();
            }

        };

    }

    /**
     * Returns false with a toast when ReasonId is -1. Returns false with a field error when the
     * chosen label equals the special reason text and the content is empty. Otherwise returns
     * true, so any other reason passes even with empty content.
     */
    boolean checkContentCompliant() {
        if (ReasonId != -1) {
            String ContentCompliantText = ContentCompliant.getText().toString();
            if (resonRadioButton.getText().toString().equals("أسباب أخرى") && ContentCompliantText.length() == 0) {
                ContentCompliant.setError("لا يمكن أن يكون مضمون الشكوى فارغ");
                return false;
            } else
                return true;
        }
        Toast customToast = ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار سبب الشكوى", "long", "red");
        customToast.show();
        return false;

    }


}
