/*
 * Formats the device's Wi-Fi address as dotted text.
 */
package sipl.sunrisingstaffing.base.supportclasses;

import android.content.Context;
import android.net.wifi.WifiManager;

import java.util.Locale;

public class Connectivity {

    /** The device's Wi-Fi IPv4 address as text, 0.0.0.0 when it has none. */
    public static String getWifiIPAddress(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        int ip = wifiManager.getConnectionInfo().getIpAddress();
        return String.format(Locale.ENGLISH, "%d.%d.%d.%d", ip & 0xff, (ip >> 8) & 0xff, (ip >> 16) & 0xff, (ip >> 24) & 0xff);
    }
}
