package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;

/** Sees each local video frame before it is sent. */
public interface IVideoFrameListener {
    /**
     * Runs inside the frame's path to the sink, so slow work here holds up each frame.
     */
    void onVideoFrame(VideoFrame frame);
}
