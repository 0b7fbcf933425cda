/* Stand-in for the live-class core (outside code): an error the core answers with, or that the
 * room reports. */
package com.baijiayun.livecore.context;

public class LPError {
    /** The room's connection to the server was lost. */
    public static final int CODE_ERROR_CONNECTION_LOST = 1001;
    /** A teacher removed this user from the room. */
    public static final int CODE_ERROR_KICKED_OUT = 1002;
    /** The same user entered the room elsewhere. */
    public static final int CODE_ERROR_LOGIN_CONFLICT = 1003;
    /** The room was closed. */
    public static final int CODE_ERROR_ROOM_CLOSED = 1004;

    private final int code;
    private final String message;

    public LPError(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }
}
