package com.app.bimo.stubserver;

import java.util.Map;
import java.util.regex.Matcher;

/**
 * Stand-in for the app's REST server: one request as a {@link Handler} sees it. Query and
 * x-www-form-urlencoded body parameters share one map; the user is the owner of the
 * client-token header (null without a known token).
 */
public class Req {
    public final String method;
    public final String path;
    public final Map<String, String> params;
    public final StubState.User user;
    /** The raw request body (a multipart upload is read from it). */
    public final byte[] body;
    private final Matcher matcher;

    Req(String method, String path, Matcher matcher, Map<String, String> params, StubState.User user, byte[] body) {
        this.body = body;
        this.method = method;
        this.path = path;
        this.matcher = matcher;
        this.params = params;
        this.user = user;
    }

    /** Group i of the route's path regex. */
    public String group(int i) {
        return matcher.group(i);
    }

    /** The parameter, or null when it was not sent. */
    public String param(String name) {
        return params.get(name);
    }

    /** The parameter; a missing or empty one is answered with code 400. */
    public String need(String name) {
        String v = params.get(name);
        if (v == null || v.isEmpty()) throw new ApiError(400, "missing " + name);
        return v;
    }

    /** The parameter as an int; a missing or non-numeric one is answered with code 400. */
    public int needInt(String name) {
        try {
            return Integer.parseInt(need(name).trim());
        } catch (NumberFormatException e) {
            throw new ApiError(400, name + " is not a number");
        }
    }

    /** The token's user; without one the request is answered with code 401. */
    public StubState.User user() {
        if (user == null) throw new ApiError(401, "not logged in");
        return user;
    }
}
