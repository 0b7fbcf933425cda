/* Stand-in for the renamed WebRTC VideoSource (outside code): takes the capturer's frames through
 * its processor and keeps the format, orientation and mute image asked of it. No frames are
 * encoded. */
package com.baijiayun;

import android.graphics.Bitmap;

public class VideoSource {
    private final long nativeSource;
    private VideoProcessor processor;
    private boolean capturing;
    private int framesCaptured;
    private int targetWidth, targetHeight, targetFps;
    private int orientationMode;
    private Bitmap muteImage;

    private final CapturerObserver capturerObserver = new CapturerObserver() {
        @Override
        public void onCapturerStarted(boolean success) {
            capturing = success;
            if (processor != null) processor.onCapturerStarted(success);
        }

        @Override
        public void onCapturerStopped() {
            capturing = false;
            if (processor != null) processor.onCapturerStopped();
        }

        @Override
        public void onFrameCaptured(VideoFrame frame) {
            onFrameCaptured(frame, false);
        }

        @Override
        public void onFrameCaptured(VideoFrame frame, boolean mirrorH) {
            framesCaptured++;
            if (processor != null) processor.onFrameCaptured(frame, mirrorH);
        }
    };

    public VideoSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void setVideoProcessor(VideoProcessor processor) {
        this.processor = processor;
    }

    public void setTargetFormat(int width, int height, int fps) {
        targetWidth = width;
        targetHeight = height;
        targetFps = fps;
    }

    public void setOrientationMode(int orientationMode) {
        this.orientationMode = orientationMode;
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
        muteImage = image;
    }

    public void dispose() {
        processor = null;
        capturing = false;
    }

    /** Whether it captures, the frames seen, the target format and whether a mute image is set. */
    @Override
    public String toString() {
        return "source " + nativeSource + " capturing=" + capturing + " frames=" + framesCaptured + " target=" + targetWidth + "x" + targetHeight
                + "@" + targetFps + " orientation=" + orientationMode + " muteImage=" + (muteImage != null);
    }
}
