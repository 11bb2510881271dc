/*
 * Holds one preference category as the server returns it, plus a local isChoose flag that records
 * whether the entry is selected.
 */
package com.app.bimo.account.mvp.model.entiy;

import androidx.annotation.Nullable;

public class PreferenceData {

    /**
     * categoryid : 1
     * categoryName : 同人
     * islike : 1
     */
    private boolean isChoose;//是否被选中
    private String categoryid;
    private String categoryName;
    private int islike;

    public String getCategoryid() {
        return categoryid;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryid(String categoryid) {
        this.categoryid = categoryid;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getIslike() {
        return islike;
    }

    public void setIslike(int islike) {
        this.islike = islike;
    }

    public boolean isChoose() {
        return isChoose;
    }

    public void setChoose(boolean choose) {
        isChoose = choose;
    }

    /**
     * Equality uses only categoryid, so two entries for the same category match even when their
     * choose state, name or like flag differ. List lookups such as contains or indexOf therefore
     * find entries by id.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (((PreferenceData) obj).getCategoryid().equals(categoryid)) {
            return true;
        }
        return false;
    }
}
