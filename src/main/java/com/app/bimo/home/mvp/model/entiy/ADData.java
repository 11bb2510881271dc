package com.app.bimo.home.mvp.model.entiy;

/**
 * A banner entry: its image, and where a tap leads (redirectType 2: the web page redirectPath;
 * otherwise a book, whose id follows the first '=' of redirectPath).
 */
public class ADData {
    private String image;
    private int redirectType;
    private String redirectPath;

    public String getImage() { return image; }

    public int getRedirectType() { return redirectType; }

    public String getRedirectPath() { return redirectPath; }
}
