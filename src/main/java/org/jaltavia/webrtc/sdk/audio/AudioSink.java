package org.jaltavia.webrtc.sdk.audio;

/** Takes the PCM of a stream's audio. */
public interface AudioSink {
    /**
     * The same array may go to several sinks in turn.
     */
    void onData(byte[] data, int sampleRate, int channels);
}
