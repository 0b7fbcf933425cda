package org.jaltavia.webrtc.sdk;

import com.baijiayun.Logging;

public class BRTCUtils {
    /** Writes the line to the engine's log at the given severity. */
    public static void reportAndLogout(Logging.Severity severity, String tag, String message) {
        Logging.log(severity, tag, message);
    }
}
