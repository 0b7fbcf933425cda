package org.jaltavia.webrtc.sdk.bean;

/** A presence of the room, held by the engine. */
public class VloudPresence {
    /**
     * Set once; nothing in this class frees the handle.
     */
    private final long nativePresence;

    public VloudPresence(long nativePresence) {
        this.nativePresence = nativePresence;
    }

    public long getNativePresence() {
        return nativePresence;
    }
}
