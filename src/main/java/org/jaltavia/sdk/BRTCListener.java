package org.jaltavia.sdk;

/** What the media layer tells its caller. */
public class BRTCListener {

    /** Audio frames: raw from the microphone, after local processing, and before playout. */
    public interface BRTCAudioFrameListener {
        /**
         * Three points in the audio path, in this order: capture, local processing, and just
         * before playout.
         */
        void onCapturedRawAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onLocalProcessedAudioFrame(BRTCDef.BRTCAudioFrame frame);

        void onCustomAudioRenderingFrame(BRTCDef.BRTCAudioFrame frame);
    }
}
