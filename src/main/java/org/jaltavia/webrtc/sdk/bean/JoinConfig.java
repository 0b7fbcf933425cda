package org.jaltavia.webrtc.sdk.bean;

/** How to join a room. */
public class JoinConfig {
}
