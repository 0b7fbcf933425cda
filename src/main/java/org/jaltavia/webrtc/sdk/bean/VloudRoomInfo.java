package org.jaltavia.webrtc.sdk.bean;

/** A joined room, as the engine reports it. */
public class VloudRoomInfo {
}
