/*
 * Holds the first step of a complaint form: five choice lists plus a provider-name field. Choosing
 * a governorate reloads the area list from one of fourteen string arrays and resets the area to
 * its placeholder. When the button is pressed and both checks pass, getData copies every selection
 * into a Complaint. Step 2 is then added with that Complaint inside the child fragment manager of
 * RootAddComplaintFragment.instance. That puts this step on the back stack underneath step 2.
 */
package com.ValvaTix.SectionHealthServices;

import android.content.Context;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.MySpinnerAdapter;
import com.ValvaTix.Models.Complaint;
import com.ValvaTix.R;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;

public class AddComplaintStep1Fragment extends Fragment {

    LinearLayout save_complaint;
    Spinner insuranceCompanySpinner, governorateSpinner, citySpinner
            , mangementExpenseSpinner , serviceProviderSpinner;
    EditText NameProvider;
    List<String> insuranceCompanyList = new ArrayList<>();
    List<String> governorateList = new ArrayList<>();
    /**
     * Replaced by a fresh resizable list each time a governorate is chosen; starts as a one-item
     * placeholder list.
     */
    List<String> cityList = new LinkedList<>();
    List<String> mangementExpenseList = new ArrayList<>();
    List<String> serviceProviderList= new ArrayList<>();

    /**
     * Points to the adapter currently on citySpinner; setCityList swaps in a new one.
     */
    MySpinnerAdapter cityAdapter;
    SessionManager sessionManager;
    String ID;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_complaint1_fragment,null);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        HashMap<String ,String> id = sessionManager.getUserDetail();
        ID =  id.get("ID");

        save_complaint = view.findViewById(R.id.save_complaint);

        NameProvider = view.findViewById(R.id.NameProvider);

        // شركة التأمين
        insuranceCompanySpinner = view.findViewById(R.id.spinner_label);
        // Position 0 of each resource array is treated as "nothing chosen" by checkSpinnersValue.
        insuranceCompanyList = Arrays.asList(getResources().getStringArray(R.array.CompanyItems));
        MySpinnerAdapter spinnerArrayAdapter = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn,insuranceCompanyList );
        spinnerArrayAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        insuranceCompanySpinner.setAdapter(spinnerArrayAdapter);


        //المحافظة
        governorateSpinner = view.findViewById(R.id.spinner_label2);
        governorateList = Arrays.asList(getResources().getStringArray(R.array.city));
        MySpinnerAdapter spinnerArrayAdapter2 = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn,governorateList );
        spinnerArrayAdapter2.setDropDownViewResource(R.layout.row_spn_dropdown);
        governorateSpinner.setAdapter(spinnerArrayAdapter2);

        // load the areas of the selected governorate into the area spinner
        governorateSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner view, View v, int position, long id) {
                // Positions 1 to 14 each pick their own area array; for example, position 4 loads
                // Aleppoareas. Position 0 or any index above 14 leaves the current area list in
                // place.
                if (position == 1) {
                    // Copying into an ArrayList gives a resizable list instead of the fixed-size
                    // view from Arrays.asList.
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Damasreas)));
                    setCityList(cityList);
                } else if (position == 2) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Trtusareas)));
                    setCityList(cityList);
                }  else if (position == 3) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Latakiaareas)));
                    setCityList(cityList);
                }else if (position == 4) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Aleppoareas)));
                    setCityList(cityList);
                }  else if (position == 5) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Hamahareas)));
                    setCityList(cityList);
                }else if (position == 6) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Homsareas)));
                    setCityList(cityList);
                }  else if (position == 7) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Alsoedaareas)));
                    setCityList(cityList);
                }else if (position == 8) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.RefDamas)));
                    setCityList(cityList);
                } else if (position == 9) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.konitrarea)));
                    setCityList(cityList);
                } else if (position == 10) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.draaear)));
                    setCityList(cityList);
                } else if (position == 11) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.dyrzorarea)));
                    setCityList(cityList);
                }else if (position == 12) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Alhaske)));
                    setCityList(cityList);
                }  else if (position == 13) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.alrka)));
                    setCityList(cityList);
                }else if (position == 14) {
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.adleb)));
                    setCityList(cityList);
                }

                // Runs for every selection, including unmatched positions, so the area falls back
                // to its first entry whenever the governorate changes.
                citySpinner.setSelection(0);
            }
        });


        //المنطقة
        citySpinner = view.findViewById(R.id.spinner_label3);
        // Holds a single placeholder until a governorate is chosen, so the area check fails at
        // position 0 until then.
        cityList = new LinkedList<>();
        cityList.add(" - المنطقة - ");

        cityAdapter = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn,cityList );
        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        citySpinner.setAdapter(cityAdapter);

        //  إدارة النفقات
        mangementExpenseSpinner = view.findViewById(R.id.spinner_label4);
        mangementExpenseList= Arrays.asList(getResources().getStringArray(R.array.mangenfkat));
        MySpinnerAdapter spinnerArrayAdapter3 = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn,mangementExpenseList );
        spinnerArrayAdapter3.setDropDownViewResource(R.layout.row_spn_dropdown);
        mangementExpenseSpinner.setAdapter(spinnerArrayAdapter3);

        //مقدم الخدمة
        serviceProviderSpinner = view.findViewById(R.id.spinner_label5);
        serviceProviderList=Arrays.asList(getResources().getStringArray(R.array.HealthService));
        MySpinnerAdapter spinnerArrayAdapter4= new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn,serviceProviderList );
        spinnerArrayAdapter4.setDropDownViewResource(R.layout.row_spn_dropdown);
        serviceProviderSpinner.setAdapter(spinnerArrayAdapter4);

        save_complaint.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both checks run before the && test, so one click can show the list toast and the
                // name field error together.
                boolean spinner = checkSpinnersValue();
                boolean ifExist = checkNameProvider();

                if (spinner && ifExist)
                {
                    // Goes through the child manager of the static
                    // RootAddComplaintFragment.instance. add, not replace, keeps this step
                    // under step 2, and back pops to it.
                    FragmentTransaction transaction = RootAddComplaintFragment.instance.getChildFragmentManager().beginTransaction();
                    transaction.add(R.id.root_frame, new AddComplaintStep2Fragment(getData()));
                    transaction.addToBackStack("");
                    transaction.commitAllowingStateLoss();
                    // block repeated submissions for ten seconds
                    save_complaint.setEnabled(false);
                    // Runs 10000 ms with 10 ms ticks; only onFinish does anything.
                    new CountDownTimer(10000,10)
                    {

                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            save_complaint.setEnabled(true);
                        }
                    }.start();
                }

            }
        });



    }
    /**
     * The given context must be an AppCompatActivity, or the cast throws ClassCastException. If no
     * fragment carries the tag yet, the fragment is added under that tag and a back stack entry of
     * the same name. Otherwise the existing fragment is shown and the passed one is ignored.
     */
    public static void attachFragment(int containerId, Fragment fragment, Context context, String tag) {
        FragmentManager fm = (
                (AppCompatActivity) context).getSupportFragmentManager();
        fm.findFragmentByTag(tag);

        FragmentTransaction ft = fm.beginTransaction();
        if (fm.findFragmentByTag(tag) == null) {
            ft.add(containerId, fragment, tag);
            ft.addToBackStack(tag);
            ft.commit();
        } else {
            ft.show(fm.findFragmentByTag(tag)).commit();
        }
    }
    /**
     * Reads each list's selected item text and the raw name text; call it only after both checks
     * pass, so that no field still holds a placeholder.
     */
    Complaint getData() {
        Complaint complaint = new Complaint();

        complaint.setTaminComp(insuranceCompanySpinner.getSelectedItem().toString());
        complaint.setCity(governorateSpinner.getSelectedItem().toString());
        complaint.setArea(citySpinner.getSelectedItem().toString());
        complaint.setMangementExpense(mangementExpenseSpinner.getSelectedItem().toString());
        complaint.setServiceProvider(serviceProviderSpinner.getSelectedItem().toString());
        complaint.setNameProvider(NameProvider.getText().toString());

        return complaint;
    }
    /**
     * Checks in on-screen order and reports only the first list still on position 0.
     */
    boolean checkSpinnersValue() {
        if ( insuranceCompanySpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار شركة التأمين", "long", "red").show();
            return false;
        } else if (governorateSpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار المحافظة", "long", "red").show();
            return false;
        } else if (citySpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار المنطقة", "long", "red").show();
            return false;
        } else if (mangementExpenseSpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار مقدمي الخدمات التأمينية", "long", "red").show();
            return false;
        } else if (serviceProviderSpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار مقدم الخدمة", "long", "red").show();
            return false;
        } else
            return true;


    }
    /**
     * Rejects empty text and text made only of digits, Western 0-9 or Arabic-Indic ٠-٩. For
     * example, "123" and "١٢٣" fail, while "Clinic 5" passes. Text of only spaces has nonzero
     * length and no digits, so it passes.
     */
    boolean checkNameProvider() {
        String str = NameProvider.getText().toString();
        if (str.length()==0) {
            NameProvider.setError("لا يمكن أن يكون مقدم الخدمة فارغ");
            return false;
        } else if (str.matches("[0-9٠-٩]+")) {
            NameProvider.setError("يرجى كتابة اسم مقدم الخدمة بشكل صحيح");
            return false;
        }else
            return true;

    }


    /**
     * Builds a new adapter for each list instead of changing the old one in place, so the spinner
     * always shows exactly the list passed in.
     */
    void setCityList(List<String> list) {
        cityAdapter = new MySpinnerAdapter(
                MainActivity.activity, R.layout.row_spn, list);
        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        citySpinner.setAdapter(cityAdapter);
    }

}
