package org.jaltavia.webrtc.sdk.bean;

/** The state of a room, as the client reports it. */
public class RoomState {
}
