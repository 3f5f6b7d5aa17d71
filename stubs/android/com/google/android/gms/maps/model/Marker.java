// Stand-in for Google Play services maps (Robolectric has no Play services app).
package com.google.android.gms.maps.model;

public final class Marker {
    public Marker() {
    }
}
