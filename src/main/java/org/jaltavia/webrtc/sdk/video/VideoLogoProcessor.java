package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/** The step that puts the stream's logos on its frames; the engine draws them while started. */
public class VideoLogoProcessor extends FrameProcessor {
    public VideoLogoProcessor(long nativeVideoSource) {
    }

    public void start() {
    }

    public void stop() {
    }

    /**
     * The frame is left untouched, like every FrameProcessor.
     */
    @Override
    public void onFrameCaptured(VideoFrame frame, boolean mirrorH) {
    }
}
