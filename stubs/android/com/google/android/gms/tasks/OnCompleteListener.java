// Stand-in for Google Play services tasks (Robolectric has no Play services app).
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
