/* Stand-in for the live-class core (outside code): a chat message taken back. */
package com.baijiayun.livecore.models;

public class LPMessageRevokeModel {
    public String messageId;

    public String getMessageId() {
        return messageId;
    }
}
