package com.baijiayun.blive.context;

/** An error a task of the live SDK ended with. */
public class BLiveError {
    /**
     * Both are fixed at construction; the message may be null.
     */
    private final int code;
    private final String message;

    public BLiveError(int code, String message) {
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
