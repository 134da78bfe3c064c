package sipl.sunrisingstaffing.base.firebase;

import android.util.Log;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

/**
 * Receives token refresh callbacks; the refreshed token is only written to the debug log here and
 * goes nowhere else.
 */
public class MyFirebaseInstanceIDService extends FirebaseInstanceIdService {

    private static final String TAG = "MyFirebaseIIDService";

    /*
        Registration service for FCM (Firebase Cloud Messaging)

        onTokenRefresh is invoked every time the token is generated or refereshed
    * */

    @Override
    public void onTokenRefresh() {

        //get the device token for sending device to device or app to device notifications
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        Log.d(TAG, "Refreshed token: " + refreshedToken);
    }

    /**
     * Reads the current token on demand instead of waiting for a refresh callback.
     */
    public String getDeviceToken(){
        return FirebaseInstanceId.getInstance().getToken();
    }

    private void sendRegistrationToServer(String token) {

    }
}
