/*
 * newInstance ignores the context and returns a new, stateless object on each call.
 */
package sipl.sunrisingstaffing.base.supportclasses;

import android.content.Context;

public class ConnectivitySettings {

    public static ConnectivitySettings newInstance(Context context) {
        return new ConnectivitySettings();
    }
}
