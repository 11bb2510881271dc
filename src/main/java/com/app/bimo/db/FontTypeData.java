/*
 * Row model for the FONT_TYPE_DATA table, filled and read field by field by FontTypeDataDao. id is
 * the text primary key. The other fields hold a font's name, type, download address, size text,
 * status, progress and two icon values. Only equals adds behavior beyond plain storage.
 */
package com.app.bimo.db;

import androidx.annotation.Nullable;

public class FontTypeData {
    private String id;
    private String fontName;
    private int type;
    private String downloadUrl;
    private String fileSize;
    private int status;
    private float progress;
    private int dayIcon;
    private int nightIcon;

    public FontTypeData() {
    }

    /**
     * Argument order matches the column order that FontTypeDataDao.readEntity reads, from id
     * through nightIcon.
     */
    public FontTypeData(String id, String fontName, int type, String downloadUrl, String fileSize, int status, float progress, int dayIcon, int nightIcon) {
        this.id = id;
        this.fontName = fontName;
        this.type = type;
        this.downloadUrl = downloadUrl;
        this.fileSize = fileSize;
        this.status = status;
        this.progress = progress;
        this.dayIcon = dayIcon;
        this.nightIcon = nightIcon;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFontName() {
        return fontName;
    }

    public void setFontName(String fontName) {
        this.fontName = fontName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public float getProgress() {
        return progress;
    }

    public void setProgress(float progress) {
        this.progress = progress;
    }

    public int getDayIcon() {
        return dayIcon;
    }

    public void setDayIcon(int dayIcon) {
        this.dayIcon = dayIcon;
    }

    public int getNightIcon() {
        return nightIcon;
    }

    public void setNightIcon(int nightIcon) {
        this.nightIcon = nightIcon;
    }

    public void setIcon(int dayIcon, int nightIcon) {
        this.dayIcon = dayIcon;
        this.nightIcon = nightIcon;
    }

    /**
     * Identity depends on id alone: two fonts with id "a" but different names or progress are
     * equal. An instance whose id is null is never equal to anything, including itself.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof FontTypeData)) {
            return false;
        }
        return id != null && id.equals(((FontTypeData) obj).getId());
    }
}
