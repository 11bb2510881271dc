package com.app.bimo.read.util;

import com.app.bimo.db.ChapterData;
import com.app.bimo.db.helper.ChapterHelper;
import com.mufe.reader.model.BookChapterInterface;

/**
 * A catalogue chapter as the page engine takes it: id, title (also its cache file name), price
 * and whether its cached text may be shown.
 */
public class BookChapterData implements BookChapterInterface {
    private String chapterId;
    private String title;
    private String price = "0";
    private boolean canUseLocal;

    public BookChapterData(ChapterData data) {
        chapterId = data.getChapterid();
        title = data.getChapterTitle();
        price = String.valueOf(data.getBookCoinInt());
    }

    /**
     * The stored chapter, so that a cached copy can be shown when its text could not be fetched.
     */
    public BookChapterData(String novelId, String chapterId) {
        ChapterData data = ChapterHelper.getInstance().getChapterData(novelId, chapterId);
        if (data != null) {
            title = data.getChapterTitle();
            price = String.valueOf(data.getBookCoinInt());
        }
        this.chapterId = chapterId;
        canUseLocal = true;
    }

    public void setCanUseLocal(boolean canUseLocal) {
        this.canUseLocal = canUseLocal;
    }

    @Override
    public String getPrice() {
        return price;
    }

    @Override
    public String getChapterId() {
        return chapterId;
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public boolean isCanUse() {
        return canUseLocal;
    }
}
