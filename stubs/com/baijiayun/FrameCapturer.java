/* Part of the WebRTC capturer stand-ins (outside code): what every capturer does here: on start it
 * tells its observer and hands it one frame of the asked size; no device is read. */
package com.baijiayun;

import android.content.Context;
import android.os.SystemClock;

import org.jaltavia.webrtc.sdk.VloudVideoCaptureFormat;

abstract class FrameCapturer implements VideoCapturer {
    private CapturerObserver observer;
    private final VloudVideoCaptureFormat format = new VloudVideoCaptureFormat();
    private boolean capturing;

    FrameCapturer() {
        format.width = 640;
        format.height = 480;
        format.framerate = 15;
    }

    @Override
    public void initialize(SurfaceTextureHelper surfaceTextureHelper, Context context, CapturerObserver capturerObserver) {
        observer = capturerObserver;
    }

    @Override
    public void startCapture(int width, int height, int framerate) {
        capturing = true;
        if (observer == null) return;
        observer.onCapturerStarted(true);
        observer.onFrameCaptured(new VideoFrame(width, height, 0, SystemClock.elapsedRealtimeNanos()), false);
    }

    @Override
    public void stopCapture() {
        if (!capturing) return;
        capturing = false;
        if (observer != null) observer.onCapturerStopped();
    }

    @Override
    public boolean isScreencast() {
        return false;
    }

    /** The format it is made for; a start may ask another. */
    @Override
    public VloudVideoCaptureFormat getCaptureFormat() {
        return format;
    }
}
