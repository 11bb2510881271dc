package com.app.bimo.base.mvp.data;

import java.io.Serializable;

/**
 * Payload of a push message, handed to MainActivity as the extra "pushData": the page to open
 * (pageType) and the book it concerns (nid).
 */
public class PushData implements Serializable {
    private int pageType;
    private String nid;

    public int getPageType() {
        return pageType;
    }

    public String getNid() {
        return nid;
    }
}
