package com.app.bimo.home.mvp.model.entiy;

/**
 * A book category of a channel.
 */
public class ClassData {
    private String categoryid;
    private String categoryName;

    public String getCategoryid() { return categoryid; }

    public String getCategoryName() { return categoryName; }
}
