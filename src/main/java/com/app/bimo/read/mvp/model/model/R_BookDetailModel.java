/*
 * Supplies the book detail presenter with its network requests: book details, comments and
 * replies, posting replies, likes, recommendations, adding to the bookrack and share rewards. Each
 * method gets a ReaderService from RetrofitServiceManager under the key "com.app.bimo.read" and
 * returns that service's Observable without subscribing to it, leaving subscription and result
 * handling to the presenter. Arguments go through unchanged. The class keeps no fields, so its
 * methods can be called in any order.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_BookDetailContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.OtherData;
import com.app.bimo.read.mvp.model.entiy.RecommendBookData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

import io.reactivex.Observable;

import java.util.List;

public class R_BookDetailModel implements R_BookDetailContract.Model {

    /**
     * The wrapped detail is returned as is. The presenter decides how a null detail or an error
     * code is shown.
     */
    @Override
    public Observable<BaseResult<BookDetailData>> getBookDetail(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getBookDetail(bookId);
    }
    @Override
    public Observable<BaseResult<List<CommentData>>> getCommentList(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getCommentList(bookId);
    }
    /**
     * lastreplyId is forwarded as given. The presenters pass their replyId argument here and
     * append the returned replies to the comment's displayed list.
     */
    @Override
    public Observable<BaseResult<List<ReplyData>>> getReplyList(String commentId,String lastreplyId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getReplyList(commentId,lastreplyId);
    }
    /**
     * The OtherData in the response supplies the new reply's id, which the presenters use to build
     * the local ReplyData.
     */
    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId,String commentContent) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId,commentContent);
    }
    /**
     * This overload sends replyId so the reply targets a specific reply. The two-argument form above
     * replies to the comment itself.
     */
    @Override
    public Observable<BaseResult<OtherData>> sendReply(String commentId,String commentContent,String replyId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendReply(commentId,commentContent,replyId);
    }
    /**
     * The response's OtherData carries the updated like count, which the presenters copy onto the
     * comment.
     */
    @Override
    public Observable<BaseResult<OtherData>> like(String commentId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).like(commentId);
    }
    @Override
    public Observable<BaseResult<RecommendBookData>> getRecommendBookData(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getRecommendBookData(bookId);
    }
    @Override
    public Observable<BaseResult<Object>> addToBookrack(String bookId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).addToBookrack(bookId);
    }

    /**
     * 更新分享奖励
     */
    @Override
    public Observable<BaseResult<OtherData>> shareReward(int type, String shareTime, String sign) {
        // sign is passed on as received. Nothing in this class computes or checks it.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).shareReward(type, shareTime, sign);
    }

    /**
     * No fields or resources are held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
