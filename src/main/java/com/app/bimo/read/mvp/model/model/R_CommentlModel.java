/*
 * Supplies the comment screen's presenter with requests for book details, comment lists, reply
 * lists, posting replies and likes. Each method gets a ReaderService from RetrofitServiceManager
 * under the key "com.app.bimo.read" and returns its Observable unsubscribed, with arguments
 * unchanged. No state is kept between calls.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_CommentContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public class R_CommentlModel implements R_CommentContract.Model {

    /**
     * Returns the detail wrapped as the service delivers it. R_CommentPresenter forwards it to the
     * view only on success.
     */
    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }

    /**
     * Paged form, used when a lastCommentId is known. pageSize and lastCommentId go to the service
     * unchanged. The one-argument overload below fetches by book only.
     */
    @Override
    public Observable<BaseResult<List<CommentData>>> getCommentList(String bookId, int pageSize, String lastCommentId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getCommentList(bookId, pageSize, lastCommentId);
    }
    /**
     * Unpaged form. R_CommentPresenter uses it when lastCommentId is empty, so the first load of a
     * book goes through here.
     */
    @Override
    public Observable<BaseResult<List<CommentData>>> getCommentList(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getCommentList(bookId);
    }

    /**
     * lastreplyId is forwarded unchanged. The fetched replies are appended by the presenter to
     * those already displayed.
     */
    @Override
    public Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId, String lastreplyId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getReplyList(commentId, lastreplyId);
    }

    /**
     * Replies to the comment itself. The returned OtherData provides the id of the reply that was
     * created.
     */
    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId, String commentContent) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId, commentContent);
    }

    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId, String commentContent, String replyId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId, commentContent, replyId);
    }

    /**
     * The response carries the new like count, which the presenter writes onto the comment.
     */
    @Override
    public Observable<BaseResult<OtherData>> like(String commentId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).like(commentId);
    }

    /**
     * Holds nothing, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
