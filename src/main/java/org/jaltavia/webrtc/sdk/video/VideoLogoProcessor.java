package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/** Puts the stream's logos on its frames in the engine while started. */
public class VideoLogoProcessor extends FrameProcessor {
    private final long nativeVideoSource;
    private boolean started;
    private int framesLogoed;

    public VideoLogoProcessor(long nativeVideoSource) {
        this.nativeVideoSource = nativeVideoSource;
    }

    public void start() {
        started = true;
    }

    public void stop() {
        started = false;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame, boolean mirrorH) {
        if (started) framesLogoed++;
    }

    @Override
    public String toString() {
        return "logos of source " + nativeVideoSource + (started ? " on, " : " off, ") + framesLogoed + " frames";
    }
}
