package org.jaltavia.webrtc.sdk;

/** The handles of the observers the engine made for a client or stream. */
public class NativeObserverHold {
    public Long[] nativeObservers;

    /**
     * Built from native code, which hands over one boxed handle per observer.
     */
    @com.baijiayun.CalledByNative
    public NativeObserverHold(Long[] nativeObservers) {
        this.nativeObservers = nativeObservers;
    }
}
