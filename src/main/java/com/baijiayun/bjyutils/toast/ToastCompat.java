/*
 * Shows a toast with the given text and duration, either at the default position or centered on
 * the screen with no offset.
 */
package com.baijiayun.bjyutils.toast;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

public class ToastCompat {
    public static void showToast(Context context, String message, int duration) {
        Toast.makeText(context, message, duration).show();
    }

    public static void showToastCenter(Context context, String message, int duration) {
        Toast toast = Toast.makeText(context, message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
