/*
 * Holds one novel's data as a mutable record: its listing details, chapter progress, shelf,
 * download and reading-record flags, and the module it is shown in. Several constructors each fill
 * a different subset of fields, and the setters fill in the rest. Equality and hashing use only
 * novelid, so records from different sources that share an id count as the same book. The last
 * read time reads as "0" whenever it is null.
 */
package com.app.bimo.db;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.List;
import java.util.Objects;

public class BookData {
    private String novelid;                 //小说id
    private String cover;                   //小说封面
    private String novelName;               //小说名字
    private String authorName;              //作者名字
    private int promotionType;                  //0没有活动，1限免，2优惠，3隐私模式
    private int isComplete;                 //0否   1是
    private String lastChapterTitle;         //最新章标题
    private String lastChapterName;          //最新章信息(不含标题 第x章)
    private String summary;                 //小说简介
    private int isRecommend;                //0代表没有推荐,1代表有推荐(小说列表页的热门，编辑推荐)
    private int lastChapterNumber;          //小说最新章节号
    private String lastChapterid;            //小说最新章节id
    private int updateChapterNum;           //书架更新章节数
    /**
     * Only the two-argument constructor and setmType assign this, so records built by the other
     * constructors hold 0 here.
     */
    private int mType;
    /**
     * Starts as "0" so records from the no-argument, two-argument and module constructors already
     * hold a value; the full constructor and the setter can still store null, which the getter
     * turns back into "0".
     */
    private String lastReadTime = "0";       //最新阅读时间
    private List<BookClassData> categoryNames;//小说分类
    private int isVip;                      //0否，1是
    private String uuid;                    //用户id
    private int inBookself;                 //是否在我的书架中
    private int inDownLoad;                 //是否在下载列表中
    private int inReadRecord;               //是否在阅读记录中
    private String moduleid;
    private String moduleName;
    private String description;
    private int showType;
    private int isShowMore;
    private int modulePromotionType;    //运营位限免活动类型  0不显示 1限免 2优惠 4赠币
    private BookExtData ext;

    private long orderTime; //下架判断的参照字段 有就是下架 没有是上架

    /**
     * Leaves every field at its Java default (null or 0) except lastReadTime, which keeps its "0"
     * initializer.
     */
    public BookData(){

    }

    /**
     * Fills only the id and mType; name, cover, chapter data and all flags stay null or 0, while
     * lastReadTime stays "0".
     */
    public BookData(String novelid, int mType) {
        this.novelid = novelid;
        this.mType = mType;
    }

    /**
     * Builds a book as a member of a display module: the module fields plus the id, with ext
     * stored as the same object passed in. The listing fields such as novelName, cover and
     * promotionType stay null or 0.
     */
    public BookData(String novelid, String moduleid, String moduleName, String description, int showType, int modulePromotionType, BookExtData ext, int isShowMore){
        this.novelid = novelid;
        this.moduleid = moduleid;
        this.moduleName = moduleName;
        this.description = description;
        this.showType = showType;
        this.modulePromotionType = modulePromotionType;
        this.ext = ext;
        this.isShowMore = isShowMore;
    }

    /**
     * Parameter order differs from field order, because lastChapterid comes before isRecommend and
     * lastChapterNumber, so positional callers must follow this list. It sets neither mType nor
     * any module field. categoryNames and ext are kept as the very objects passed in, so later
     * changes to that list show through this record.
     */
    public BookData(String novelid, String cover, String novelName, String authorName,
                    int promotionType, int isComplete, String lastChapterTitle, String lastChapterName,
                    String summary, String lastChapterid, int isRecommend, int lastChapterNumber,
                    int updateChapterNum, String lastReadTime, List<BookClassData> categoryNames,
                    int isVip, String uuid, int inBookself, int inDownLoad, int inReadRecord, BookExtData ext, long orderTime) {
        this.novelid = novelid;
        this.cover = cover;
        this.novelName = novelName;
        this.authorName = authorName;
        this.promotionType = promotionType;
        this.isComplete = isComplete;
        this.lastChapterTitle = lastChapterTitle;
        this.lastChapterName = lastChapterName;
        this.summary = summary;
        this.lastChapterid = lastChapterid;
        this.isRecommend = isRecommend;
        this.lastChapterNumber = lastChapterNumber;
        this.updateChapterNum = updateChapterNum;
        this.lastReadTime = lastReadTime;
        this.categoryNames = categoryNames;
        this.isVip = isVip;
        this.uuid = uuid;
        this.inBookself = inBookself;
        this.inDownLoad = inDownLoad;
        this.inReadRecord = inReadRecord;
        this.ext = ext;
        this.orderTime = orderTime;
    }

    /**
     * The id drives equals and hashCode, so changing it on a record already used as a hash key
     * leaves that record in the bucket of its old id, where lookups by the new id will not find
     * it.
     */
    public void setNovelid(String novelid) {
        this.novelid = novelid;
    }

    public String getNovelid() {
        return novelid;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getCover() {
        return cover;
    }

    public void setNovelName(String novelName) {
        this.novelName = novelName;
    }

    public String getNovelName() {
        return novelName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getAuthorName() {
        return authorName;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setLastChapterTitle(String lastChapterTitle) {
        this.lastChapterTitle = lastChapterTitle;
    }

    public String getLastChapterTitle() {
        return lastChapterTitle;
    }

    public void setLastChapterNumber(int lastChapterNumber) {
        this.lastChapterNumber = lastChapterNumber;
    }

    public int getLastChapterNumber() {
        return lastChapterNumber;
    }

    public void setUpdateChapterNum(int updateChapterNum) {
        this.updateChapterNum = updateChapterNum;
    }

    public int getUpdateChapterNum() {
        return updateChapterNum;
    }

    public void setLastReadTime(String lastReadTime) {
        this.lastReadTime = lastReadTime;
    }

    /**
     * A null value is returned as "0". For example, a record built by the full constructor with
     * lastReadTime null returns "0" here, while the stored field stays null.
     */
    public String getLastReadTime() {
        if(lastReadTime == null){
            return "0";
        }
        return lastReadTime;
    }

    public String getLastChapterName() {
        return lastChapterName;
    }

    public String getSummary() {
        return summary;
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // instanceof is false for null, so equals(null) returns false without any cast. Subclass
        // instances pass this check and are then compared by id alone.
        if (!(obj instanceof BookData)) {
            return false;
        }
        // Two books are equal whenever their novelid matches, whatever their other fields hold, so
        // list lookups and removals that use equals treat every record with the same id as the
        // same book. A book whose id is unset equals only books whose id is unset too.
        return Objects.equals(((BookData)obj).getNovelid(), novelid);
    }

    /**
     * Matches equals by hashing the id alone: two records with the same novelid get the same hash
     * whatever else differs. A record whose novelid is null hashes to 0, because Objects.hashCode
     * returns 0 for null.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(novelid);
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public void setLastChapterName(String lastChapterName) {
        this.lastChapterName = lastChapterName;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getUuid() { return uuid; }

    public void setUuid(String uuid) { this.uuid = uuid; }

    public int getInBookself() { return inBookself; }

    public void setInBookself(int inBookself) { this.inBookself = inBookself; }

    public int getInDownLoad() { return inDownLoad; }

    public void setInDownLoad(int inDownLoad) { this.inDownLoad = inDownLoad; }

    public int getInReadRecord() { return inReadRecord; }

    public void setInReadRecord(int inReadRecord) { this.inReadRecord = inReadRecord; }

    public String getModuleName() {return moduleName; }

    public void setModuleName(String moduleName) {this.moduleName = moduleName; }

    public String getModuleid() {return moduleid; }

    public void setModuleid(String moduleid) {this.moduleid = moduleid; }

    public String getDescription() {return description; }

    public void setDescription(String description) {this.description = description; }

    public int getShowType() {return showType; }

    public void setShowType(int showType) {this.showType = showType; }

    public int getIsShowMore() { return isShowMore; }

    public void setIsShowMore(int isShowMore) { this.isShowMore = isShowMore; }

    public int getModulePromotionType() { return modulePromotionType; }

    public void setModulePromotionType(int modulePromotionType) { this.modulePromotionType = modulePromotionType; }

    public BookExtData getExt() {return ext; }

    public void setExt(BookExtData ext) {this.ext = ext; }

    public int getmType() { return mType; }

    public void setmType(int mType) { this.mType = mType; }

    /**
     * Returns the stored list itself, not a copy, so any change a caller makes to it changes this
     * record's categories.
     */
    public List<BookClassData> getCategoryNames(){ return categoryNames; }

    public void setCategoryNames(List<BookClassData> categoryNames){ this.categoryNames = categoryNames; }

    public int getIsVip() { return isVip; }

    public void setIsVip(int isVip) { this.isVip = isVip; }

    public String getLastChapterid() {
        return lastChapterid;
    }

    public void setLastChapterid(String lastChapterid) {
        this.lastChapterid = lastChapterid;
    }

    public int getIsRecommend() {
        return isRecommend;
    }

    public void setIsRecommend(int isRecommend) {
        this.isRecommend = isRecommend;
    }

    public long getOrderTime() {
        return orderTime;
    }

    public void setOrderTime(long orderTime) {
        this.orderTime = orderTime;
    }

    /**
     * Prints only the three membership flags and no id. For example, a book on the shelf and in
     * the reading record but not downloaded gives
     * "inBookself=1------inDownLoad=0-------inReadRecord=1", with six dashes before the second
     * flag and seven before the third.
     */
    @NonNull
    @Override
    public String toString() {
        return "inBookself=" + inBookself + "------" + "inDownLoad=" + inDownLoad +"-------"+ "inReadRecord=" + inReadRecord ;
    }
}
