package com.app.bimo.networklib;

/**
 * A failed request as the error consumers of RxObservableUtil receive it: the API's code and msg
 * for an answer whose code is not 200, or code -1 and the cause's message for any other failure.
 */
public class ApiException extends RuntimeException {
    private final int code;

    public ApiException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    static ApiException of(Throwable e) {
        if (e instanceof ApiException) {
            return (ApiException) e;
        }
        return new ApiException(-1, e.getMessage() != null ? e.getMessage() : e.toString());
    }
}
