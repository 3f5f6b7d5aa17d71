/*
 * Callback contract for a request that returns a JSON array, or a failure with a readable message.
 */
package com.ValvaTix.Network;

import com.android.volley.VolleyError;

import org.json.JSONArray;
import org.json.JSONException;

public interface IResultArray {

    public void notifySuccess(JSONArray object) throws JSONException;

    public void notifyError(VolleyError error, String volleyError);

}
