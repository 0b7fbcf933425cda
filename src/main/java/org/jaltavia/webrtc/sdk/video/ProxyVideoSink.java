/*
 * Hands each frame to every registered VideoSink. The preview flag is fixed at construction and
 * reported by isPreview. Sinks sit in a copy-on-write list, so registering or removing one while
 * onFrame runs is allowed, and duplicates are ignored. The native sink pointer is only stored and
 * returned here.
 */
package org.jaltavia.webrtc.sdk.video;

import com.baijiayun.VideoFrame;
import com.baijiayun.VideoSink;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The sink a stream gives the engine; it hands each frame to the renderers registered with it,
 * either the previews or the normal views.
 */
public class ProxyVideoSink implements VideoSink {
    private final boolean preview;
    private final CopyOnWriteArrayList<VideoSink> sinks = new CopyOnWriteArrayList<>();
    private long nativeSinkPointer;

    public ProxyVideoSink(boolean preview) {
        this.preview = preview;
    }

    public void setStreamId(String streamId) {
    }

    public long getNativeSinkPointer() {
        return nativeSinkPointer;
    }

    public void setNativeSinkPointer(long nativeSinkPointer) {
        this.nativeSinkPointer = nativeSinkPointer;
    }

    public void registerSink(VideoSink sink) {
        sinks.addIfAbsent(sink);
    }

    public void unRegisterSink(VideoSink sink) {
        sinks.remove(sink);
    }

    public void clearSink() {
        sinks.clear();
    }

    /**
     * Returns the live list, not a copy; iterating it walks a snapshot taken when the iteration
     * starts.
     */
    public Iterable<VideoSink> getSinks() {
        return sinks;
    }

    @Override
    public void onFrame(VideoFrame frame) {
        // Every sink gets the same frame object, so none should assume it owns the frame.
        for (VideoSink sink : sinks) sink.onFrame(frame);
    }

    @Override
    public boolean isPreview() {
        return preview;
    }

}
