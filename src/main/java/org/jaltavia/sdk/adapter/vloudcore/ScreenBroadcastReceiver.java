package org.jaltavia.sdk.adapter.vloudcore;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Waits for the screen-capture helper activity: once it is created, it is handed the capture and
 * asks the user for the screen projection.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    private final BRTCScreenCapture capture;

    public ScreenBroadcastReceiver(BRTCScreenCapture capture) {
        this.capture = capture;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BRTCScreenCapture.BRTCScreenCaptureActivity activity = BRTCScreenCapture.mScreenCaptureActivity;
        // Other actions are ignored, as is a broadcast that arrives before the helper activity has
        // registered itself.
        if (!BRTCScreenCapture.ASSISTANT_ACTIVITY_CREATED_INTENT.equals(intent.getAction()) || activity == null) return;
        // Set before the request starts, so the activity's result handler finds the capture.
        activity.mScreenCapture = capture;
        // The user's answer comes back to that activity with MEDIA_PROJECTION_REQUEST_CODE.
        activity.startActivityForResult(capture.mMediaProjectManager.createScreenCaptureIntent(),
                BRTCScreenCapture.MEDIA_PROJECTION_REQUEST_CODE);
    }
}
