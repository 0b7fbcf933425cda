/*
 * Stand-in for the native media engine (outside code) behind VloudStreamImp: a stream's handle, id
 * and config, its sinks' handles, and the switches asked of it (published, tracks on, volume). The
 * video sinks go on the track of the stream's video source, so the source's frames reach them; no
 * media is sent or received.
 */
package org.jaltavia.webrtc.engine;

import com.baijiayun.VideoSink;
import com.baijiayun.VideoSource;

import org.jaltavia.webrtc.sdk.NativeObserverHold;
import org.jaltavia.webrtc.sdk.VloudStreamImp;
import org.jaltavia.webrtc.sdk.audio.AudioSink;
import org.jaltavia.webrtc.sdk.bean.VloudStreamConfig;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.LinkedHashMap;
import java.util.Map;

@Implements(VloudStreamImp.class)
public class ShadowVloudStreamImp {
    private static VloudStreamConfig createdConfig;
    private static long createdHandle;
    private VloudStreamConfig config;
    private String streamId;
    private boolean published, audioTrack = true, videoTrack = true;
    private int recordVolume = 100;
    private final Map<Long, VideoSink> videoSinks = new LinkedHashMap<>();
    private long videoSource;

    @Implementation
    protected static long nativeCreate(VloudStreamConfig config) {
        createdConfig = config;
        createdHandle = Handles.next();
        return createdHandle;
    }

    @Implementation
    protected static long nativeCreateVideoSource(boolean isScreencast) {
        return Handles.next();
    }

    /** A new stream takes the config it was created with; a screen's id says so. */
    @Implementation
    protected String nativeGetStreamId() {
        if (streamId == null) {
            config = createdConfig;
            boolean screen = config != null && config.getVideoStreamType() == VloudStreamConfig.VideoStreamType.SCREEN;
            streamId = (screen ? "screen-" : "stream-") + createdHandle;
        }
        return streamId;
    }

    @Implementation
    protected VloudStreamConfig nativeGetConfig() {
        return config;
    }

    @Implementation
    protected void nativeSetConfig(VloudStreamConfig config) {
        this.config = config;
    }

    @Implementation
    protected NativeObserverHold nativeRegisterObserver(long nativeObservable) {
        return new NativeObserverHold(new Long[]{Handles.next()});
    }

    @Implementation
    protected long nativeAddVideoSink(VideoSink videoSink) {
        long handle = Handles.next();
        videoSinks.put(handle, videoSink);
        if (videoSource != 0) VideoSource.trackSinks(videoSource).add(videoSink);
        return handle;
    }

    @Implementation
    protected void nativeRemoveVideoSink(long handle) {
        VideoSink sink = videoSinks.remove(handle);
        if (sink != null && videoSource != 0) VideoSource.trackSinks(videoSource).remove(sink);
    }

    @Implementation
    protected void nativeSetVideoSource(long source) {
        if (videoSource != 0) VideoSource.trackSinks(videoSource).removeAll(videoSinks.values());
        videoSource = source;
        VideoSource.trackSinks(source).addAll(videoSinks.values());
    }

    @Implementation
    protected long nativeAddAudioSink(AudioSink audioSink) {
        return Handles.next();
    }

    @Implementation
    protected boolean nativeIsLocal() {
        return config != null;
    }

    @Implementation
    protected boolean nativeHasVideo() {
        return config != null && config.getSubjectHasVideo();
    }

    @Implementation
    protected boolean nativeHasAudio() {
        return config != null && config.getSubjectHasAudio();
    }

    @Implementation
    protected void nativePublish() {
        published = true;
    }

    @Implementation
    protected void nativeUnPublish(boolean isNeedPreview) {
        published = false;
    }

    @Implementation
    protected boolean nativeIsVideoEnable() {
        return published && videoTrack;
    }

    @Implementation
    protected void nativeEnableVideoTrack(boolean enable) {
        videoTrack = enable;
    }

    @Implementation
    protected boolean nativeIsAudioEnable() {
        return published && audioTrack;
    }

    @Implementation
    protected void nativeEnableAudioTrack(boolean enable) {
        audioTrack = enable;
    }

    @Implementation
    protected void nativeSetRecordVolume(int volume) {
        recordVolume = volume;
    }

    @Implementation
    protected int nativeGetRecordVolume() {
        return recordVolume;
    }
}
