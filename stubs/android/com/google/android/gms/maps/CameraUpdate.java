// Stand-in for Google Play services maps (Robolectric has no Play services app).
package com.google.android.gms.maps;

public final class CameraUpdate {
    CameraUpdate() {
    }
}
