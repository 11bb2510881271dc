package com.app.bimo.home.mvp.model.entiy;

import com.app.bimo.db.BookData;

import java.util.List;

/**
 * The free page's block: the books free for now and the seconds until the offer ends.
 */
public class FreeData {
    private List<BookData> novelList;
    private long restTime;

    public List<BookData> getNovelList() { return novelList; }

    public long getRestTime() { return restTime; }
}
