/*
 * Serializable entity whose first nine fields ChapterDataDao stores in CHAPTER_DATA under the
 * string id. content, decTime and isDown are never bound or read by that DAO, so they exist only
 * in memory and come back as null, null and false on a loaded row. Equality compares only
 * chapterid.
 */
package com.app.bimo.db;

import androidx.annotation.Nullable;

import java.io.Serializable;

public class ChapterData implements Serializable {
    /**
     * Primary key of CHAPTER_DATA; the DAO never generates it, so it must be set before inserting.
     */
    private String id;
    private String chapterid;
    private String novelid;
    private int chapterNumber;
    private String chapterTitle;
    /**
     * canRead, isFree and canDownload are plain ints kept in NOT NULL INTEGER columns.
     */
    private int canRead;
    private int isFree;
    private int canDownload;
    private double bookCoin;
    private String content;
    private String decTime;
    private boolean isDown;

    public ChapterData() {
    }

    /**
     * Takes exactly the stored columns in table order; ChapterDataDao.readEntity calls it and
     * leaves the memory-only fields at their defaults.
     */
    public ChapterData(String id, String chapterid, String novelid, int chapterNumber, String chapterTitle, int canRead, int isFree, int canDownload, double bookCoin) {
        this.id = id;
        this.chapterid = chapterid;
        this.novelid = novelid;
        this.chapterNumber = chapterNumber;
        this.chapterTitle = chapterTitle;
        this.canRead = canRead;
        this.isFree = isFree;
        this.canDownload = canDownload;
        this.bookCoin = bookCoin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getChapterid() {
        return chapterid;
    }

    public void setChapterid(String chapterid) {
        this.chapterid = chapterid;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public int getChapterNumber() {
        return chapterNumber;
    }

    public void setChapterNumber(int chapterNumber) {
        this.chapterNumber = chapterNumber;
    }

    public String getChapterTitle() {
        return chapterTitle;
    }

    public void setChapterTitle(String chapterTitle) {
        this.chapterTitle = chapterTitle;
    }

    public int getCanRead() {
        return canRead;
    }

    public void setCanRead(int canRead) {
        this.canRead = canRead;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public int getCanDownload() {
        return canDownload;
    }

    public void setCanDownload(int canDownload) {
        this.canDownload = canDownload;
    }

    public double getBookCoin() {
        return bookCoin;
    }

    public void setBookCoin(double bookCoin) {
        this.bookCoin = bookCoin;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getDecTime() {
        return decTime;
    }

    public void setDecTime(String decTime) {
        this.decTime = decTime;
    }

    public boolean getIsDown() {
        return isDown;
    }

    public void setIsDown(boolean isDown) {
        this.isDown = isDown;
    }

    /**
     * The price of the chapter in whole coins.
     */
    public int getBookCoinInt() {
        // The cast truncates toward zero, e.g. 2.9 becomes 2 and -1.5 becomes -1; values beyond
        // the int range clamp to Integer.MAX_VALUE or MIN_VALUE.
        return (int) bookCoin;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Also covers a null argument, for which instanceof is false.
        if (!(obj instanceof ChapterData)) {
            return false;
        }
        // Objects with the same chapterid are equal even if id or other fields differ; when this
        // chapterid is null the result is always false.
        return chapterid != null && chapterid.equals(((ChapterData) obj).getChapterid());
    }
}
