/* Stand-in for the renamed WebRTC ScreenCapturerAndroid (outside code): holds the granted screen
 * projection and whether the screen stream is on; nothing is captured. */
package com.baijiayun;

import android.content.Intent;
import android.media.projection.MediaProjection;

public class ScreenCapturerAndroid extends FrameCapturer {
    private final Intent permissionData;
    private final MediaProjection.Callback callback;
    private boolean screenStreamEnabled = true;
    private boolean disposed;

    public ScreenCapturerAndroid(Intent permissionData, MediaProjection.Callback callback) {
        this.permissionData = permissionData;
        this.callback = callback;
    }

    public void enableScreenStream(boolean enable) {
        screenStreamEnabled = enable;
    }

    public boolean isScreenStreamEnabled() {
        return screenStreamEnabled && !disposed;
    }

    public Intent getPermissionData() {
        return permissionData;
    }

    @Override
    public boolean isScreencast() {
        return true;
    }

    @Override
    public void dispose() {
        disposed = true;
        // Unlike WebRTC's dispose, this one calls onStop itself.
        if (callback != null) callback.onStop();
    }
}
