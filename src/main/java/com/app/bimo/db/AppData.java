/*
 * Holds one APP_DATA row, a generated id plus version text, two int fields, a url and content
 * text, which AppDataDao reads and writes.
 */
package com.app.bimo.db;

public class AppData {
    /**
     * Null until the row is inserted; AppDataDao then stores the generated row id here.
     */
    private Long id;
    private String version;
    /**
     * Primitive, so a new object holds 0, matching the NOT NULL column.
     */
    private int isUpgrade;
    private int type;
    private String url;
    private String content;

    public AppData() {
    }

    public AppData(Long id, String version, int isUpgrade, int type, String url, String content) {
        this.id = id;
        this.version = version;
        this.isUpgrade = isUpgrade;
        this.type = type;
        this.url = url;
        this.content = content;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getIsUpgrade() {
        return isUpgrade;
    }

    public void setIsUpgrade(int isUpgrade) {
        this.isUpgrade = isUpgrade;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
