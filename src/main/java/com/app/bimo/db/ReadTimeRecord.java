/*
 * Row model for READ_TIME_RECORD, read and written by ReadTimeRecordDao. It holds a nullable Long
 * id, a text novelid and uuid, an int status, two long time values and a list of chapter strings.
 * The DAO stores the chapter list as a single TEXT column through a converter. The constructor and
 * setChapter keep the list reference they are given.
 */
package com.app.bimo.db;

import java.util.List;

public class ReadTimeRecord {
    private Long id;
    private String novelid;
    private String uuid;
    private List<String> chapter;
    private int status;
    private long creatTime;
    private long endTime;

    public ReadTimeRecord() {
    }

    /**
     * Argument order matches the DAO's column order, with chapter as the fourth column.
     */
    public ReadTimeRecord(Long id, String novelid, String uuid, List<String> chapter, int status, long creatTime, long endTime) {
        this.id = id;
        this.novelid = novelid;
        this.uuid = uuid;
        this.chapter = chapter;
        this.status = status;
        this.creatTime = creatTime;
        this.endTime = endTime;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public List<String> getChapter() {
        return chapter;
    }

    public void setChapter(List<String> chapter) {
        this.chapter = chapter;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

}
