package org.jaltavia.sdk.adapter.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.telephony.TelephonyManager;

import com.baijiayun.ContextUtils;

/** The network of this device, from the application context the media layer holds. */
public class NetworkUtils {

    /** WIFI, MOBILE, ETHERNET, NONE, or UNKNOWN before the media layer knows its context. */
    public static String getNetworkType() {
        Context context = ContextUtils.getApplicationContext();
        // Null until the media layer has stored its application context.
        if (context == null) return "UNKNOWN";
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the capabilities are null and the result is NONE.
        NetworkCapabilities caps = cm == null ? null : cm.getNetworkCapabilities(cm.getActiveNetwork());
        if (caps == null) return "NONE";
        // Wi-Fi is checked first, so a network that has several transports reports WIFI.
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)) return "WIFI";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) return "MOBILE";
        if (caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)) return "ETHERNET";
        // Other transports, such as VPN or Bluetooth, also count as NONE.
        return "NONE";
    }

    /** The SIM's carrier name, or "" when there is none. */
    public static String getSimOperatorName() {
        Context context = ContextUtils.getApplicationContext();
        TelephonyManager tm = context == null ? null : (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // Without a context, a telephony service or a SIM, the result is the empty string, never
        // null.
        String name = tm == null ? null : tm.getSimOperatorName();
        return name == null ? "" : name;
    }
}
