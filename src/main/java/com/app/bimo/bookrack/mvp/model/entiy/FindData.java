package com.app.bimo.bookrack.mvp.model.entiy;

/**
 * One discover feed entry: a book with a recommendation text.
 */
public class FindData {
    private String novelid;
    private String novelName;
    private String cover;
    private String content;

    public String getNovelid() {
        return novelid;
    }

    public String getNovelName() {
        return novelName;
    }

    public String getCover() {
        return cover;
    }

    public String getContent() {
        return content;
    }
}
