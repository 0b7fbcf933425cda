/* Stand-in for the renamed WebRTC VideoSource (outside code): takes the capturer's frames through
 * its processor. The format, orientation and mute image are the encoder's to apply; there is none
 * here. */
package com.baijiayun;

import android.graphics.Bitmap;

public class VideoSource {
    private VideoProcessor processor;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            if (processor != null) processor.onCapturerStarted(success);
        }

        @Override
        public void onCapturerStopped() {
            if (processor != null) processor.onCapturerStopped();
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            onFrameCaptured(frame, false);
        }

        @Override
        public void onFrameCaptured(VideoFrame frame, boolean mirrorH) {
            if (processor != null) processor.onFrameCaptured(frame, mirrorH);
        }
    };

    public VideoSource(long nativeSource) {
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void setVideoProcessor(VideoProcessor processor) {
        this.processor = processor;
    }

    public void setTargetFormat(int width, int height, int fps) {
    }

    public void setOrientationMode(int orientationMode) {
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    public void dispose() {
        processor = null;
    }
}
