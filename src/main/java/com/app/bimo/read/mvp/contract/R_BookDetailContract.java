/*
 * Pairs a View callback interface with a Model interface covering book detail, comments, replies,
 * bookrack adds, likes, recommendations and share rewards. Model methods return RxJava Observables
 * of BaseResult-wrapped entities, and the View methods take unwrapped entities. The reply and
 * send-reply callbacks take a CommentData rather than the ReplyData list or OtherData that the
 * Model yields.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public interface R_BookDetailContract {

  interface View extends IView {

    void detailDataNotify(BookDetailData data);

    void commentsDataNotify(List<CommentData> data);

    void replyDataNotify(CommentData data);

    void sendReplyNotify(CommentData data);

    /**
     * Takes a plain Object, matching the untyped BaseResult<Object> that addToBookrack yields.
     */
    void addToBookrackNotify(Object data);

    void commentEmpty();

    void likeNotify(CommentData data);

    void recommendBooksNotify(RecommendBookData data);

    void shareSuccessNotify(OtherData data);
  }

  interface Model extends IModel {

    Observable<BaseResult<BookDetailData>> getBookDetail(String id);

    Observable<BaseResult<List<CommentData>>> getCommentList(String id);

    Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId, String replyId);

    Observable<BaseResult<OtherData>> sendReply(String commentId, String content, String replyId);

    /**
     * Two-argument form without a replyId; the three-argument form above carries one.
     */
    Observable<BaseResult<OtherData>> sendReply(String commentId, String content);

    Observable<BaseResult<Object>>  addToBookrack(String bookId);

    Observable<BaseResult<OtherData>> like(String commentId);

    Observable<BaseResult<RecommendBookData>> getRecommendBookData(String bookId);

    /**
     * The share type is an int, while the share time and sign are both sent as Strings.
     */
    Observable<BaseResult<OtherData>>  shareReward(int type, String shareTime, String sign);

  }

}
