package org.jaltavia.webrtc.sdk;

/** The client observer the engine knows; it passes on to the app's observer, which may change. */
public class DefaultVloudClientObserver {
    private volatile VloudClientObserver observer;

    public DefaultVloudClientObserver(VloudClientObserver observer) {
        this.observer = observer;
    }

    public void setObserver(VloudClientObserver observer) {
        this.observer = observer;
    }
}
