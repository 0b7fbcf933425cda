package com.baijiayun.network.model;

/** The backend's reply: a code (0 on success), a message and the data. */
public class LPShortResult<T> {
    /**
     * Public fields, so Gson fills them by name from the reply.
     */
    public int code;
    public String msg;
    public T data;
}
