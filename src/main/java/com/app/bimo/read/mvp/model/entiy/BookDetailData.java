/*
 * Holds one novel's detail record, the payload that ReaderService.getBookDetail emits inside
 * BaseResult. Each field is stored and returned as is through plain getter and setter pairs;
 * getWordPrice is the only getter that transforms its value. Status and type fields are int codes,
 * and their meanings are listed beside each field. The class is Serializable, so Java
 * serialization of an instance also requires the nested OtherData, BookClassData and ChapterData
 * values to be serializable.
 */
package com.app.bimo.read.mvp.model.entiy;

import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.BookClassData;
import com.app.bimo.db.ChapterData;

import java.io.Serializable;
import java.util.List;

/**
 * Several values are kept as strings (wordNum, wordPrice, averageScore), so callers must parse
 * them before doing arithmetic.
 */
public class BookDetailData implements Serializable {
    /**
     * Novel id; the same value is used as the novelid path segment in the ReaderService calls.
     */
    private String novelid;
    //小说名字
    private String novelName;
    //小说封面
    private String cover;
    //小说介绍
    private String summary;
    //作者id
    private String authorid;
    //作者昵称
    private String authorName;
    //小说总字数（千字为单位）
    private String wordNum;
    //小说单价
    private String wordPrice;
    // 是否是完结  0否，1连载，2完结，3太监书
    private int isComplete;
    //是否收费(0:免费，1:收费)
    private int isVip;
    //书籍字数类型,作者在填写书籍的字数(1:短篇,2:中篇,3：长篇)
    private int lengthType;
    //书籍推广类型字段(1:平台，2:联运)
    private int promotionType;
    //其它信息 kv格式
    private OtherData ext;
    //分类名集合
    private List<BookClassData> categoryNames;
    //小说评分人数
    private int scoreNum;
    //评论总条数
    private int commentNum;
    //小说平均评分
    private String averageScore;
    //小说的最新章节
    private ChapterData lastChapter;
    //是否收藏
    private int inBookshelf;
    //是否已评论(0否，1是)
    private int hadComment;
    /**
     * Second key-value block of the same OtherData type as ext, kept as a separate field.
     */
    private OtherData explain;
    //我的评分
    private float starNum;
    //限免书籍标识：0 否 1限免书籍
    private int isFree;
    //第一章
    private ChapterData firstChapter;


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

    public String getCover() {
        return cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getAuthorid() {
        return authorid;
    }

    public void setAuthorid(String authorid) {
        this.authorid = authorid;
    }

    public String getAuthorName() {
        return authorName;
    }

    public void setAuthorName(String authorName) {
        this.authorName = authorName;
    }

    public String getWordNum() {
        return wordNum;
    }

    public void setWordNum(String wordNum) {
        this.wordNum = wordNum;
    }

    /**
     * Returns the stored price after it passes through DataUtil.subZeroAndDot, not the raw field,
     * so a value set with setWordPrice may come back in a different form. Code that needs the
     * server's exact string must read it before it is stored here.
     */
    public String getWordPrice() {
        return DataUtil.subZeroAndDot(wordPrice);
    }

    public void setWordPrice(String wordPrice) {
        this.wordPrice = wordPrice;
    }

    public int getIsComplete() {
        return isComplete;
    }

    public void setIsComplete(int isComplete) {
        this.isComplete = isComplete;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getLengthType() {
        return lengthType;
    }

    public void setLengthType(int lengthType) {
        this.lengthType = lengthType;
    }

    public int getPromotionType() {
        return promotionType;
    }

    public void setPromotionType(int promotionType) {
        this.promotionType = promotionType;
    }

    public OtherData getExt() {
        return ext;
    }

    public void setExt(OtherData ext) {
        this.ext = ext;
    }

    public List<BookClassData> getCategoryNames() {
        return categoryNames;
    }

    public void setCategoryNames(List<BookClassData> categoryNames) {
        this.categoryNames = categoryNames;
    }

    public int getScoreNum() {
        return scoreNum;
    }

    public void setScoreNum(int scoreNum) {
        this.scoreNum = scoreNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public void setCommentNum(int commentNum) {
        this.commentNum = commentNum;
    }

    public String getAverageScore() {
        return averageScore;
    }

    public void setAverageScore(String averageScore) {
        this.averageScore = averageScore;
    }

    public ChapterData getLastChapter() {
        return lastChapter;
    }

    public void setLastChapter(ChapterData lastChapter) {
        this.lastChapter = lastChapter;
    }

    public int getInBookshelf() {
        return inBookshelf;
    }

    public void setInBookshelf(int inBookshelf) {
        this.inBookshelf = inBookshelf;
    }

    public int getHadComment() {
        return hadComment;
    }

    public void setHadComment(int hadComment) {
        this.hadComment = hadComment;
    }

    public OtherData getExplain() {
        return explain;
    }

    public void setExplain(OtherData explain) {
        this.explain = explain;
    }

    /**
     * The user's own rating is a float here, while CommentData keeps starNum as an int.
     */
    public float getStarNum() {
        return starNum;
    }

    public void setStarNum(float starNum) {
        this.starNum = starNum;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    /**
     * First and last chapters are nested ChapterData objects that the caller can use directly,
     * with no separate call to fetch the chapter list.
     */
    public ChapterData getFirstChapter() {
        return firstChapter;
    }

    public void setFirstChapter(ChapterData firstChapter) {
        this.firstChapter = firstChapter;
    }
}
