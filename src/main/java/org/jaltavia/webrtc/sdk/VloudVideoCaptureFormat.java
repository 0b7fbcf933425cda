package org.jaltavia.webrtc.sdk;

/** The size and frame rate a capturer captures in. */
public class VloudVideoCaptureFormat {
    /**
     * All three are zero until set; nothing here checks them.
     */
    public int width;
    public int height;
    public int framerate;
}
