/*
 * Forwards the audio device's record and playback errors to whichever app callbacks are set at the
 * moment they occur. Either setter may replace or clear its callback at any time, so both fields
 * are volatile, and an error that arrives while its callback is null is dropped.
 */
package org.jaltavia.webrtc.sdk.audio;

import com.baijiayun.audio.JavaAudioDeviceModule;

/** Passes the audio device's errors on to the callbacks the app set, if any. */
public class AudioErrorHandler implements JavaAudioDeviceModule.AudioRecordErrorCallback, JavaAudioDeviceModule.AudioTrackErrorCallback {
    private volatile JavaAudioDeviceModule.AudioRecordErrorCallback recordErrorCallback;
    private volatile JavaAudioDeviceModule.AudioTrackErrorCallback trackErrorCallback;

    public void setRecordErrorCallback(JavaAudioDeviceModule.AudioRecordErrorCallback callback) {
        recordErrorCallback = callback;
    }

    public void setTrackErrorCallback(JavaAudioDeviceModule.AudioTrackErrorCallback callback) {
        trackErrorCallback = callback;
    }

    @Override
    public void onWebRtcAudioRecordError(String errorMessage) {
        // The field is read once into a local, so a setter clearing it between the null check and
        // the call cannot cause a NullPointerException.
        JavaAudioDeviceModule.AudioRecordErrorCallback callback = recordErrorCallback;
        if (callback != null) callback.onWebRtcAudioRecordError(errorMessage);
    }

    @Override
    public void onWebRtcAudioTrackError(String errorMessage) {
        JavaAudioDeviceModule.AudioTrackErrorCallback callback = trackErrorCallback;
        if (callback != null) callback.onWebRtcAudioTrackError(errorMessage);
    }
}
