package org.jaltavia.webrtc.sdk;

/** A user of a room, as the engine reports. */
public class VloudUser {
}
