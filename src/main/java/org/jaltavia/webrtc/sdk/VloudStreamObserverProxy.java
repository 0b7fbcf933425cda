package org.jaltavia.webrtc.sdk;

/** The one stream observer the engine knows; it passes on to the observer set last. */
public class VloudStreamObserverProxy implements VloudStreamObserver {
    /**
     * Volatile, so a callback thread sees the latest observer. Setting null leaves the proxy with
     * no observer.
     */
    private volatile VloudStreamObserver observer;

    public void setObserver(VloudStreamObserver observer) {
        this.observer = observer;
    }
}
