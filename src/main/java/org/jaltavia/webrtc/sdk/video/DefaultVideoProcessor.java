/*
 * Runs capture events through a list of VideoProcessors in the order they were added, then hands
 * each frame to the sink set by setSink. Start, stop and frame events all go to every processor.
 * Each processor gets the same frame object, so one processor's output is not passed to the next.
 * The copy-on-write list lets processors be added or cleared while frames flow.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoProcessor;
import com.baijiayun.VideoSink;

import java.util.concurrent.CopyOnWriteArrayList;

/** The processors a captured frame goes through, in the order added, before the source's sink. */
public class DefaultVideoProcessor implements VideoProcessor {
    private final CopyOnWriteArrayList<VideoProcessor> processors = new CopyOnWriteArrayList<>();
    private VideoSink sink;

    public void addProcessor(VideoProcessor processor) {
        processors.add(processor);
    }

    public void clearProcessor() {
        processors.clear();
    }

    @Override
    public void setSink(VideoSink sink) {
        this.sink = sink;
    }

    @Override
    public void onCapturerStarted(boolean success) {
        for (VideoProcessor processor : processors) processor.onCapturerStarted(success);
    }

    @Override
    public void onCapturerStopped() {
        for (VideoProcessor processor : processors) processor.onCapturerStopped();
    }

    @Override
    public void onFrameCaptured(VideoFrame frame) {
        // The one-argument form is treated as an unmirrored frame.
        onFrameCaptured(frame, false);
    }

    @Override
    public void onFrameCaptured(VideoFrame frame, boolean mirrorH) {
        for (VideoProcessor processor : processors) processor.onFrameCaptured(frame, mirrorH);
        // With no sink set, processors still see the frame but it goes no further.
        if (sink != null) sink.onFrame(frame);
    }
}
