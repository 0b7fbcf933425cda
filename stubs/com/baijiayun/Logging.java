/* Stand-in for the renamed WebRTC Logging (outside code): severities, and log lines written to the
 * platform log. */
package com.baijiayun;

import android.util.Log;

public class Logging {
    public enum Severity {
        LS_VERBOSE, LS_INFO, LS_WARNING, LS_ERROR, LS_NONE
    }

    public static void log(Severity severity, String tag, String message) {
        switch (severity) {
            case LS_VERBOSE:
                Log.v(tag, message);
                break;
            case LS_INFO:
                Log.i(tag, message);
                break;
            case LS_WARNING:
                Log.w(tag, message);
                break;
            case LS_ERROR:
                Log.e(tag, message);
                break;
            default:
                break;
        }
    }
}
