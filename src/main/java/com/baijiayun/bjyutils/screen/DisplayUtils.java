/*
 * Static helpers that read screen size, status-bar height, screen size class and orientation from
 * a context's resources and configuration, and that give a view rounded clipping.
 */
package com.baijiayun.bjyutils.screen;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Outline;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewOutlineProvider;

public class DisplayUtils {
    public static int getScreenWidthPixels(Context context) {
        // Read from the resources' display metrics, so width and height follow the current
        // configuration.
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenHeightPixels(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /** The status bar's height: the window's top inset, or the system dimension before layout. */
    public static int getStatusBarHeight(Activity activity) {
        Rect frame = new Rect();
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
        if (frame.top > 0) return frame.top;
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        // A lookup id of 0 means the platform has no such dimension, and the height is then 0.
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    /** A large screen counts as a pad. */
    public static boolean isPad(Context context) {
        // The masked size bits are compared as ordered values, so XLARGE (4) also passes the test
        // against LARGE (3).
        return (context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK)
                >= Configuration.SCREENLAYOUT_SIZE_LARGE;
    }

    public static boolean isPortrait(Context context) {
        // Anything that is not landscape, including an undefined orientation, counts as portrait.
        return context.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE;
    }

    /** Clips the view to a rounded rectangle of the given radius (px). */
    public static void setRoundCorner(View view, final float radius) {
        view.setOutlineProvider(new ViewOutlineProvider() {
            @Override
            public void getOutline(View v, Outline outline) {
                // The rounded rectangle uses the view's size at the time the outline is built.
                outline.setRoundRect(0, 0, v.getWidth(), v.getHeight(), radius);
            }
        });
        // Without this, the outline would only shape the shadow and the content would not be
        // clipped.
        view.setClipToOutline(true);
    }
}
