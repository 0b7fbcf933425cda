package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.content.res.Configuration;

public class DeviceUtils {
    /** True on a large or extra-large screen. */
    public static boolean isTablet(Context context) {
        return (context.getResources().getConfiguration().screenLayout
                & Configuration.SCREENLAYOUT_SIZE_MASK) >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }
}
