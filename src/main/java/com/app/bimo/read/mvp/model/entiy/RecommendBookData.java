package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.db.BookData;

import java.util.List;

/**
 * Books recommended beside a book; showChange 1 offers "换一换" for another set.
 */
public class RecommendBookData {
    private List<BookData> list;
    private int showChange;

    public List<BookData> getList() {
        return list;
    }

    public int getShowChange() {
        return showChange;
    }
}
