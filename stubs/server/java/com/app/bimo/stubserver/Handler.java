package com.app.bimo.stubserver;

/**
 * Stand-in for the app's REST server: one endpoint. Returns the answer's "result" (a byte[] is
 * sent as a raw file) or throws {@link ApiError}.
 */
public interface Handler {
    Object handle(Req req);
}
