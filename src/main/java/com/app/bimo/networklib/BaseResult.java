package com.app.bimo.networklib;

/**
 * Envelope of every API answer: {"code": 200, "msg": "...", "result": ...}; code 200 is success.
 */
public class BaseResult<T> {
    private int code;
    private String msg;
    private T result;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getResult() {
        return result;
    }
}
