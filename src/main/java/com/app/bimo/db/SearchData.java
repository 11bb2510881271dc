/*
 * Holds one search record (novelid, novelName, an int isTop and uid) as a plain bean.
 * SearchDataDao maps it to the SEARCH_DATA table keyed by novelid, and the store's hot-keyword
 * call returns it.
 */
package com.app.bimo.db;

public class SearchData {
    private String novelid;
    private String novelName;
    private int isTop;
    private String uid;

    public SearchData() {
    }

    /**
     * Argument order matches the column order that SearchDataDao.readEntity reads, offsets 0 to 3.
     */
    public SearchData(String novelid, String novelName, int isTop, String uid) {
        this.novelid = novelid;
        this.novelName = novelName;
        this.isTop = isTop;
        this.uid = uid;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public int getIsTop() {
        return isTop;
    }

    public void setIsTop(int isTop) {
        this.isTop = isTop;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

}
