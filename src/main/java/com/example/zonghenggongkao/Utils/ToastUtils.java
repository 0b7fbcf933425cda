package com.example.zonghenggongkao.Utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toast.makeText needs a thread with a Looper, so call these from the main thread.
 */
public class ToastUtils {
    /** A short hint, such as what a form still lacks. */
    public static void showHint(Context context, String hint) {
        Toast.makeText(context, hint, Toast.LENGTH_SHORT).show();
    }

    /** A message from the server. */
    public static void showMessage(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_LONG).show();
    }
}
