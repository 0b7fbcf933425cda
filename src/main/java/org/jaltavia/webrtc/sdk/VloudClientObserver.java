package org.jaltavia.webrtc.sdk;

/** Hears a room client. */
public interface VloudClientObserver {
}
