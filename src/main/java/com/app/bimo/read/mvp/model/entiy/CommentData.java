/*
 * Holds one comment on a novel and its replies; ReaderService's comment-list and send-comment
 * calls emit it. Besides the server fields it carries UI state: isExp chooses between the expanded
 * and the folded reply list, and oldreplyList holds the folded one. Identity is by commentid
 * alone, so list lookups and set membership match a comment by its id whatever its other fields
 * contain.
 */
package com.app.bimo.read.mvp.model.entiy;

import androidx.annotation.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Serializable, so ReplyData held in both lists must also be serializable for an instance to
 * serialize.
 */
public class CommentData implements Serializable {
    //评论id
    private String commentid;
    //userid
    private String userid;
    //nickname
    private String nickname;
    //head
    private String avatar;
    //是否vip
    private int isVip;
    //vip建建首段 1 是 0 否
    private int isFirst;
    //评分
    private int score;
    //内容
    private String content;
    //评论时间
    private String createTime;
    //获赞数
    private int laudNum;
    //获评论数
    private int replyNum;
    //回复列表
    private List<ReplyData> replyList;
    //折叠回复列表
    private List<ReplyData> oldreplyList = new ArrayList<>();
    //是显示展开回复还是折叠回复 true为展开
    private boolean isExp = false;
    //评论者是否给评论点赞 0否,1是
    private int hadLaud;
    //评分
    private int starNum;

    /**
     * Leaves ints at 0, isExp false, replyList null and oldreplyList an empty ArrayList.
     */
    public CommentData() {
    }

    /**
     * Builds an id-only instance. Since equals compares only commentid, one can serve as a search
     * key: list.indexOf(new CommentData("42")) finds the element whose commentid is "42".
     */
    public CommentData(String commentid) {
        this.commentid = commentid;
    }

    public void setCommentid(String commentid) {
        this.commentid = commentid;
    }


    public String getCommentid() {
        return commentid;
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }


    public String getUserid() {
        return userid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getNickname() {
        return nickname;
    }


    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public int getIsVip() {
        return isVip;
    }

    public void setIsFirst(int isFirst) {
        this.isFirst = isFirst;
    }

    public int getIsFirst() {
        return isFirst;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public int getScore() {
        return score;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setLaudNum(int laudNum) {
        this.laudNum = laudNum;
    }

    public int getLaudNum() {
        return laudNum;
    }

    public void setReplyNum(int replyNum) {
        this.replyNum = replyNum;
    }

    public int getReplyNum() {
        return replyNum;
    }

    public void setReplyList(List<ReplyData> replyList) {
        this.replyList = replyList;
    }

    public List<ReplyData> getReplyList() {
        return replyList;
    }

    /**
     * Starts as an empty ArrayList, so it is non-null unless setOldreplyList replaces it with
     * null.
     */
    public List<ReplyData> getOldreplyList() {
        return oldreplyList;
    }

    public void setOldreplyList(List<ReplyData> oldreplyList) {
        this.oldreplyList = oldreplyList;
    }

    public void setHadLaud(int hadLaud) {
        this.hadLaud = hadLaud;
    }

    public int getHadLaud() {
        return hadLaud;
    }

    /**
     * Reports the expanded (true) or folded (false) choice; it defaults to false, so a new comment
     * shows folded replies.
     */
    public boolean isExp() {
        return isExp;
    }

    public void setExp(boolean exp) {
        isExp = exp;
    }

    public int getStarNum() {
        return starNum;
    }

    public void setStarNum(int starNum) {
        this.starNum = starNum;
    }

    /**
     * Two comments with the same commentid are equal even when content, counts or reply lists
     * differ; null and objects of other types return false through the instanceof check.
     */
    @Override
    public boolean equals(@Nullable Object obj) {
        if (!(obj instanceof CommentData)) {
            return false;
        }
        CommentData b = (CommentData) obj;
        if (this.commentid.equals(b.commentid)) {
            return true;
        }
        return false;
    }

    /**
     * Follows equals: comments with the same commentid share a hash.
     */
    @Override
    public int hashCode() {
        return commentid != null ? commentid.hashCode() : 0;
    }
}
