/*
 * Logs a throwable at error level, with its stack trace, under the fixed tag BLive.
 */
package com.baijiayun.blive.utils;

import android.util.Log;

public class BLiveLogger {
    private static final String TAG = "BLive";

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
