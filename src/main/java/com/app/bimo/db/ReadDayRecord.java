/*
 * Row model for READ_DAY_RECORD, read and written by ReadDayRecordDao. id is a nullable Long, so a
 * new record can be inserted without a key and receive the one SQLite assigns. The other fields
 * hold a text uuid, two long time values and an int status.
 */
package com.app.bimo.db;

public class ReadDayRecord {
    private Long id;
    private String uuid;
    private long creatTime;
    private long endTime;
    private int status;

    public ReadDayRecord() {
    }

    /**
     * Parameter order matches ReadDayRecordDao's column order.
     */
    public ReadDayRecord(Long id, String uuid, long creatTime, long endTime, int status) {
        this.id = id;
        this.uuid = uuid;
        this.creatTime = creatTime;
        this.endTime = endTime;
        this.status = status;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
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

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

}
