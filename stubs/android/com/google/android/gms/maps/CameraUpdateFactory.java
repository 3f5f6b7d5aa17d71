// Stand-in for Google Play services maps (Robolectric has no Play services app): the stand-in map
// is a list, so a camera move changes nothing on it.
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;

public final class CameraUpdateFactory {
    public static CameraUpdate newLatLngZoom(LatLng latLng, float zoom) {
        return new CameraUpdate();
    }
}
