package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.db.ChapterData;

import java.util.List;

/**
 * Ten chapters of a book's catalogue, as R_DownLoadPresenter groups them.
 */
public class ChapterGroup {
    private List<ChapterData> list;

    public void setList(List<ChapterData> list) {
        this.list = list;
    }
}
