/*
 * HTTP verbs, each carrying its method name as a string.
 */
package com.baijiayun.network;

public enum HttpMethod {
    GET("GET"), POST("POST");

    private final String method;

    HttpMethod(String method) {
        this.method = method;
    }

    public String getMethod() {
        return method;
    }
}
