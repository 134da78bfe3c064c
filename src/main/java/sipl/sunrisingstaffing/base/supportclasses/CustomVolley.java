/*
 * One shared helper that sends form POSTs through the Application's request queue. It hands the
 * result to a single IRequestCallbacks object: the reply body as a string, or the VolleyError.
 */
package sipl.sunrisingstaffing.base.supportclasses;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;

import java.util.Map;

import sipl.sunrisingstaffing.base.app.Application;

public class CustomVolley {

    private static CustomVolley mInstance;

    public interface IRequestCallbacks {
        void onStringResponse(String response);

        void onErrorResponse(VolleyError error);
    }

    /**
     * Synchronized so that concurrent first calls still create just one instance.
     */
    public static synchronized CustomVolley getInstance() {
        if (mInstance == null) {
            mInstance = new CustomVolley();
        }
        return mInstance;
    }

    /** Posts params as a form through the Application's queue, under tag. */
    public void postVolley(Context context, String url, final Map<String, String> params, String tag, final IRequestCallbacks callbacks) {
        StringRequest request = new StringRequest(Request.Method.POST, url, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                callbacks.onStringResponse(response);
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                callbacks.onErrorResponse(error);
            }
        }) {
            // Volley calls getParams when it builds the request body, encoding these pairs as form
            // fields.
            @Override
            protected Map<String, String> getParams() {
                return params;
            }
        };
        // Volley delivers both callbacks on the main thread, so they may touch views.
        Application.getInstance().addToRequestQueue(request, tag);
    }
}
