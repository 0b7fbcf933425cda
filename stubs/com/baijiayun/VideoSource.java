/* Stand-in for the renamed WebRTC VideoSource (outside code): takes the capturer's frames through
 * its processor on to the sinks that the engine puts on the source's track. The format,
 * orientation and mute image are the encoder's to apply; there is none here. */
package com.baijiayun;

import android.graphics.Bitmap;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class VideoSource {
    private static final Map<Long, List<VideoSink>> trackSinks = new ConcurrentHashMap<>();
    private final long nativeSource;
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
            else deliver(frame);
        }
    };

    public VideoSource(long nativeSource) {
        this.nativeSource = nativeSource;
    }

    /** The engine's side: the sinks that the track of the source with this handle feeds. */
    public static List<VideoSink> trackSinks(long nativeSource) {
        return trackSinks.computeIfAbsent(nativeSource, handle -> new CopyOnWriteArrayList<>());
    }

    private void deliver(VideoFrame frame) {
        for (VideoSink sink : trackSinks(nativeSource)) sink.onFrame(frame);
    }

    public CapturerObserver getCapturerObserver() {
        return capturerObserver;
    }

    public void setVideoProcessor(VideoProcessor processor) {
        this.processor = processor;
        if (processor != null) processor.setSink(new VideoSink() {
            @Override
            public void onFrame(VideoFrame frame) {
                deliver(frame);
            }

            @Override
            public boolean isPreview() {
                return false;
            }
        });
    }

    public void setTargetFormat(int width, int height, int fps) {
    }

    public void setOrientationMode(int orientationMode) {
    }

    public void setVideoMuteImage(Bitmap image, int fps) {
    }

    public void dispose() {
        processor = null;
        trackSinks.remove(nativeSource);
    }
}
