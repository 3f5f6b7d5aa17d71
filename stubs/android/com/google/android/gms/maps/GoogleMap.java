// Stand-in for Google Play services maps (Robolectric has no Play services app): keeps each marker
// it is given as a line of text.
package com.google.android.gms.maps;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {
    private final LinearLayout markers;

    GoogleMap(LinearLayout markers) {
        this.markers = markers;
    }

    public Marker addMarker(MarkerOptions options) {
        TextView line = new TextView(markers.getContext());
        line.setText(options.getTitle() + " (" + options.getPosition().latitude + ", " + options.getPosition().longitude + ")");
        markers.addView(line);
        return new Marker();
    }

    public void moveCamera(CameraUpdate update) {
    }
}
