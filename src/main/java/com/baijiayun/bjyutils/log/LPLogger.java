/*
 * Passes error messages straight to Android's Log.e under the caller's tag.
 */
package com.baijiayun.bjyutils.log;

import android.util.Log;

public class LPLogger {
    public static void e(String tag, String message) {
        Log.e(tag, message);
    }
}
