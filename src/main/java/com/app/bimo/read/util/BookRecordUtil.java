/*
 * Wraps a stored BookRecord in the reader's BookRecordInterface. The constructor loads the record
 * through ChapterHelper by book and chapter id. The setters change it only in memory until
 * saveBookRecord writes it back.
 */
package com.app.bimo.read.util;

import com.app.bimo.db.BookRecord;
import com.app.bimo.db.helper.ChapterHelper;
import com.mufe.reader.model.BookRecordInterface;

public class BookRecordUtil implements BookRecordInterface {
    private BookRecord bookRecord;

    /**
     * Passes -1 so the loaded chapter and page position stay as stored.
     */
    public BookRecordUtil(String bookId) {
        this(bookId, -1, "","");
    }

    public BookRecordUtil(String bookId, int startChapter, String startPos, String chapterId) {
        bookRecord = ChapterHelper.getInstance().getBookRecord(bookId,chapterId);
        // A real start chapter overrides the loaded position and moves the page back to 0; nothing
        // is persisted until saveBookRecord.
        if (startChapter != -1) {
            setChapter(startChapter);
            setPagePos(0);
        }
    }

    @Override
    public void setBookId(String bookId) {
        bookRecord.setBookId(bookId);
    }

    @Override
    public void setChapter(int chapter) {
        bookRecord.setChapter(chapter);
    }

    @Override
    public void setChapterId(String chapterId) {
        bookRecord.setChapterId(chapterId);
    }

    @Override
    public void setPagePos(int pagePos) {
        bookRecord.setPagePos(pagePos);
    }

    @Override
    public void saveBookRecord() {
        ChapterHelper.getInstance().saveBookRecord(bookRecord);
    }

    @Override
    public int getChapter() {
        return bookRecord.getChapter();
    }

    @Override
    public int getPagePos() {
        return bookRecord.getPagePos();
    }

    public String getChapterId() {
        return bookRecord.getChapterId();
    }
}
