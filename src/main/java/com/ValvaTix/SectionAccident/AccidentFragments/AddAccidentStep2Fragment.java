/*
 * Collects the second step of an accident report. It fills five spinners from string-array
 * resources, reads a contract number, and hands the selections plus the image file from the
 * earlier step to AddAccidentStep3Fragment. The file is kept in the fragment arguments, so
 * onCreate can read it back whether the fragment was built by hand or recreated by the framework.
 * Picking an insurance type swaps the company list, and picking a governorate swaps the area list.
 * Each swap resets the dependent spinner to position 0, which validation treats as "not chosen".
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.MySpinnerAdapter;
import com.ValvaTix.R;
import com.ValvaTix.SectionAccident.Accident;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.rey.material.widget.Spinner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

public class AddAccidentStep2Fragment extends Fragment  {

    /**
     * Holds the insurance contract number. checkContractId rejects it only when it is empty, and
     * getData copies its text as typed.
     */
    EditText contract_id;
    /**
     * Replaced by setCityList every time the governorate changes, so it always refers to the
     * adapter currently attached to citySpinner.
     */
    MySpinnerAdapter cityAdapter;
    /**
     * Replaced by setInsuranceCompanyList whenever the insurance type changes, in the same way as
     * cityAdapter.
     */
    MySpinnerAdapter insuranceCompanyAdapter;


    // this is the spinner for governorate
    Spinner governorateSpinner;
    // this is the spinner for accident area
    Spinner citySpinner;
    // this is the spinner for the insurance type
    Spinner insuranceTypeSpinner;
    // this is the spinner for the insurance company
    Spinner insuranceCompanySpinner;

    // this is the spinner for the injury type
    Spinner  injuryTypeSpinner;

    TextView Step1;
    LinearLayout send;
    /**
     * Passed in by the previous step and handed unchanged to step 3; nothing in this class opens
     * the file.
     */
    File  resizedFile;
    SessionManager sessionManager;
    String ID;

    /*
     * this is the list of the insurance type, insurance company, governorates, and accident areas for each governorate
     * */
    List<String> insuranceTypeList = new ArrayList<>();
    List<String> insuranceCompanyList = new ArrayList<>();
    List<String> governorateList = new ArrayList<>();
    List<String> cityList = new LinkedList<>();
    List<String> injuryTypeList  = new ArrayList<>();



    /**
     * Puts the file in the argument bundle as well as the field, because the framework recreates
     * fragments through the no-argument constructor and only the arguments survive.
     */
    public AddAccidentStep2Fragment(File resizedFile) {
        this.resizedFile = resizedFile;
        Bundle arguments = new Bundle();
        arguments.putSerializable("resizedFile", resizedFile);
        setArguments(arguments);
    }

    /**
     * Used by the framework on recreation, after which the arguments saved with the earlier
     * instance are restored before onCreate runs.
     */
    public AddAccidentStep2Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads the file back from the arguments. On first creation this repeats the constructor's
        // value, and after recreation it is the only source.
        resizedFile = (File) getArguments().getSerializable("resizedFile");
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates with a null parent; the fragment manager attaches the returned view to the
        // container itself.
        return inflater.inflate(R.layout.add_accident2_fragment, null);
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Built from the hosting activity; the user ID is taken from its detail map under the key
        // "ID".
        sessionManager=new SessionManager(getActivity());
        // get the user ID
        ID = sessionManager.getUserDetail().get("ID");

        contract_id =  view.findViewById(R.id.contract_id);
        // the send button
        send =  view.findViewById(R.id.send);
        // the Step1
        Step1 =  view.findViewById(R.id.Step1);
        // the first spinner for insurance types
        insuranceTypeSpinner =  view.findViewById(R.id.spinner_label);
        // Arrays.asList returns a fixed-size list backed by the resource array. Entry 0 of each
        // array acts as the "nothing chosen" entry that checkSpinnersValue rejects.
        insuranceTypeList = Arrays.asList(getResources().getStringArray(R.array.TameenType));
        MySpinnerAdapter spinnerAdapter = new MySpinnerAdapter(MainActivity.activity,R.layout.row_spn, insuranceTypeList);
        spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        insuranceTypeSpinner.setAdapter(spinnerAdapter);
        // Position 1 loads CompanyAccident. Any other position, including the placeholder at 0,
        // falls back to CompanyItems, the same list loaded at start-up.
        insuranceTypeSpinner.setOnItemSelectedListener(new com.rey.material.widget.Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(com.rey.material.widget.Spinner parent, View view, int position, long id) {
                if(position == 1){
                    insuranceCompanyList = Arrays.asList(getResources().getStringArray(R.array.CompanyAccident));
                    setInsuranceCompanyList(insuranceCompanyList);
                }else{
                    insuranceCompanyList = Arrays.asList(getResources().getStringArray(R.array.CompanyItems));
                    setInsuranceCompanyList(insuranceCompanyList);
                }
                // A new adapter has just been attached, so the company selection returns to
                // position 0. For example, switching type from 1 to 2 shows CompanyItems again,
                // and send is refused until a company is picked.
                insuranceCompanySpinner.setSelection(0);
            }
        });

        // the insurance company spinner
        insuranceCompanySpinner =  view.findViewById(R.id.spinner_label2);
        // The initial company list matches what the type listener shows for any position other
        // than 1.
        insuranceCompanyList = Arrays.asList(getResources().getStringArray(R.array.CompanyItems));
        insuranceCompanyAdapter = new MySpinnerAdapter(MainActivity.activity,R.layout.row_spn, insuranceCompanyList);
        insuranceCompanyAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        insuranceCompanySpinner.setAdapter(insuranceCompanyAdapter);

        // the insurance injuryType spinner
        injuryTypeSpinner =  view.findViewById(R.id.spinner_label6);
        injuryTypeList = Arrays.asList(getResources().getStringArray(R.array.injuryType));
        spinnerAdapter = new MySpinnerAdapter(MainActivity.activity,R.layout.row_spn, injuryTypeList);
        spinnerAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        injuryTypeSpinner.setAdapter(spinnerAdapter);

        // the city spinner
        citySpinner =  view.findViewById(R.id.spinner_label4);
        // The city list starts anew with one placeholder entry, so the area spinner has a
        // position 0 before any governorate is chosen.
        cityList = new LinkedList<>();
        cityList.add(" - المنطقة - ");
        cityAdapter = new MySpinnerAdapter(MainActivity.activity,R.layout.row_spn, cityList);
        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        citySpinner.setAdapter(cityAdapter);

        // the governorate spinner
        governorateSpinner =  view.findViewById(R.id.spinner_label3);
        // Positions 1 to 14 of this array are matched one by one to the area arrays in the
        // listener below. Changing the order of R.array.city means changing those branches to
        // match.
        governorateList = Arrays.asList(getResources().getStringArray(R.array.city));
        MySpinnerAdapter governorateAdapter = new MySpinnerAdapter(MainActivity.activity,R.layout.row_spn, governorateList);
        governorateAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        governorateSpinner.setAdapter(governorateAdapter);
        governorateSpinner.setOnItemSelectedListener(new com.rey.material.widget.Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(com.rey.material.widget.Spinner parent, View view, int position, long id) {
                // Each branch copies one area array into a new ArrayList and attaches a fresh
                // adapter; for example, position 3 loads Latakiaareas. Position 0, or any position
                // above 14, matches no branch and leaves the previous area list in place.
                if(position == 1){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Damasreas)));
                    setCityList(cityList);
                }
                else if(position == 2){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Trtusareas)));
                    setCityList(cityList);
                }
                else if(position == 3){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Latakiaareas)));
                    setCityList(cityList);
                }
                else if(position == 4){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Aleppoareas)));
                    setCityList(cityList);
                }
                else if(position == 5){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Hamahareas)));
                    setCityList(cityList);
                }
                else if(position == 6){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Homsareas)));
                    setCityList(cityList);
                }

                else if(position == 7){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Alsoedaareas)));
                    setCityList(cityList);
                }

                else if(position == 8){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.RefDamas)));
                    setCityList(cityList);
                }

                else if(position == 9){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.konitrarea)));
                    setCityList(cityList);
                }

                else if(position == 10){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.draaear)));
                    setCityList(cityList);
                }

                else if(position == 11){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.dyrzorarea)));
                    setCityList(cityList);
                }

                else if(position == 12){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.Alhaske)));
                    setCityList(cityList);
                }
                else if(position == 13){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.alrka)));
                    setCityList(cityList);
                }
                else if(position == 14){
                    cityList = new ArrayList<>(Arrays.asList(getResources().getStringArray(R.array.adleb)));
                    setCityList(cityList);
                }

                // Runs after every governorate change, so an area left over from the previous list
                // has to be chosen again before it can be sent.
                citySpinner.setSelection(0);
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Both checks run before they are combined. The contract field can therefore show
                // its error in the same tap as a spinner toast.
                boolean checkSpinnersValue = checkSpinnersValue();
                boolean checkContractId = checkContractId();

                if(checkSpinnersValue && checkContractId){
                    // getData captures the selections as they stand at the moment of the click.
                    AddAccidentStep3Fragment addAccidentStep3Fragment = new AddAccidentStep3Fragment(resizedFile, getData());
                    // The transaction goes through the child manager of
                    // RootAddAccidentFragment.instance and is added to its back stack.
                    // This is what lets Step1 pop back to this screen.
                    FragmentTransaction transaction = RootAddAccidentFragment.instance.getChildFragmentManager().beginTransaction();
                    transaction.replace(R.id.root_frame, addAccidentStep3Fragment);
                    transaction.addToBackStack("");
                    transaction.commit();

                    // Disables send for 10000 ms. The onTick is empty and fires every 10 ms, and
                    // onFinish turns the button back on. Repeated taps within that window cannot
                    // push further step-3 screens onto the back stack.
                    send.setEnabled(false);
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

        Step1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Pops the top entry of the root fragment's child back stack, which shows the
                // screen that was beneath this one.
                RootAddAccidentFragment.instance.getChildFragmentManager().popBackStack();
            }
        });

    }

    /**
     * Stores each spinner's selected item as display text, not its position. The governorate goes
     * to setCity and the area spinner's value goes to setArea.
     */
    Accident getData(){
        Accident accident = new Accident();
        accident.setTaminType(insuranceTypeSpinner.getSelectedItem().toString());
        accident.setTaminComp(insuranceCompanySpinner.getSelectedItem().toString());
        accident.setCity(governorateSpinner.getSelectedItem().toString());
        accident.setArea(citySpinner.getSelectedItem().toString());
        accident.setInfectionType(injuryTypeSpinner.getSelectedItem().toString());
        accident.setContractNumber(contract_id.getText().toString());

        return accident;
    }

    boolean checkContractId(){
        // Only an empty string fails; text made of spaces passes.
        if(contract_id.getText().toString().length() == 0){
            contract_id.setError("لا يمكن أن يكون رقم عقد التأمين فارغ");
            return false;
        }
        return true;
    }

    /**
     * Checks type, company, governorate, area, then injury type, and stops at the first spinner
     * still at position 0. Only one toast appears per tap.
     */
    boolean checkSpinnersValue(){

        if(insuranceTypeSpinner.getSelectedItemPosition() == 0){
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار نوع التأمين", "long", "red").show();
            return false;
        }

        else if(insuranceCompanySpinner.getSelectedItemPosition() == 0){
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار شركة التأمين", "long", "red").show();
            return false;
        }

        else if(governorateSpinner.getSelectedItemPosition() == 0){
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار المحافظة", "long", "red").show();
            return false;
        }

        else if(citySpinner.getSelectedItemPosition() == 0){
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار المنطقة", "long", "red").show();
            return false;
        }
        else if(injuryTypeSpinner.getSelectedItemPosition() == 0){
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار نوع الاصابة", "long","red").show();
            return false;
        }
        return true;
    }


    /**
     * Attaches a new adapter built on the given list instead of changing the old one. The caller's
     * list, also held in cityList, backs what the spinner shows.
     */
    void setCityList(List<String> list){
        cityAdapter = new MySpinnerAdapter(MainActivity.activity,R.layout.row_spn, list);
        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        citySpinner.setAdapter(cityAdapter);
    }

    /**
     * Follows the same pattern as setCityList for the company spinner; the caller resets the
     * selection afterwards.
     */
    void setInsuranceCompanyList(List<String> list){
        insuranceCompanyAdapter = new MySpinnerAdapter(MainActivity.activity,R.layout.row_spn, list);
        insuranceCompanyAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        insuranceCompanySpinner.setAdapter(insuranceCompanyAdapter);
    }

}
