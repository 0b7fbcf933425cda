package org.jaltavia.webrtc.sdk;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;

import com.baijiayun.Logging;

public class BRTCUtils {
    public static boolean hasCameraPermission(Context context) {
        return context.checkSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
    }

    /** Writes the line to the engine's log at the given severity. */
    public static void reportAndLogout(Logging.Severity severity, String tag, String message) {
        Logging.log(severity, tag, message);
    }
}
