package org.jaltavia.webrtc.sdk;

/** The engine's custom audio: raw and processed PCM frames handed to a callback. */
public abstract class VloudCustomAudio {
    /**
     * Kept across calls so the process holds at most one native custom audio at a time.
     */
    private static VloudCustomAudioImp instance;

    /** The engine's one custom audio. */
    public static synchronized VloudCustomAudio create() {
        // The native object is made only when no instance is held: the first call, or the first
        // call after destroy.
        if (instance == null) instance = new VloudCustomAudioImp(nativeCreate());
        return instance;
    }

    public static synchronized void destroy() {
        if (instance == null) return;
        // The handle is freed before the instance is dropped, so a later create builds a new
        // native object instead of reusing a freed one.
        nativeDestroy(instance.getNativeVloudCustomAudio());
        instance = null;
    }

    private static native long nativeCreate();

    private static native void nativeDestroy(long nativeCustomAudio);

    abstract long getNativeVloudCustomAudio();

    public abstract int setAudioFrameCallback(VloudCustomAudioImp.AudioFrameCallback audioFrameCallback);
}
