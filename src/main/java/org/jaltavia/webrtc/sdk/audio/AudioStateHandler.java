/*
 * Forwards four audio device events: record start and stop go to the record state callback, and
 * playback start and stop go to the track state callback. The fields are volatile so setters may
 * swap callbacks while events arrive. Each handler reads its field once into a local before the
 * null check, and an event arriving while its callback is null is dropped.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

/** Passes the audio device's start and stop on to the callbacks the app set, if any. */
public class AudioStateHandler implements JavaAudioDeviceModule.AudioTrackStateCallback, JavaAudioDeviceModule.AudioRecordStateCallback {
    private volatile JavaAudioDeviceModule.AudioRecordStateCallback recordStateCallback;
    private volatile JavaAudioDeviceModule.AudioTrackStateCallback trackStateCallback;

    public void setAudioRecordStateCallback(JavaAudioDeviceModule.AudioRecordStateCallback callback) {
        recordStateCallback = callback;
    }

    public void setAudioTrackStateCallback(JavaAudioDeviceModule.AudioTrackStateCallback callback) {
        trackStateCallback = callback;
    }

    @Override
    public void onWebRtcAudioRecordStart() {
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) callback.onWebRtcAudioRecordStart();
    }

    @Override
    public void onWebRtcAudioRecordStop() {
        // Start and stop read the same field at different moments, so a callback set between them
        // receives the stop without having seen the start.
        JavaAudioDeviceModule.AudioRecordStateCallback callback = recordStateCallback;
        if (callback != null) callback.onWebRtcAudioRecordStop();
    }

    @Override
    public void onWebRtcAudioTrackStart() {
        JavaAudioDeviceModule.AudioTrackStateCallback callback = trackStateCallback;
        if (callback != null) callback.onWebRtcAudioTrackStart();
    }

    @Override
    public void onWebRtcAudioTrackStop() {
        JavaAudioDeviceModule.AudioTrackStateCallback callback = trackStateCallback;
        if (callback != null) callback.onWebRtcAudioTrackStop();
    }
}
