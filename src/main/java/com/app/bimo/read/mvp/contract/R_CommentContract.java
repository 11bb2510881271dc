/*
 * Declares the View and Model interfaces for a comment list. The Model fetches book detail,
 * comments and replies, and sends replies and likes, returning RxJava Observables of BaseResult.
 * The View takes the book detail, comment lists and single CommentData updates. Compared with the
 * book detail contract, it has no bookrack, recommendation or share members and adds a paged
 * comment query.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public interface R_CommentContract {

  interface View extends IView {

    void detailDataNotify(BookDetailData data);

    void commentsDataNotify(List<CommentData> data);

    void replyDataNotify(CommentData data);

    void sendReplyNotify(CommentData data);

    void likeNotify(CommentData data);
  }

  interface Model extends IModel {

    Observable<BaseResult<BookDetailData>> getBookDetail(String id);

    /**
     * Unpaged form that takes only the book id; the overload below adds paging.
     */
    Observable<BaseResult<List<CommentData>>> getCommentList(String id);

    /**
     * Paged overload: pageSize comments after the one with lastCommentId.
     */
    Observable<BaseResult<List<CommentData>>> getCommentList(String id, int pageSize, String lastCommentId);

    Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId, String replyId);

    Observable<BaseResult<OtherData>> sendReply(String commentId, String content, String replyId);

    Observable<BaseResult<OtherData>> sendReply(String commentId, String content);

    Observable<BaseResult<OtherData>> like(String commentId);
  }

}
