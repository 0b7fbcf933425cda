package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

/** A processor that only looks at frames; the frames go on unchanged. */
abstract class FrameProcessor implements VideoProcessor {
    /**
     * The sink is ignored: these processors only look at frames, and DefaultVideoProcessor passes
     * the frames on.
     */
    @Override
    public void setSink(VideoSink sink) {
    }

    @Override
    public void onCapturerStarted(boolean success) {
    }

    @Override
    public void onCapturerStopped() {
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // A frame with no flag counts as not mirrored.
        onFrameCaptured(frame, false);
    }
}
