/* Stand-in for the renamed WebRTC ContextUtils (outside code): the process's application context,
 * set once by the media layer. */
package com.baijiayun;

import android.content.Context;

public class ContextUtils {
    private static Context applicationContext;

    public static void initialize(Context context) {
        applicationContext = context.getApplicationContext();
    }

    public static Context getApplicationContext() {
        return applicationContext;
    }
}
