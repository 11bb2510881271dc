/*
 * Holds one search-history entry (name, a long creatTime and uid) as a plain bean that
 * SearchHistoryDao maps to SEARCH_HISTORY with name as the primary key.
 */
package com.app.bimo.db;

public class SearchHistory {
    private String name;
    private long creatTime;
    private String uid;

    public SearchHistory() {
    }

    /**
     * Argument order matches readEntity's offsets 0 to 2.
     */
    public SearchHistory(String name, long creatTime, String uid) {
        this.name = name;
        this.creatTime = creatTime;
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getCreatTime() {
        return creatTime;
    }

    public void setCreatTime(long creatTime) {
        this.creatTime = creatTime;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
