/* Stand-in for the playback core's PBUtils (outside code): the user agent of its requests. */
package com.baijiayun.playback.util;

import android.content.Context;
import android.os.Build;

public class PBUtils {
    /** "BJYPlayback/1.0 (Android <release>; <model>; <package>)"; the context may be null. */
    public static String getUAString(Context context) {
        String app = context == null ? "" : "; " + context.getPackageName();
        return "BJYPlayback/1.0 (Android " + Build.VERSION.RELEASE + "; " + Build.MODEL + app + ")";
    }
}
