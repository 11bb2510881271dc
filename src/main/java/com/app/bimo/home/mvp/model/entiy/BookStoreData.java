package com.app.bimo.home.mvp.model.entiy;

import com.app.bimo.db.BookData;
import com.app.bimo.db.BookExtData;

import java.util.List;

/**
 * One store module (GET module): its own fields, as BookData's module constructor takes them, and
 * its books. An empty one (no moduleid) stands for the reading-preference prompt.
 */
public class BookStoreData {
    private String moduleid;
    private String moduleName;
    private String description;
    private int showType;               //1宫格 2列表
    private int isShowMore;
    private int modulePromotionType;
    private BookExtData ext;
    private List<BookData> novelList;

    public BookStoreData() {
    }

    public String getModuleid() { return moduleid; }

    public String getModuleName() { return moduleName; }

    public String getDescription() { return description; }

    public int getShowType() { return showType; }

    public int getIsShowMore() { return isShowMore; }

    public int getModulePromotionType() { return modulePromotionType; }

    public BookExtData getExt() { return ext; }

    public List<BookData> getNovelList() { return novelList; }
}
