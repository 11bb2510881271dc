/*
 * Plain entity for one row of BOOK_RECORD, holding two strings, a chapter number and id, and a
 * page position; BookRecordDao maps each field to a column.
 */
package com.app.bimo.db;

public class BookRecord {
    /**
     * Null until the row is inserted, when BookRecordDao writes the SQLite row id back here;
     * hasKey treats a null id as not yet saved.
     */
    private Long id;
    private String bookId;
    private String uid;
    /**
     * chapter and pagePos are primitives, so they default to 0 and always fill their NOT NULL
     * columns.
     */
    private int chapter;
    private String chapterId;
    private int pagePos;

    public BookRecord() {
    }

    public BookRecord(Long id, String bookId, String uid, int chapter, String chapterId, int pagePos) {
        this.id = id;
        this.bookId = bookId;
        this.uid = uid;
        this.chapter = chapter;
        this.chapterId = chapterId;
        this.pagePos = pagePos;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getBookId() {
        return bookId;
    }

    public void setBookId(String bookId) {
        this.bookId = bookId;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public int getChapter() {
        return chapter;
    }

    public void setChapter(int chapter) {
        this.chapter = chapter;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getPagePos() {
        return pagePos;
    }

    public void setPagePos(int pagePos) {
        this.pagePos = pagePos;
    }

}
