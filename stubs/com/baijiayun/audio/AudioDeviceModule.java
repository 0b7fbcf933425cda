/* Stand-in for the renamed WebRTC AudioDeviceModule (outside code): the engine's audio device. */
package com.baijiayun.audio;

public interface AudioDeviceModule {
    long getNativeAudioDeviceModulePointer();

    void release();

    AudioRoutingController.AudioRoute getCurrentAudioRoute();

    void setAudioRoute(AudioRoutingController.AudioRoute route);

    void setAudioRouteStateCallback(JavaAudioDeviceModule.AudioRouteStateCallback callback);

    int getMicrophoneVolume();

    void setMicrophoneVolume(int volume);

    int getSpeakerVolume(boolean useClipping);

    void setSpeakerVolume(int volume);

    void setMicrophoneMute(boolean mute);

    void setSpeakerMute(boolean mute);

    void setSpeakerPhoneOn(boolean on);

    void setSystemVolumeType(int type);

    void setAudioRecordEnable(boolean enable);
}
