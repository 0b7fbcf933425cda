/* Stand-in for the renamed WebRTC JavaAudioDeviceModule (outside code): the engine's audio device
 * and its callbacks. It keeps the route, volumes, mutes and recording switch asked of it; no audio
 * hardware is opened. The media SDK adds a builder without arguments and a few switches. */
package com.baijiayun.audio;

import android.media.audiofx.AcousticEchoCanceler;
import android.media.audiofx.AutomaticGainControl;
import android.media.audiofx.NoiseSuppressor;

/**
 * Keeps the route, volumes, mutes and recording switch it is asked for, and fires only the record
 * start and stop callbacks; WebRTC's module opens audio hardware and reports samples, errors and
 * track state, none of which happen here.
 */
public class JavaAudioDeviceModule implements AudioDeviceModule {
    /** Told when the playout track starts and stops. */
    public interface AudioTrackStateCallback {
        void onWebRtcAudioTrackStart();

        void onWebRtcAudioTrackStop();
    }

    public interface AudioRecordStateCallback {
        void onWebRtcAudioRecordStart();

        void onWebRtcAudioRecordStop();
    }

    public interface AudioTrackErrorCallback {
        void onWebRtcAudioTrackError(String errorMessage);
    }

    public interface AudioRecordErrorCallback {
        void onWebRtcAudioRecordError(String errorMessage);
    }

    public interface AudioRouteStateCallback {
        void onAudioRouteChanged(AudioRoutingController.AudioRoute route);
    }

    /** Gets the recorded PCM. */
    public interface SamplesReadyCallback {
        void onWebRtcAudioRecordSamplesReady(byte[] data, int sampleRate, int channels);
    }

    /**
     * Every setter but the record-state one ignores its argument, so the other callbacks given
     * here never fire and the hardware effect switches do nothing, unlike WebRTC's builder, which
     * passes them all on to the module.
     */
    public static class Builder {
        private final JavaAudioDeviceModule module = new JavaAudioDeviceModule();

        public Builder setAudioSource(int audioSource) {
            return this;
        }

        public Builder setOutputSampleRate(int outputSampleRate) {
            return this;
        }

        public Builder setSamplesReadyCallback(SamplesReadyCallback callback) {
            return this;
        }

        public Builder setAudioRecordErrorCallback(AudioRecordErrorCallback callback) {
            return this;
        }

        public Builder setAudioTrackErrorCallback(AudioTrackErrorCallback callback) {
            return this;
        }

        public Builder setAudioTrackStateCallback(AudioTrackStateCallback callback) {
            return this;
        }

        public Builder setAudioRecordStateCallback(AudioRecordStateCallback callback) {
            module.recordStateCallback = callback;
            return this;
        }

        public Builder setUseHardwareAcousticEchoCanceler(boolean use) {
            return this;
        }

        public Builder setUseHardwareNoiseSuppressor(boolean use) {
            return this;
        }

        public Builder setUseHardwareAutomaticGainControl(boolean use) {
            return this;
        }

        public JavaAudioDeviceModule createAudioDeviceModule() {
            return module;
        }
    }

    private AudioRecordStateCallback recordStateCallback;
    private AudioRouteStateCallback routeStateCallback;
    private AudioRoutingController.AudioRoute route = AudioRoutingController.AudioRoute.Speakerphone;
    private int microphoneVolume = 255;
    private int speakerVolume = 255;
    private boolean microphoneMute, speakerMute, recording, released;

    public static Builder builder() {
        return new Builder();
    }

    public static boolean isBuiltInAcousticEchoCancelerSupported() {
        return AcousticEchoCanceler.isAvailable();
    }

    public static boolean isBuiltInNoiseSuppressorSupported() {
        return NoiseSuppressor.isAvailable();
    }

    public static boolean isBuiltInAutomaticGainControlSupported() {
        return AutomaticGainControl.isAvailable();
    }

    /** Audio focus, early recorder setup and the legacy track are the platform's; nothing here. */
    public void enableAutoRequestAudioFocus(boolean enable) {
    }

    public void preInitializeAudioRecord() {
    }

    public void setUseLegacyAudioTrack(boolean useLegacy) {
    }

    @Override
    public long getNativeAudioDeviceModulePointer() {
        // Returns the object's identity hash, or 0 after release, where WebRTC creates a native
        // module and returns its pointer.
        return released ? 0 : System.identityHashCode(this);
    }

    @Override
    public void release() {
        setAudioRecordEnable(false);
        released = true;
    }

    @Override
    public AudioRoutingController.AudioRoute getCurrentAudioRoute() {
        return route;
    }

    @Override
    public void setAudioRoute(AudioRoutingController.AudioRoute route) {
        this.route = route;
        if (routeStateCallback != null) routeStateCallback.onAudioRouteChanged(route);
    }

    @Override
    public void setAudioRouteStateCallback(AudioRouteStateCallback callback) {
        routeStateCallback = callback;
    }

    @Override
    public int getMicrophoneVolume() {
        return microphoneMute ? 0 : microphoneVolume;
    }

    @Override
    public void setMicrophoneVolume(int volume) {
        microphoneVolume = volume;
    }

    /** With clipping the volume stays within 0-255. */
    @Override
    public int getSpeakerVolume(boolean useClipping) {
        int volume = speakerMute ? 0 : speakerVolume;
        return useClipping ? Math.max(0, Math.min(255, volume)) : volume;
    }

    @Override
    public void setSpeakerVolume(int volume) {
        speakerVolume = volume;
    }

    @Override
    public void setMicrophoneMute(boolean mute) {
        microphoneMute = mute;
    }

    @Override
    public void setSpeakerMute(boolean mute) {
        speakerMute = mute;
    }

    @Override
    public void setSpeakerPhoneOn(boolean on) {
        setAudioRoute(on ? AudioRoutingController.AudioRoute.Speakerphone : AudioRoutingController.AudioRoute.Earpiece);
    }

    @Override
    public void setSystemVolumeType(int type) {
        WebRtcAudioTrack.setAudioTrackUsageAttribute(type);
    }

    @Override
    public void setAudioRecordEnable(boolean enable) {
        if (recording == enable) return;
        recording = enable;
        if (recordStateCallback == null) return;
        if (enable) recordStateCallback.onWebRtcAudioRecordStart(); else recordStateCallback.onWebRtcAudioRecordStop();
    }
}
