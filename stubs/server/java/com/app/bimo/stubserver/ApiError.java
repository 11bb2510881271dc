package com.app.bimo.stubserver;

/**
 * Stand-in for the app's REST server: an answer with a code other than 200, sent as
 * {"code": code, "msg": msg}.
 */
public class ApiError extends RuntimeException {
    public final int code;

    public ApiError(int code, String msg) {
        super(msg);
        this.code = code;
    }
}
