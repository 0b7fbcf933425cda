package org.jaltavia.sdk;

/** Types shared by the media layer and its caller. */
public class BRTCDef {

    /** A PCM audio frame. */
    public static class BRTCAudioFrame {
        /**
         * Raw PCM bytes described by the rate and channel fields that follow.
         */
        public byte[] data;
        public int sampleRate;
        public int channel;
        public long timestamp;
    }

    /** How video fills its view: cropped to fill, or fitted inside. */
    public enum BRTCVideoFillMode {
        /**
         * Fill crops the video to cover the whole view; Fit keeps it whole inside the view.
         */
        BRTCVideoFillMode_Fill, BRTCVideoFillMode_Fit
    }

    /** Video rotation, clockwise, in steps of 90 degrees. */
    public enum BRTCVideoRotation {
        /**
         * Each constant's ordinal times 90 gives its angle: ordinal 2 is 180 degrees.
         */
        BRTCVideoRotation_0, BRTCVideoRotation_90, BRTCVideoRotation_180, BRTCVideoRotation_270
    }
}
