/*
 * Builds the map fragment in code, waits for its map, then asks the server for the company's
 * centres and draws them. Control runs onCreate, then getMapAsync, then onMapReady, then the
 * request callback, then showCenters. The map field set in onMapReady is the shared state that
 * showCenters draws on, and the request starts only after it is set. A failed request shows a long
 * red toast with the message the callback gets.
 */
package com.ValvaTix.Activities;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.ValvaTix.Models.Center;
import com.ValvaTix.Network.IResultArray;
import com.ValvaTix.Network.Requests;
import com.ValvaTix.R;
import com.ValvaTix.Utils.ToastOverride;
import com.android.volley.VolleyError;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Shows the positions of the company whose id comes as the string extra "Company", one marker
 * each, with the camera on their middle.
 */
public class MapActivity extends AppCompatActivity implements OnMapReadyCallback {
    /**
     * Null until onMapReady runs; only code reached from onMapReady reads it.
     */
    GoogleMap map;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);
        SupportMapFragment mapFragment = SupportMapFragment.newInstance();
        // The server is not asked for anything here; that waits for onMapReady, so showCenters
        // never runs before the map exists.
        mapFragment.getMapAsync(this);
        // Puts the fragment into the R.id.map container of activity_map, replacing whatever the
        // container held.
        getSupportFragmentManager().beginTransaction().replace(R.id.map, mapFragment).commit();
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        map = googleMap;
        // The company id extra is appended to the query as it comes, unencoded.
        new Requests(new IResultArray() {
            @Override
            public void notifySuccess(JSONArray response) throws JSONException {
                List<Center> centers = new ArrayList<>();
                for (int i = 0; i < response.length(); i++) {
                    // Each array element is parsed on its own with Gson; posx becomes the latitude
                    // and posy the longitude of the marker position.
                    Center center = new Gson().fromJson(response.getJSONObject(i).toString(), Center.class);
                    center.setLatLng(new LatLng(center.getPosx(), center.getPosy()));
                    centers.add(center);
                }
                showCenters(centers);
            }

            @Override
            public void notifyError(VolleyError error, String message) {
                ToastOverride.displayCustomToast(MapActivity.this, message, "long", "red").show();
            }
        }, this).GetListRequest("Center?Comp_id=" + getIntent().getStringExtra("Company"));
    }

    /**
     * Adds one titled marker per centre and moves the camera, at zoom 10, to the plain mean of
     * their coordinates. For example, centres at (33.5, 36.3) and (34.5, 36.7) put the camera at
     * (34.0, 36.5).
     */
    void showCenters(List<Center> centers) {
        // An empty list shows a blue hint and returns before the division by size below, which
        // would be 0 / 0.
        if (centers.isEmpty()) {
            ToastOverride.displayCustomToast(this, "لا يوجد مراكز لهذه الشركة", "long", "blue").show();
            return;
        }
        double latitude = 0, longitude = 0;
        for (Center center : centers) {
            map.addMarker(new MarkerOptions().position(center.getLatLng()).title(center.getTitle()));
            latitude += center.getPosx();
            longitude += center.getPosy();
        }
        map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(latitude / centers.size(), longitude / centers.size()), 10));
    }
}
