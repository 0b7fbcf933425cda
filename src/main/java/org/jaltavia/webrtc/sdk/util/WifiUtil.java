package org.jaltavia.webrtc.sdk.util;

import android.content.Context;
import android.net.wifi.WifiManager;

/** The Wi-Fi signal, for the engine's network report. */
public class WifiUtil {
    private static WifiUtil instance;
    private final WifiManager wifiManager;

    private WifiUtil(Context context) {
        // The application context is kept, so the singleton does not hold on to an activity. The
        // first caller's context decides the manager.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    public static synchronized WifiUtil getInstance(Context context) {
        if (instance == null) instance = new WifiUtil(context);
        return instance;
    }

    /** The signal level from 0 to 4, or 0 without Wi-Fi. */
    public int getWifiStrength() {
        if (wifiManager == null || wifiManager.getConnectionInfo() == null) return 0;
        // Five levels, so the result runs from 0 to 4.
        return WifiManager.calculateSignalLevel(wifiManager.getConnectionInfo().getRssi(), 5);
    }
}
