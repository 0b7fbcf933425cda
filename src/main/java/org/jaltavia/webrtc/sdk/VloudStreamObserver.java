package org.jaltavia.webrtc.sdk;

/** Hears the streams of a room. */
public interface VloudStreamObserver {
}
