package com.app.bimo.user.mvp.model.entiy;

/**
 * A small key-value answer (login, avatar upload, sign page, a record's extra data).
 */
public class OtherResult {
    /** The sign page's address (GET sign/web). */
    private String url;

    public String getUrl() {
        return url;
    }
}
