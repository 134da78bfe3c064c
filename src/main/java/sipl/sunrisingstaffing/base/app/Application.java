/*
 * Keeps the app's one Volley RequestQueue and a static handle to itself. onCreate must run before
 * getInstance or showToast is used, because both read the instance it stores. The queue is created
 * on first use with a URL rewriter, and requests are tagged on entry so they can be cancelled by
 * tag.
 */
package sipl.sunrisingstaffing.base.app;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;

import sipl.sunrisingstaffing.base.appurls.ApplicationConfiguration;

/**
 * The app's Application: holds the one Volley queue that every screen sends its requests through.
 */
public class Application extends android.app.Application {

    public static final String TAG = Application.class.getSimpleName();
    private static Application mInstance;
    private RequestQueue mRequestQueue;

    @Override
    public void onCreate() {
        super.onCreate();
        mInstance = this;
    }

    public static synchronized Application getInstance() {
        return mInstance;
    }

    public static void showToast(String message) {
        // Uses the application context, so a toast can be shown from a callback after the calling
        // screen has closed.
        Toast.makeText(mInstance, message, Toast.LENGTH_SHORT).show();
    }

    public RequestQueue getRequestQueue() {
        if (mRequestQueue == null) {
            // Every URL passes through ApplicationConfiguration, which may point it at another server.
            mRequestQueue = Volley.newRequestQueue(getApplicationContext(), new HurlStack(new HurlStack.UrlRewriter() {
                @Override
                public String rewriteUrl(String originalUrl) {
                    return ApplicationConfiguration.serverUrl(originalUrl);
                }
            }));
        }
        return mRequestQueue;
    }

    public <T> void addToRequestQueue(Request<T> req, String tag) {
        // A null or empty tag falls back to TAG, so every request carries one.
        req.setTag(TextUtils.isEmpty(tag) ? TAG : tag);
        getRequestQueue().add(req);
    }

    public void cancelPendingRequests(Object tag) {
        // No queue yet means no requests, so nothing is created just to cancel.
        if (mRequestQueue != null) {
            mRequestQueue.cancelAll(tag);
        }
    }
}
