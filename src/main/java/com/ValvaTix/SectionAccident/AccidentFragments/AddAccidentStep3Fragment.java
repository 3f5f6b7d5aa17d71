/*
 * Third step of the accident report: it collects the police document number, the address, how many
 * cars were damaged and their details, an accident icon and the device location, then submits
 * them. The image file and the earlier steps' data arrive through the fragment arguments. Pressing
 * send runs every check, then posts the report as JSON through Requests. That request's success
 * callback starts UploadMedia with the server-assigned ID to upload the image, and step 4 is shown
 * only after the upload succeeds. The location is fetched when the view is created and again on
 * resume, and kept in currentLocation, which sending requires.
 */
package com.ValvaTix.SectionAccident.AccidentFragments;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ValvaTix.Activities.MainActivity;
import com.ValvaTix.Adapters.CarAdapter;
import com.ValvaTix.Adapters.MySpinnerAdapter;
import com.ValvaTix.Models.AccidentIcon;
import com.ValvaTix.Models.Car;
import com.ValvaTix.Network.IResultString;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.SectionAccident.Accident;
import com.ValvaTix.Utils.CustomProgressDialog;
import com.ValvaTix.Utils.SessionManager;
import com.ValvaTix.Utils.ToastOverride;
import com.android.volley.VolleyError;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.rey.material.widget.Spinner;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AddAccidentStep3Fragment extends Fragment {
    File resizedFile;
    Accident AccidentData;
    String ID;
    Spinner affectedCarsSpinner;
    CarAdapter adapterCar;
    List<Car> carList;
    List<String> affectedCarsList = new ArrayList<String>();
    EditText police_document,accident_location;
    SessionManager sessionManager;
    TextView Step1, Step2;
    RecyclerView CarRecyclerView;
    TextView pick_accident_image;
    AccidentIcon accident;
    ImageView crash;
    LinearLayout send;
    IResultString sendAccident;
    FusedLocationProviderClient mFusedLocationClient;
    CustomProgressDialog dialog;
    /**
     * Stays null until a last-known location or a fresh single update arrives; checkLocation
     * blocks sending while it is null.
     */
    Location currentLocation;
    /**
     * Request code passed with the permission request and matched again in
     * onRequestPermissionsResult.
     */
    int PERMISSION_ID = 44;

    /**
     * Stores both values in the arguments as well as the fields, because the framework recreates
     * fragments through the no-arg constructor and onCreate then restores the fields from those
     * arguments.
     */
    public AddAccidentStep3Fragment(File resizedFile, Accident AccidentData) {
        this.resizedFile = resizedFile;
        this.AccidentData = AccidentData;
        Bundle arguments = new Bundle();
        arguments.putSerializable("resizedFile", resizedFile);
        arguments.putSerializable("AccidentData", AccidentData);
        setArguments(arguments);
    }

    public AddAccidentStep3Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reads back what the first constructor stored, so the fields survive recreation of the
        // fragment.
        resizedFile = (File) getArguments().getSerializable("resizedFile");
        AccidentData = (Accident) getArguments().getSerializable("AccidentData");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1000 is the request code set as target when the icon picker is opened from
        // pick_accident_image.
        if (requestCode == 1000) {
            if (resultCode == Activity.RESULT_OK) {
                // The chosen icon is what checkAccidentIcon requires, and its id is later sent as
                // Icon_id.
                accident = (AccidentIcon) data.getSerializableExtra("accident");
                pick_accident_image.setText("تعديل الصورة المختارة");
                // Both no-cache policies make Picasso fetch the icon from the network each time
                // instead of reusing a cached copy.
                Picasso.with(getActivity())
                        .load(Requests.GET_ACCIDENT_ICON + accident.getImage())
                        .memoryPolicy(MemoryPolicy.NO_CACHE)
                        .networkPolicy(NetworkPolicy.NO_CACHE)
                        .noFade()
                        .into(crash);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.add_accident3_fragment, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        sessionManager = new SessionManager(getActivity());
        HashMap<String, String> userDetails = sessionManager.getUserDetail();
        ID = userDetails.get("ID");
        police_document = view.findViewById(R.id.police_document);
        accident_location = view.findViewById(R.id.accident_location);
        pick_accident_image = view.findViewById(R.id.pick_accident_image);
        send = view.findViewById(R.id.send);
        crash = view.findViewById(R.id.crash);
        affectedCarsSpinner = view.findViewById(R.id.spinner_affected_cars);
        CarRecyclerView = view.findViewById(R.id.recycler_view);
        Step1 = view.findViewById(R.id.Step1);
        Step2 = view.findViewById(R.id.Step2);
        carList = new ArrayList<>();
        CarRecyclerView.setHasFixedSize(true);
        RecyclerView.LayoutManager lln = new LinearLayoutManager(MainActivity.context);
        CarRecyclerView.setLayoutManager(lln);
        CarRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapterCar = new CarAdapter(getActivity(), carList);
        CarRecyclerView.setAdapter(adapterCar);

        // The label sits at position 0 so that each count's position equals its number;
        // checkSpinnersValue rejects position 0.
        affectedCarsList.add(" - عدد السيارات المتضررة - ");
        affectedCarsList.add("1");
        affectedCarsList.add("2");
        affectedCarsList.add("3");
        affectedCarsList.add("4");
        affectedCarsList.add("5");
        affectedCarsList.add("6");
        affectedCarsList.add("7");
        affectedCarsList.add("8");
        affectedCarsList.add("9");
        affectedCarsList.add("10");
        MySpinnerAdapter adapter = new MySpinnerAdapter(MainActivity.activity, R.layout.row_spn, affectedCarsList);
        affectedCarsSpinner.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            // The position doubles as the car count: picking "3" at position 3 yields three blank
            // Car rows, and the label at position 0 yields none.
            public void onItemSelected(Spinner spinner, View view, int position, long id) {
                adapterCar.clear();
                // one empty car entry per selected damaged car
                for (int i = 0; i < position; i++) {
                    carList.add(new Car());
                }
                // The rows filled in through this adapter are what getCarsInformation reads back
                // when sending, so adapterCar must keep pointing at the adapter that is displayed.
                adapterCar = new CarAdapter(getActivity(), carList);
                CarRecyclerView.setAdapter(adapterCar);
                adapterCar.notifyDataSetChanged();


            }

        });

        adapter.setDropDownViewResource(R.layout.row_spn_dropdown);
        affectedCarsSpinner.setAdapter(adapter);

        pick_accident_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccidentImagesFragment accidentImagesFragment = AccidentImagesFragment.newInstance();
                // Registers this fragment as the target under code 1000, which onActivityResult
                // checks when the chosen icon comes back.
                accidentImagesFragment.setTargetFragment(AddAccidentStep3Fragment.this, 1000);
                FragmentTransaction ft = RootAddAccidentFragment.instance.getChildFragmentManager().beginTransaction();
                // Adding and hiding, rather than replacing, keeps this fragment and its typed
                // input alive while the picker is shown; the back stack entry lets back return
                // here.
                ft.add(R.id.root_frame, accidentImagesFragment);
                ft.hide(AddAccidentStep3Fragment.this);
                ft.addToBackStack(AddAccidentStep3Fragment.class.getName());
                ft.commit();
            }
        });

        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each check is called whether or not an earlier one failed, so every error
                // message and field error shows at once; valid ends true only if all five pass.
                boolean valid = true;
                valid = checkSpinnersValue();
                valid = checkPoliceDocument() ? valid : false;
                valid = checkAccidentLocation() ? valid : false;
                valid = checkAccidentIcon() ? valid : false;
                valid = checkLocation() ? valid : false;
                if (valid) {
                    SendAccidentRequest();
                    // Keeps send disabled for 10 seconds after a request starts, so repeated taps
                    // in that window start no second submission.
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
                // Two pops undo the two most recent entries on the root's child back stack, while
                // Step2 below undoes only one.
                RootAddAccidentFragment.instance.getChildFragmentManager().popBackStack();
                RootAddAccidentFragment.instance.getChildFragmentManager().popBackStack();
            }
        });

        Step2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RootAddAccidentFragment.instance.getChildFragmentManager().popBackStack();
            }
        });

        // Starts the location fetch as soon as the view exists, so a fix is usually ready by the
        // time send is pressed.
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        getLastLocation();

    }

    /**
     * Uses the last known location if there is one and otherwise asks for one fresh update. With
     * permissions missing it requests them, and onRequestPermissionsResult calls back in here.
     */
    @SuppressLint("MissingPermission")
    private void getLastLocation() {
        if (checkPermissions()) {
            if (isLocationEnabled()) {
                mFusedLocationClient.getLastLocation().addOnCompleteListener(
                        new OnCompleteListener<Location>() {
                            @Override
                            public void onComplete(Task<Location> task) {
                                // A failed task is treated the same as having no cached location.
                                Location location = task.isSuccessful() ? task.getResult() : null;
                                if (location == null) {
                                    requestNewLocationData();
                                } else {
                                    // Only latitude and longitude are copied; they are all
                                    // SendAccidentRequest reads.
                                    currentLocation = new Location("");
                                    currentLocation.setLatitude(location.getLatitude());
                                    currentLocation.setLongitude(location.getLongitude());
                                }
                            }
                        }
                );
            } else {
                // With location off, the settings screen opens; onResume fetches again when the
                // user returns with it on.
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivity(intent);
            }
        } else {

            // if permissions aren't available,
            // request for permissions
            requestPermissions();
        }
    }

    /**
     * Asks for a single high-accuracy update with zero intervals, so one fix is delivered as soon
     * as available and the request ends after it.
     */
    @SuppressLint("MissingPermission")
    private void requestNewLocationData() {

        // Initializing LocationRequest
        // object with appropriate methods
        LocationRequest mLocationRequest = new LocationRequest();
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        mLocationRequest.setInterval(0);
        mLocationRequest.setFastestInterval(0);
        mLocationRequest.setNumUpdates(1);

        // setting LocationRequest
        // on FusedLocationClient
        mFusedLocationClient = LocationServices.getFusedLocationProviderClient(getActivity());
        // Results go to mLocationCallback on the looper of the calling thread, here the one
        // running the task's completion callback.
        mFusedLocationClient.requestLocationUpdates(
                mLocationRequest, mLocationCallback,
                Looper.myLooper()
        );
    }

    /**
     * Fills currentLocation from the update that requestNewLocationData asked for, copying
     * latitude and longitude the same way as the last-known path.
     */
    private LocationCallback mLocationCallback = new LocationCallback() {

        @Override
        public void onLocationResult(LocationResult locationResult) {
            Location mLastLocation = locationResult.getLastLocation();
            currentLocation = new Location("");
            currentLocation.setLatitude(mLastLocation.getLatitude());
            currentLocation.setLongitude(mLastLocation.getLongitude());
        }
    };

    /**
     * Both coarse and fine location must be granted; either one missing counts as no permission.
     */
    private boolean checkPermissions() {
        return ActivityCompat.checkSelfPermission(getActivity(),
                Manifest.permission.ACCESS_COARSE_LOCATION) ==
                PackageManager.PERMISSION_GRANTED &&
                ActivityCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.ACCESS_FINE_LOCATION) ==
                        PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermissions() {
        ActivityCompat.requestPermissions(getActivity(), new String[]{
                        Manifest.permission.ACCESS_COARSE_LOCATION,
                        Manifest.permission.ACCESS_FINE_LOCATION},
                PERMISSION_ID
        );
    }

    /**
     * Either the GPS or the network provider being on is enough.
     */
    private boolean isLocationEnabled() {
        LocationManager locationManager = (LocationManager) getActivity().getSystemService(
                Context.LOCATION_SERVICE
        );
        return locationManager.isProviderEnabled(
                LocationManager.GPS_PROVIDER
        ) || locationManager.isProviderEnabled(
                LocationManager.NETWORK_PROVIDER
        );
    }

    @Override
    public void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == PERMISSION_ID) {
            // Only the first result, for coarse location, is inspected; getLastLocation then
            // checks both permissions again before using them.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLastLocation();
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refetches on every return to this fragment with location on, covering the way back
        // from location settings; with it still off, the settings screen is not opened again.
        if (checkPermissions() && isLocationEnabled()) {
            getLastLocation();
        }
    }

    /**
     * Expects accident and currentLocation to be non-null, which the send click's checks guarantee
     * before calling this.
     */
    void SendAccidentRequest() {
        // Must come first: it builds the sendAccident callback that the Requests object below is
        // given.
        SendAccidentResponse();
        Requests requests = new Requests(sendAccident, getActivity());
        JSONObject data = new JSONObject();
        try {

            data.put("Icon_id", String.valueOf(accident.getId()));
            data.put("ContractNumber", AccidentData.getContractNumber());
            data.put("TaminType", AccidentData.getTaminType());
            data.put("TaminComp", AccidentData.getTaminComp());
            data.put("City", AccidentData.getCity());
            data.put("Area", AccidentData.getArea());
            // Sends the spinner item's text, e.g. "3", not its position.
            data.put("NumberCarDamaged",affectedCarsSpinner.getSelectedItem().toString());
            data.put("PoliceDocNumber", police_document.getText().toString());
            data.put("FullAddress", accident_location.getText().toString());
            data.put("InfectionType", AccidentData.getInfectionType());
            // x carries the latitude and y the longitude.
            data.put("x", String.valueOf(currentLocation.getLatitude()));
            data.put("y", String.valueOf(currentLocation.getLongitude()));

            List<Car> CarList = new ArrayList<>();
            CarList = adapterCar.getCarsInformation();
            // A null list stops the submission with a toast: no dialog is shown and no request is
            // made.
            if (CarList == null) {
                ToastOverride.displayCustomToast(getActivity(), "يرجى تعبئة معلومات السيارات بشكل صحيح " + "،" + " رقم السيارة يجب أن يكون مؤلف من 6 أرقام", "long", "red").show();
            } else {
                JSONArray carNumbers = new JSONArray();
                for (int i = 0; i < CarList.size(); i++) {
                    JSONObject carNumber = new JSONObject();
                    // A car whose fields fail to serialize is still appended below, holding only
                    // the fields that were put before the failure.
                    try {
                        carNumber.put("CarNumber", CarList.get(i).getNumber());
                        carNumber.put("CarCity", CarList.get(i).getCity());


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    carNumbers.put(carNumber);
                }

                data.put("CarNumbers", carNumbers);
                // The dialog stays up across both network steps; it is hidden by notifyError, or
                // by UploadMedia's success or failure callbacks.
                dialog = new CustomProgressDialog(getActivity());
                dialog.Show("جاري إرسال البيانات ...");
                requests.PostAccidentRequest("Accident", data);

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the callback for the report request: on success the server's JSON reply must carry an
     * integer ID, which becomes the id the image upload is attached to.
     */
    private void SendAccidentResponse() {
        sendAccident = new IResultString() {
            @Override
            public void notifySuccess(String response) {
                try {
                    JSONObject accidentResponse = new JSONObject(response);
                    // Uploads the step's resized image under the new report's ID; step 4 is
                    // reached only from this upload's success.
                    UploadMedia uploadMedia = new UploadMedia(getActivity(), resizedFile, accidentResponse.getInt("ID"));
                    uploadMedia.execute();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void notifyError(VolleyError error, String requestType) {
                // Hides the progress dialog when the report request fails.
                dialog.Hide();
            }
        };

    }

    /**
     * Uploads the image file as a multipart post tied to the report id, then moves to step 4 on
     * success or shows an error toast on failure.
     */
    @SuppressLint("StaticFieldLeak")
    class UploadMedia extends AsyncTask<Void, Void, Void> {
        Context context;
        int id;
        File file;

        public UploadMedia(Context context, File file, int id) {
            this.context = context;
            this.file = file;
            this.id = id;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            // The background thread only posts to the main thread: the request and its response
            // handler are created there, so their callbacks can hide the dialog and run fragment
            // transactions.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (file.exists()) {
                        // The report id goes in the query string, e.g. id 57 gives "?id=57"
                        // appended to the upload endpoint.
                        final String Url = Requests.UPLOAD_IMAGE_ACCIDENT + "?id=" + id;
                        RequestParams params = new RequestParams();
                        try {
                            params.put("file", file);
                        } catch (FileNotFoundException e) {
                        }

                        AsyncHttpClient client = new AsyncHttpClient();
                        SessionManager sessionManager = new SessionManager(context);
                        HashMap<String, String> userInfo = sessionManager.getUserDetail();
                        // Allows 60 seconds, in milliseconds, for the upload.
                        client.setTimeout(60 * 1000);
                        // The stored session token is sent as a bearer token.
                        client.addHeader("Authorization", "Bearer " + userInfo.get("TOKEN"));
                        client.post(Url, params, new AsyncHttpResponseHandler() {
                            @Override
                            public void onSuccess(int i, Header[] headers, byte[] bytes) {
                                dialog.Hide();
                                AddAccidentStep4Fragment addAccidentStep4Fragment = new AddAccidentStep4Fragment();
                                FragmentTransaction ft = RootAddAccidentFragment.instance.getChildFragmentManager().beginTransaction();
                                // Replacing root_frame swaps step 3 out for step 4, and the new
                                // back stack entry is what step 4's back button later clears.
                                ft.replace(R.id.root_frame, addAccidentStep4Fragment);
                                ft.addToBackStack("");
                                ft.commit();

                            }

                            @Override
                            public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
                                dialog.Hide();
                                ToastOverride.displayCustomToast(context, "فشل عملية التبليغ عن الحادث", "long", "red").show();
                            }

                        });
                    }

                }

            });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

        }

    }

    /**
     * Each check shows its own toast or field error and returns false, leaving the send click to
     * combine the results.
     */
    boolean checkAccidentIcon() {
        if (accident == null) {
            ToastOverride.displayCustomToast(getActivity(), "يجب اختيار صورة مناسبة للحادث", "long", "red").show();
            return false;
        } else {
            return true;
        }
    }

    boolean checkLocation() {
        if (currentLocation == null) {
            ToastOverride.displayCustomToast(getActivity(), "يجب تشغيل خدمة الموقع في الجهاز لمعرفة مكان الشكوى", "long", "red").show();
            return false;
        } else {
            return true;
        }
    }

    boolean checkPoliceDocument() {
        // An empty field fails; setError marks the field itself instead of showing a toast.
        if (police_document.getText().toString().length() == 0) {
            police_document.setError("لا يمكن أن يكون رقم الضبط فارغ");
            return false;
        } else {
            return true;
        }
    }

    boolean checkAccidentLocation() {
        if (accident_location.getText().toString().length() == 0) {
            accident_location.setError("لا يمكن أن يكون عنوان الحادث فارغ");
            return false;
        } else {
            return true;
        }
    }

    boolean checkSpinnersValue() {
        // Position 0 is the label entry, so it means no count was chosen.
        if (affectedCarsSpinner.getSelectedItemPosition() == 0) {
            ToastOverride.displayCustomToast(getActivity(), "يرجى اختيار عدد السيارات المتضررة", "long", "red").show();
            return false;
        }
        return true;
    }

}
