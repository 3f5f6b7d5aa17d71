/*
 * Wraps Volley calls to the backend: each request method builds a request, sends results to
 * whichever callback the constructor stored, and queues it on the shared application request
 * queue. Every request except the token call adds a bearer Authorization header from TOKEN, which
 * is read from SessionManager when the object is built. When a request fails with
 * AuthFailureError, GetToken posts credentials built from the stored user ID. The returned access
 * token is saved to the session and read back into TOKEN, so later calls on this same instance
 * carry it. The failed request is not retried, and its caller still gets notifyError right away,
 * before the new token arrives.
 */
package com.ValvaTix.Network;

import android.content.Context;

import com.ValvaTix.Models.AuthToken;
import com.ValvaTix.R;
import com.ValvaTix.Utils.MyApplication;
import com.ValvaTix.Utils.SessionManager;
import com.android.volley.AuthFailureError;
import com.android.volley.ClientError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;
import com.google.gson.Gson;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Requests {

    /**
     * Base host, taken from the system property with a fallback default. The derived URLs below
     * are built once when the class loads, so assigning LINK later does not change API or the
     * media paths.
     */
    public static String LINK = System.getProperty("valvatix.link", "https://api.insureapp.example");
    /**
     * Prefix added to the relative URL of every call except the token request, which uses LINK
     * directly.
     */
    public static String API = LINK + "/api/";
    public static String IMAGE_LINK = LINK + "/Media/UserImage/";
    public static String GET_IMAGE_ACCIDENT = LINK + "/Media/Accident/";
    public static String UPLOAD_IMAGE_ACCIDENT = API + "Accident/image";
    public static String UPLOAD_IMAGE = API + "Uploadimage";


    /**
     * Separate host that serves company, provider, news and icon media.
     */
    public static String LINK_IMAGES = System.getProperty("valvatix.link_images", "https://mangment.insureapp.example");
    public static String GET_IMAGE_Company = LINK_IMAGES + "/Media/CompanyApp/";
    public static String GET_IMAGE_Service_Provider = LINK_IMAGES + "/Media/ServiceProvider/";
    public static String GET_IMAGE_Company_Service = LINK_IMAGES + "/Media/CompanyServiceType/";
    public static String GET_IMAGE_NEWS = LINK_IMAGES + "/Media/News/";
    public static String GET_ACCIDENT_ICON = LINK_IMAGES + "/Media/AccidentIcons/";

    public Context context;
    /**
     * Snapshot of the session token, read in the constructor and replaced only by this instance's
     * own token response. Other Requests instances keep their old copy.
     */
    public String TOKEN;
    /**
     * Each constructor sets at most one of the two callbacks, and the other stays null. Listeners
     * check for null, so a response meant for the missing callback is dropped silently.
     */
    public IResultString iResultString = null;
    public IResultArray iResultArray = null;
    HashMap<String, String> user;
    SessionManager sessionManager;


    /**
     * Used for list endpoints, whose results go to iResultArray through GetListRequest.
     */
    public Requests(IResultArray iResultArray, Context _context) {
        this.iResultArray = iResultArray;
        context = _context;
        sessionManager = new SessionManager(context);
        user = sessionManager.getUserDetail();
        TOKEN = user.get("TOKEN");
    }

    /**
     * Used for the string-based calls PostRequest, PostAccidentRequest and GetRequest.
     */
    public Requests(IResultString iResultString, Context _context) {
        this.iResultString = iResultString;
        context = _context;
        sessionManager = new SessionManager(context);
        user = sessionManager.getUserDetail();
        TOKEN = user.get("TOKEN");


    }

    /**
     * Leaves both callbacks null, so responses and errors are discarded. Only side effects such as
     * the token refresh remain useful.
     */
    public Requests(Context _context) {
        context = _context;
        sessionManager = new SessionManager(context);
        user = sessionManager.getUserDetail();
        TOKEN = user.get("TOKEN");

    }


    /**
     * Maps a Volley error to a user-facing string; unmatched types return the literal "error". The
     * order of checks matters: NoConnectionError extends NetworkError, and ClientError extends
     * ServerError. Checking the subclass first keeps each of them from being reported as its
     * parent type.
     */
    public String ErrorMessege(VolleyError error) {
        String errorstring = "error";
        if (error instanceof NoConnectionError) {
            errorstring = context.getString(R.string.NoConnectionError);
        } else if (error instanceof NetworkError) {
            errorstring = context.getString(R.string.NetworkError);
        } else if (error instanceof ClientError) {
            errorstring = "ClientError";
        } else if (error instanceof ServerError) {
            errorstring = context.getString(R.string.ServerError);
        } else if (error instanceof AuthFailureError) {
            errorstring = context.getString(R.string.AuthFailureError);
        } else if (error instanceof ParseError) {
            errorstring = context.getString(R.string.ParseError);
        } else if (error instanceof TimeoutError) {
            errorstring = context.getString(R.string.TimeoutError);
        }
        return errorstring;
    }

    /**
     * Sends a form-encoded POST to API plus URL, with Mparams as the body fields. The raw response
     * text goes to iResultString.
     */
    public void PostRequest(String URL, final HashMap<String, String> Mparams) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                API + URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (iResultString != null)
                            try {
                                iResultString.notifySuccess(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                        // Starts a token refresh in the background. The error below still reaches
                        // the caller at once, carrying the stale-token failure.
                        if (error instanceof AuthFailureError) {
                            GetToken();
                        }
                        if (iResultString != null) {

                            iResultString.notifyError(error, ErrorMessege(error));

                        }
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return Mparams;
            }

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> params = new HashMap<String, String>();
                // The header is left out when there is no token, so the call goes out
                // unauthenticated rather than with an empty bearer value.
                if (TOKEN != null && !TOKEN.isEmpty())
                    params.put("Authorization", "Bearer " + TOKEN);

                return params;
            }
        };
        MyApplication.getInstance().addToRequestQueue(stringRequest, "post_request");


    }


    /**
     * Posts the JSON object as the body. The JSON response is turned into text with
     * String.valueOf, so the same string callback serves both this call and the plain POST.
     */
    public void PostAccidentRequest(String URL, JSONObject object) {
        final JsonObjectRequest stringRequest = new JsonObjectRequest(Request.Method.POST, API + URL, object, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {

                if (iResultString != null)
                    try {
                        iResultString.notifySuccess(String.valueOf(response));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                if (error instanceof AuthFailureError) {
                    GetToken();

                }
                if (iResultString != null) {

                    iResultString.notifyError(error, ErrorMessege(error));

                }

            }
        }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                HashMap<String, String> header = new HashMap<>();
                // Sets the JSON content type explicitly next to the optional bearer header,
                // because this override replaces the default header map.
                header.put("Content-Type", "application/json; charset=utf-8");
                if (TOKEN != null && !TOKEN.isEmpty())
                    header.put("Authorization", "Bearer " + TOKEN);
                return header;

            }

        };

        MyApplication.getInstance().addToRequestQueue(stringRequest, "post_request");

    }

    /**
     * Plain GET to API plus URL, with the response text passed to iResultString. There are no
     * parameters, so any query must already be part of URL.
     */
    public void GetRequest(String URL) {
        StringRequest stringRequest = new StringRequest(Request.Method.GET,
                API + URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        if (iResultString != null)
                            try {
                                iResultString.notifySuccess(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof AuthFailureError) {
                            GetToken();
                        }
                        if (iResultString != null) {
                            iResultString.notifyError(error, ErrorMessege(error));
                        }
                    }
                }

        ) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();

                if (TOKEN != null && !TOKEN.isEmpty())
                    headers.put("Authorization", "Bearer " + TOKEN);

                return headers;
            }


        };


        MyApplication.getInstance().addToRequestQueue(stringRequest, "get_request");

    }


    /**
     * Posts to LINK plus URL, not API, so URL must begin with a slash: "/Token" becomes LINK +
     * "/Token". No Authorization header is sent, and no callback is notified on either outcome.
     */
    public void GetTokenRequest(String URL, final HashMap<String, String> Mparams) {
        StringRequest stringRequest = new StringRequest(Request.Method.POST,
                LINK + URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        // The body is first parsed as a JSONObject, so a malformed response throws
                        // JSONException and is caught before Gson maps it to AuthToken.
                        try {
                            JSONObject object = new JSONObject(response);
                            Gson gson = new Gson();
                            AuthToken authToken = gson.fromJson(object.toString(), AuthToken.class);
                            sessionManager.setToken(authToken.getAccess_token());

                            // The detail map is re-read after saving, so TOKEN holds the stored
                            // value that later getHeaders calls on this instance will use.
                            user = sessionManager.getUserDetail();
                            TOKEN = user.get("TOKEN");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    // Token failures are ignored. The next AuthFailureError will simply trigger
                    // another refresh.
                    @Override
                    public void onErrorResponse(VolleyError error) {
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                return Mparams;
            }
        };

        MyApplication.getInstance().addToRequestQueue(stringRequest, "post_request");


    }

    /**
     * Builds the password-grant form fields from the stored user ID and hands them to
     * GetTokenRequest. It is called from every error listener that receives an AuthFailureError.
     */
    public void GetToken() {
        String ID = user.get("ID");
        HashMap<String, String> params = new HashMap<>();
        params.put("username", ID + "@UserApp.com");
        params.put("password", "<PASSWORD_PREFIX>" + ID + "<PASSWORD_SUFFIX>");
        params.put("grant_type", "password");
        GetTokenRequest("/Token", params);
    }


    /**
     * GET that expects a JSON array. The null argument means no request body is sent, and both
     * results and errors go to iResultArray instead of the string callback.
     */
    public void GetListRequest(String url) {
        final JsonArrayRequest stringRequest = new JsonArrayRequest(Request.Method.GET,
                API + url,
                null,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {

                        if (iResultArray != null) {
                            try {
                                iResultArray.notifySuccess(response);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        if (error instanceof AuthFailureError) {
                            GetToken();
                        }
                        if (iResultArray != null) {

                            iResultArray.notifyError(error, ErrorMessege(error));

                        }
                    }

                }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                if (TOKEN != null && !TOKEN.isEmpty())
                    headers.put("Authorization", "Bearer " + TOKEN);
                // Content type is set after the optional bearer header. Both go in the same map,
                // which replaces the request's default headers.
                headers.put("Content-Type", "application/json; charset=utf-8");
                return headers;
            }
        };

        // Each kind of request is queued under its own tag string: "post_request", "get_request"
        // and "get_list_request".
        MyApplication.getInstance().addToRequestQueue(stringRequest, "get_list_request");

    }

}
