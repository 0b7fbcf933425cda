package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;

/** The kind of network in use, for the engine's network report. */
public class NetworkUtil {
    /** "wifi", "mobile", "ethernet", or "none" when offline. */
    public static String getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkCapabilities capabilities = manager == null ? null : manager.getNetworkCapabilities(manager.getActiveNetwork());
        // No connectivity service, no active network, or no capabilities all count as offline.
        if (capabilities == null) return "none";
        // Wi-Fi is checked first, so a network that has both Wi-Fi and cellular reports "wifi".
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "wifi";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "mobile";
        if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ethernet";
        // Other transports, such as Bluetooth or VPN alone, also give "none".
        return "none";
    }
}
