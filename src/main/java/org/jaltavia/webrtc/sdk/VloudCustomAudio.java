package org.jaltavia.webrtc.sdk;

/** The engine's custom audio: raw and processed PCM frames handed to a callback. */
public abstract class VloudCustomAudio {
    abstract long getNativeVloudCustomAudio();

    public abstract int setAudioFrameCallback(VloudCustomAudioImp.AudioFrameCallback audioFrameCallback);
}
