/*
 * Turns orientation sensor readings into one of four video rotations and tells a listener when the
 * rotation changes. onOrientationChanged maps degrees through toBRTCVideoRotation and only
 * notifies on a change. checkDisplayRotation reads the display's rotation, and when it differs
 * from the last stored value it reports the rotation stored from the sensor.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import android.content.Context;
import android.view.OrientationEventListener;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.webrtc.sdk.util.Utils;

/**
 * 方向管理器
 */
public class DisplayOrientationDetector extends OrientationEventListener {
    private static final String TAG = "DisplayOrientationDetec";
    /**
     * Last display rotation read through Utils.getDisplayRotation; both callbacks refresh it.
     */
    private int currentDisplayRotation = 0;
    private final Context context;
    private BRTCDef.BRTCVideoRotation brtcVideoRotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
    private OrientationListener listener;

    public DisplayOrientationDetector(Context context) {
        super(context);
        this.context = context;
    }

    private int getDisplayRotation() {
        return Utils.getDisplayRotation(context);
    }

    /**
     * Uses 90-degree ranges around each axis: (45,135] gives 270, (135,225] gives 180, (225,315]
     * gives 90, and anything else, such as 30 or 350, stays 0.
     */
    private BRTCDef.BRTCVideoRotation toBRTCVideoRotation(int orientation) {

        BRTCDef.BRTCVideoRotation rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_0;
        if (45 < orientation && orientation <= 135) {
            rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_270;
        } else if (135 < orientation && orientation <= 225) {
            rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_180;
        } else if (225 < orientation && orientation <= 315) {
            rotation = BRTCDef.BRTCVideoRotation.BRTCVideoRotation_90;
        }
        return rotation;
    }

    public void checkDisplayRotation() {
        int newRotation = getDisplayRotation();
        if (currentDisplayRotation != newRotation) {
            currentDisplayRotation = newRotation;
            if (listener != null) {
                listener.onOrientationUpdated(brtcVideoRotation);
            }
        }
    }

    @Override
    public void onOrientationChanged(int orientation) {
        // ORIENTATION_UNKNOWN comes when the device lies near flat; ignoring it keeps the last
        // rotation.
        if (orientation == ORIENTATION_UNKNOWN) {
            return;
        }
        BRTCDef.BRTCVideoRotation tmpRotation = toBRTCVideoRotation(orientation);
        // Readings in the same range, e.g. 100 then 130, both give 270 and cause no callback. The
        // display rotation is refreshed so checkDisplayRotation does not report the same change
        // again.
        if (brtcVideoRotation != tmpRotation) {
            currentDisplayRotation = getDisplayRotation();
            brtcVideoRotation = tmpRotation;
            if (listener != null) {
                listener.onOrientationUpdated(brtcVideoRotation);
            }
        }
    }

    public void setListener(OrientationListener listener) {
        this.listener = listener;
    }
}
