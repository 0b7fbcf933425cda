/*
 * Adapts the engine's raw audio callbacks to the public BRTCListener.BRTCAudioFrameListener. Each
 * callback wraps the bytes, sample rate, channel count and timestamp in a new BRTCAudioFrame and
 * forwards it to the matching listener method. While no listener is set, the callbacks do nothing.
 * The frame refers to the caller's array rather than a copy of it, and the length argument is not
 * passed on.
 */
package org.jaltavia.sdk.adapter.vloudcore;

import org.jaltavia.sdk.BRTCDef;
import org.jaltavia.sdk.BRTCListener;
import org.jaltavia.webrtc.sdk.VloudCustomAudioImp;

public class BRTCAudioFrameListener implements VloudCustomAudioImp.AudioFrameCallback {
    private BRTCListener.BRTCAudioFrameListener brtcAudioFrameListener = null;
    public BRTCAudioFrameListener() {
    }

    public BRTCListener.BRTCAudioFrameListener getListener() {
        return brtcAudioFrameListener;
    }

    @Override
    public void onCapturedRawAudioFrame(byte[] data, int length, int sampleRate, int channel, long timestamp)  {
        // Reading the field once into a local means that a concurrent setListener(null) between
        // the null check and the call cannot cause a NullPointerException.
        BRTCListener.BRTCAudioFrameListener listener = brtcAudioFrameListener;
        if(listener != null) {
            BRTCDef.BRTCAudioFrame brtcAudioFrame = new BRTCDef.BRTCAudioFrame();
            brtcAudioFrame.data = data;
            brtcAudioFrame.sampleRate = sampleRate;
            brtcAudioFrame.channel = channel;
            brtcAudioFrame.timestamp = timestamp;
            listener.onCapturedRawAudioFrame(brtcAudioFrame);
        }
    }

    @Override
    public void onCustomAudioRenderingFrame(byte[] data, int length, int sampleRate, int channel, long timestamp) {
        BRTCListener.BRTCAudioFrameListener listener = brtcAudioFrameListener;
        if(listener != null) {
            BRTCDef.BRTCAudioFrame brtcAudioFrame = new BRTCDef.BRTCAudioFrame();
            brtcAudioFrame.data = data;
            brtcAudioFrame.sampleRate = sampleRate;
            brtcAudioFrame.channel = channel;
            brtcAudioFrame.timestamp = timestamp;
            listener.onCustomAudioRenderingFrame(brtcAudioFrame);
        }
    }

    @Override
    public void onLocalProcessedAudioFrame(byte[] data, int length, int sampleRate, int channel, long timestamp) {
        BRTCListener.BRTCAudioFrameListener listener = brtcAudioFrameListener;
        if(listener != null) {
            BRTCDef.BRTCAudioFrame brtcAudioFrame = new BRTCDef.BRTCAudioFrame();
            brtcAudioFrame.data = data;
            brtcAudioFrame.sampleRate = sampleRate;
            brtcAudioFrame.channel = channel;
            brtcAudioFrame.timestamp = timestamp;
            listener.onLocalProcessedAudioFrame(brtcAudioFrame);
        }
    }

    /**
     * Takes effect from the next frame callback onward. Passing null stops forwarding.
     */
    public void setListener(BRTCListener.BRTCAudioFrameListener listener) {
        brtcAudioFrameListener = listener;
    }

}
