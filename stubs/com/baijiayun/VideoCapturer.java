/* Stand-in for the renamed WebRTC VideoCapturer (outside code): a source of video frames. The
 * media SDK adds the format it captures in. */
package com.baijiayun;

import android.content.Context;

import org.jaltavia.webrtc.sdk.VloudVideoCaptureFormat;

public interface VideoCapturer {
    void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver);

    void startCapture(int width, int height, int framerate);

    void stopCapture() throws InterruptedException;

    /** Stops capturing and frees the device. */
    void dispose();

    boolean isScreencast();

    VloudVideoCaptureFormat getCaptureFormat();
}
