/*
 * Plain entity for one row of CHAPTER_RECORD, holding uid, novelId and chapterId under a
 * caller-chosen string key; ChapterRecordDao maps its six fields to columns.
 */
package com.app.bimo.db;

public class ChapterRecord {
    /**
     * Primary key; ChapterRecordDao never generates it, so it must be set before inserting.
     */
    private String id;
    private String uid;
    private String novelId;
    private String chapterId;
    /**
     * isDown and isRead are plain ints in NOT NULL columns and default to 0 when unset.
     */
    private int isDown;
    private int isRead;

    public ChapterRecord() {
    }

    public ChapterRecord(String id, String uid, String novelId, String chapterId, int isDown, int isRead) {
        this.id = id;
        this.uid = uid;
        this.novelId = novelId;
        this.chapterId = chapterId;
        this.isDown = isDown;
        this.isRead = isRead;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getNovelId() {
        return novelId;
    }

    public void setNovelId(String novelId) {
        this.novelId = novelId;
    }

    public String getChapterId() {
        return chapterId;
    }

    public void setChapterId(String chapterId) {
        this.chapterId = chapterId;
    }

    public int getIsDown() {
        return isDown;
    }

    public void setIsDown(int isDown) {
        this.isDown = isDown;
    }

    public int getIsRead() {
        return isRead;
    }

    public void setIsRead(int isRead) {
        this.isRead = isRead;
    }

}
