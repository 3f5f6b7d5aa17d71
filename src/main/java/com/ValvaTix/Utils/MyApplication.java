/*
 * Android creates this once per process; onCreate stores it in a static field that getInstance
 * returns. Callers add requests through it, and they all share one queue made on first use.
 */
package com.ValvaTix.Utils;

import android.app.Application;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;

/**
 * The app's Application: holds the one Volley queue that every request goes through.
 */
public class MyApplication extends Application {
    private static MyApplication instance;
    private RequestQueue requestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * Returns null if called before onCreate has run.
     */
    public static synchronized MyApplication getInstance() {
        return instance;
    }

    public <T> void addToRequestQueue(Request<T> request, String tag) {
        // Made from the application context on the first request, so the queue is not tied to any
        // activity.
        if (requestQueue == null) {
            requestQueue = Volley.newRequestQueue(getApplicationContext());
        }
        // The tag lets all requests sharing it be cancelled together through the Volley queue.
        request.setTag(tag);
        requestQueue.add(request);
    }
}
