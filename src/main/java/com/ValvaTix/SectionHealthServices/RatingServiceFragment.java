/*
 * Shows a form where the signed-in user picks an insurance company, a governorate, an area, a
 * management-expense entry and a service provider from five spinners, gives two star ratings and
 * types a suggestion, then posts everything as one "Rate" request. Each spinner list comes from a
 * string-array resource, except the area spinner, whose list is swapped whenever a governorate is
 * chosen. The save button runs checkSpinnersValue and checkRatesValue, and only when both pass
 * does it call SaveRateRequest. SaveRateRequest builds the saveRate callback before sending the
 * request, and that callback hides the progress dialog and clears the form on success.
 */
package com.ValvaTix.SectionHealthServices;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.MySpinnerAdapter;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.RefreshFragmentInterface;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.android.volley.VolleyError;
import com.rey.material.widget.Spinner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * A simple {@link Fragment} subclass.
 */
public class RatingServiceFragment extends Fragment implements RefreshFragmentInterface {

    MaterialRatingBar service_rate, company_rate;
    EditText suggestion;
    LinearLayout save_rate;
    /**
     * Position 0 of every spinner counts as "nothing chosen" in checkSpinnersValue, so the first
     * entry of each list acts as a placeholder.
     */
    Spinner insuranceCompanySpinner , governorateSpinner , citySpinner , mangementExpenseSpinner ,serviceProviderSpinner;
    /**
     * Reassigned by setCityList on each governorate change, so it refers to the adapter of the
     * list currently shown in citySpinner.
     */
    MySpinnerAdapter cityAdapter;
    List<String> insuranceCompanyList = new ArrayList<>(), governorateList = new ArrayList<>(), cityList = new ArrayList<>()
            , mangementExpenseList = new ArrayList<>(), serviceProviderList = new ArrayList<>();
    /**
     * User id read from the session in onViewCreated and sent as User_id with each rating.
     */
    String ID;
    SessionManager sessionManager;
    /**
     * Response callback handed to Requests; SaveRateResponse builds a new one before each request.
     */
    IResultString saveRate;
    /**
     * Progress dialog shown while a request is pending; the callback hides it on both success and
     * failure.
     */
    CustomProgressDialog dialog;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,  Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.rate_service_fragment, null);


    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        sessionManager = new SessionManager(getActivity());
        // If the session map has no "ID" entry, ID is null and that null goes into the request
        // parameters.
        HashMap<String, String> user = sessionManager.getUserDetail();
        ID = user.get("ID");

        service_rate = view.findViewById(R.id.service_rate) ;
        company_rate = view.findViewById(R.id.company_rate) ;
        suggestion = view.findViewById(R.id.suggestion) ;
        save_rate = view.findViewById(R.id.save_rate);




        //1- insuranceCompanySpinner
        insuranceCompanySpinner = view.findViewById(R.id.spinner_label);
        // get insurance Company items from resources
        insuranceCompanyList = Arrays.asList(getResources().getStringArray(R.array.CompanyItems));
        final MySpinnerAdapter insuranceCompanyAdapter = new MySpinnerAdapter(MainActivity.activity, R.layout.row_spn, insuranceCompanyList);
        insuranceCompanyAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        insuranceCompanySpinner.setAdapter(insuranceCompanyAdapter);


        //2-  governorate spinner
        governorateSpinner = view.findViewById(R.id.spinner_label2) ;
        governorateList = Arrays.asList(getResources().getStringArray(R.array.city));
       final MySpinnerAdapter  governorateAdapter = new MySpinnerAdapter(MainActivity.activity, R.layout.row_spn, governorateList);
        governorateAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        governorateSpinner.setAdapter(governorateAdapter);
        // Positions 1 to 14 load that governorate's area array into citySpinner, for example
        // position 4 loads R.array.Aleppoareas; position 0 leaves the current area list in place.
        governorateSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            @Override
            public void onItemSelected(Spinner adapterView, View view, int position, long id) {

                if(position==1){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Damasreas));
                    setCityList(cityList);

                }

                else if(position==2){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Trtusareas));
                    setCityList(cityList);
                }

                else if(position==3){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Latakiaareas));
                    setCityList(cityList);
                }

                else if(position==4){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Aleppoareas));
                    setCityList(cityList);
                }

                else if(position==5){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Hamahareas));
                    setCityList(cityList);
                }

                else if(position==6){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Homsareas));
                    setCityList(cityList);
                }

                else if(position==7){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Alsoedaareas));
                    setCityList(cityList);
                }

                else if(position==8){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.RefDamas));
                    setCityList(cityList);
                }

                else if(position==9){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.konitrarea));
                    setCityList(cityList);
                }

                else if(position==10){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.draaear));
                    setCityList(cityList);
                }

                else if(position==11){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.dyrzorarea));
                    setCityList(cityList);
                }

                else if(position==12){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.Alhaske));
                    setCityList(cityList);
                }

                else if(position==13){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.alrka));
                    setCityList(cityList);
                }

                else if(position==14){
                    cityList = Arrays.asList(getResources().getStringArray(R.array.adleb));
                    setCityList(cityList);
                }
                // Runs for every position, so an area picked under an earlier governorate is never
                // kept and checkSpinnersValue rejects the form until an area is chosen again.
                citySpinner.setSelection(0);


            }
        });



        //3- city spinner
        citySpinner = view.findViewById(R.id.spinner_label3) ;
        // A new list with only the placeholder at position 0, also when the view is made again
        // after a governorate had put its fixed-size area list here.
        cityList = new ArrayList<>();
        cityList.add("المنطقة");
        cityAdapter = new MySpinnerAdapter(MainActivity.activity, R.layout.row_spn, cityList);
        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        // Until a governorate is picked, the area spinner holds only the placeholder, so the form
        // cannot pass checkSpinnersValue.
        citySpinner.setAdapter(cityAdapter);


        //4- mangementExpenseSpinner
        mangementExpenseSpinner = view.findViewById(R.id.spinner_label4);
        mangementExpenseList = Arrays.asList(getResources().getStringArray(R.array.mangenfkat));
        final MySpinnerAdapter mangementExpenseAdapter = new MySpinnerAdapter(MainActivity.activity, R.layout.row_spn, mangementExpenseList);
        mangementExpenseAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        mangementExpenseSpinner.setAdapter(mangementExpenseAdapter);


        //5-  serviceProvider
        serviceProviderSpinner = view.findViewById(R.id.spinner_label5) ;
        // get serviceProvider items from resources
        serviceProviderList = Arrays.asList(getResources().getStringArray(R.array.HealthService));
        final MySpinnerAdapter serviceProviderAdapter = new MySpinnerAdapter(MainActivity.activity, R.layout.row_spn, serviceProviderList);
        serviceProviderAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        serviceProviderSpinner.setAdapter(serviceProviderAdapter);



        save_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Both checks run before the test, so when a spinner and a rating are both
                // missing, the user can see two error toasts at once.
                boolean isSpinnersChecked = checkSpinnersValue();
                boolean isRateChecked = checkRatesValue();

                if (isSpinnersChecked && isRateChecked) {
                    SaveRateRequest();

                    // block repeated submissions for 10 seconds
                    save_rate.setEnabled(false);
                    // The timer is used only for onFinish: it ticks every 10 ms with nothing to do
                    // and re-enables the button after 10000 ms, whatever the request's outcome.
                    new CountDownTimer(10000, 10) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            save_rate.setEnabled(true);
                        }
                    }.start();
                }

            }
        });
    }





    void SaveRateRequest(){
        dialog = new CustomProgressDialog(getActivity());
        dialog.Show("جاري إرسال البيانات ...");
        // Must run before Requests is constructed, because the constructor takes saveRate; calling
        // it afterwards would pass the previous callback, or null on the first save.
        SaveRateResponse();
        Requests Saverequests = new Requests(saveRate, getActivity());
        HashMap<String, String> params = new HashMap<>();

        // Spinner values are sent as their displayed text, not as positions.
        params.put("User_id", ID);
        params.put("TaminComp", insuranceCompanySpinner.getSelectedItem().toString());
        params.put("City", governorateSpinner.getSelectedItem().toString());
        params.put("Area", citySpinner.getSelectedItem().toString());
        params.put("MangementExpense", mangementExpenseSpinner.getSelectedItem().toString());
        params.put("ServiceProvider", serviceProviderSpinner.getSelectedItem().toString());
        // Ratings are sent in the float's string form: 3.5 stars becomes "3.5" and 4 stars becomes
        // "4.0".
        params.put("RateProvider", String.valueOf(service_rate.getRating()));
        params.put("RateMangement", String.valueOf(company_rate.getRating()));
        params.put("Suggestions", suggestion.getText().toString());


        // Posts to the "Rate" endpoint; the result comes back through saveRate, which hides the
        // dialog shown above.
        Saverequests.PostRequest("Rate", params);
    }



    /**
     * Builds the callback for one save; both outcomes hide the dialog created in SaveRateRequest
     * and show a toast.
     */
    private void SaveRateResponse() {
        saveRate = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                dialog.Hide();
                ToastOverride.displayCustomToast(getActivity(), "تم حفظ التقييم بنجاح", "long", "green").show();

                // On success the form is reset, so a second submission fails the checks until
                // every field is filled again; the area spinner keeps the last governorate's list
                // but goes back to its first entry.
                suggestion.setText("");
                service_rate.setRating(0);
                company_rate.setRating(0);

                insuranceCompanySpinner.setSelection(0);
                governorateSpinner.setSelection(0);
                citySpinner.setSelection(0);
                mangementExpenseSpinner.setSelection(0);
                serviceProviderSpinner.setSelection(0);

            }

            @Override
            public void notifyError(VolleyError error, String message) {
                // On failure the entered values stay, so the user can retry once the timer
                // re-enables the button.
                dialog.Hide();
                ToastOverride.displayCustomToast(getActivity(), "فشل عملية حفظ التقييم", "long", "red").show();
            }
        };
    }



    /**
     * Builds a new adapter for the given list instead of changing the old one, then stores it in
     * cityAdapter and binds it to citySpinner.
     */
    void setCityList(List<String> List) {
        cityAdapter = new MySpinnerAdapter(MainActivity.activity, R.layout.row_spn, List);
        cityAdapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        citySpinner.setAdapter(cityAdapter);
    }



    /**
     * A rating of 0 counts as "not rated"; the service rating is checked first, and only the first
     * missing rating gets a toast.
     */
    boolean checkRatesValue() {
        if (service_rate.getRating() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى تقييم الخدمة", "long", "red").show();
            return false;
        } else if ( company_rate.getRating() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى تقييم الرضى عن شركة الإدارة", "long", "red").show();
            return false;
        }

        return true;
    }


    /**
     * Returns false and sets an error on the suggestion field only when the text is empty; any
     * non-empty text, even spaces, passes.
     */
    boolean checkSuggestion(){
        if (suggestion.getText().toString().length() == 0) {
            suggestion.setError("لا يمكن أن يكون الاقتراح فارغ");
            return false;
        }
        return true;
    }

    /**
     * Checks the five spinners in screen order and stops at the first one still on position 0,
     * with one toast for that spinner; for example, with a company and a governorate chosen but no
     * area, only the area toast appears.
     */
    boolean checkSpinnersValue() {
        if (insuranceCompanySpinner.getSelectedItemPosition() == 0) {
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
        }
        return true;
    }




    /**
     * Nothing is reloaded when this fragment becomes visible, so the form keeps its current
     * entries.
     */
    @Override
    public void fragmentBecameVisible() {

    }
}
