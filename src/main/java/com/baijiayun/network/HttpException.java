package com.baijiayun.network;

/** A failed request, with the package's own code (such as -5 for a failed download). */
public class HttpException extends Exception {
    private final int code;

    public HttpException(int code, String message) {
        super(message);
        // Kept apart from the message so callers can branch on it.
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
