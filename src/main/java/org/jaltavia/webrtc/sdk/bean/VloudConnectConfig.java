package org.jaltavia.webrtc.sdk.bean;

/** How a client reconnects. */
public class VloudConnectConfig {
}
