/*
 * Callback contract that delivers a raw response string on success, or the failure with a readable
 * message.
 */
package com.ValvaTix.Network;

import com.android.volley.VolleyError;

import org.json.JSONException;

public interface IResultString {
    public void notifySuccess(String object) throws JSONException;

    public void notifyError(VolleyError error, String volleyError);
}
