package org.jaltavia.webrtc.sdk.bean;

/** How to join a room: which room, as which user. */
public class JoinConfig {
    /**
     * Both stay null until set; nothing here checks them.
     */
    public String roomId;
    public String userId;
}
