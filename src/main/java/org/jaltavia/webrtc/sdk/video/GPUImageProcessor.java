package org.jaltavia.webrtc.sdk.video;

import android.os.Handler;

import com.baijiayun.VideoFrame;
import com.baijiayun.YuvConverter;

/**
 * The beauty step of local video, run on the capture thread; it shows each frame to the local frame
 * listener. The filtering itself is the GPU's and is not done here.
 */
public class GPUImageProcessor extends FrameProcessor {
    private final YuvConverter yuvConverter = new YuvConverter();
    private volatile IVideoFrameListener videoFrameListener;
    /**
     * Once set it stays set; no method here clears it.
     */
    private volatile boolean stopped;

    public GPUImageProcessor(Handler handler) {
    }

    public void setVideoFrameListener(IVideoFrameListener listener) {
        videoFrameListener = listener;
    }

    public YuvConverter getYuvConverter() {
        return yuvConverter;
    }

    public void stop() {
        stopped = true;
    }

    @Override
    public void onFrameCaptured(VideoFrame frame, boolean mirrorH) {
        // The volatile listener is read once, so clearing it mid-frame cannot cause a
        // NullPointerException.
        IVideoFrameListener listener = videoFrameListener;
        if (!stopped && listener != null) listener.onVideoFrame(frame);
    }
}
