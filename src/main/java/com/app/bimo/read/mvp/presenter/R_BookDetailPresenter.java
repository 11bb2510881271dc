/*
 * Drives the book detail screen: it asks the model for details, comments, replies, recommendations
 * and bookrack changes, subscribes through RxObservableUtil with a lifecycle binder, and hands
 * each result to the view. CommentData objects passed in by the view are changed in place (reply
 * lists, reply count, like state) before the view is notified, so view and presenter share those
 * objects. Each comment keeps replyList for display and oldreplyList as a cache. getReplyList and
 * sendReply keep the two in step, so replies that are all loaded can be shown again without a
 * request. getBottomStr reads the local read record, not the network.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.BookHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_BookDetailContract;
import com.app.bimo.read.mvp.model.entiy.BookDetailData;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

public class R_BookDetailPresenter extends BasePresenter<R_BookDetailContract.Model, R_BookDetailContract.View> {

    public R_BookDetailPresenter(R_BookDetailContract.Model model, R_BookDetailContract.View rootView) {
        super(model, rootView);
    }

    /**
     * 获取书详情
     * @param novelId
     */
    public void getBookDetail(String novelId) {
        RxObservableUtil.subscribe(
                mModel.getBookDetail(novelId),
                bindCustomLifecycle(true),
                detail -> {
                    mRootView.hideDialogLoading();
                    // A null detail counts as no content and shows the empty state instead of
                    // notifying the view.
                    if (detail == null) {
                        mRootView.showEmpty();
                    }else {
                        mRootView.detailDataNotify(detail);
                    }
                },
                error -> {
                    // Error code 1003 gets the error view. Any other code, for example 1004, falls
                    // back to the empty view.
                    if (error.getCode() == 1003) {
                        mRootView.showError();
                    } else {
                        mRootView.showEmpty();
                    }
                });
    }

    /**
     * 加入书架
     * @param novelId
     */
    public void addToBookrack(String novelId) {
        RxObservableUtil.subscribe(mModel.addToBookrack(novelId), bindCustomLoadingLifecycle(true),
                (res) -> {
                    mRootView.addToBookrackNotify(res);
                });
    }

    /**
     * 获取评论列表
     * @param novelId
     */
    public void getCommentList(String novelId) {
        // An empty list and a failed request both end in commentEmpty, so the view has a single
        // "no comments" state.
        RxObservableUtil.subscribe(mModel.getCommentList(novelId), bindCustomLifecycle(false),
                (comments) -> {
                    if (comments.size() == 0){
                        mRootView.commentEmpty();
                    }else if (comments.size() > 5) {
                        // Only the first five comments reach the view. With 8 comments, subList(0,
                        // 5) passes indices 0 to 4. subList is a view backed by the fetched list,
                        // not a copy.
                        mRootView.commentsDataNotify(comments.subList(0, 5));
                    } else {
                        mRootView.commentsDataNotify(comments);
                    }
                }, error -> {
                    mRootView.commentEmpty();
                });
    }

    /**
     * 获取回复信息
     * @param comment
     * @param replyId
     */
    public void getReplyList(CommentData comment, String replyId) {
        // Cache path: when the reply count equals the cache size, for example replyNum 3 and
        // oldreplyList holding 3, every reply is already cached. replyList is then rebuilt from
        // the cache and no request is sent.
        if (comment.getReplyNum() == comment.getOldreplyList().size()){
            comment.getReplyList().clear();
            comment.getReplyList().addAll(comment.getOldreplyList());
            mRootView.replyDataNotify(comment);
            return;
        }
        RxObservableUtil.subscribe(mModel.getReplyList(comment.getCommentid(), replyId), bindCustomLoadingLifecycle(true),
                (replys) -> {
                    // Fetched replies are appended after those already shown. The cache is then
                    // refilled with the whole displayed list, so once every reply has arrived the
                    // next call takes the cache path.
                    comment.getReplyList().addAll(replys);
                    comment.getOldreplyList().clear();
                    comment.getOldreplyList().addAll(comment.getReplyList());
                    mRootView.replyDataNotify(comment);
                });
    }


    /**
     * 点赞
     * @param comment
     */
    public void like(CommentData comment) {
        RxObservableUtil.subscribe(mModel.like(comment.getCommentid()), bindCustomLoadingLifecycle(true),
                (otherdata) -> {
                    // The count is taken from the server response, not from a local +1. hadLaud is
                    // set to 1 to mark the comment as liked.
                    comment.setLaudNum(otherdata.getLaudNum());
                    comment.setHadLaud(1);
                    mRootView.likeNotify(comment);
                });
    }

    /**
     * 获取推荐小说列表
     * @param novelId
     */
    public void getRecommendBookData(String novelId) {
        // No error handler is given, so nothing in this method tells the view about a failed
        // recommendation request.
        RxObservableUtil.subscribe(
                mModel.getRecommendBookData(novelId),
                bindCustomLifecycle(),
                recommendBooks -> {
                    mRootView.recommendBooksNotify(recommendBooks);
                });
    }


    /**
     * 回复
     * @param commnet 评论对象
     * @param toComment 回复@的对象
     * @param content 回复内容
     */
    public void sendReply(CommentData commnet, CommentListTextView.CommentInfo toComment, String content) {
        // The current user is looked up before validation. Its nickname becomes the author of the
        // locally built reply.
        UserData user = UserHelper.getsInstance().findUser();
        if (DataUtil.isEmpty(content)){
            mRootView.showMessage("您的评论太简短啦~");
            return;
        }
       // Length counts Java chars. Four characters are rejected, 5 to 500 pass, and 501 is caught
       // by the next check. Both too-short cases show the same message.
       if (content.length() < 5){
           mRootView.showMessage("您的评论太简短啦~");
            return;
        }
        if (content.length() > 500){
            mRootView.showMessage("您的评论太长啦，限500字哦~");
            return;
        }
        // An empty ID means the reply targets the main comment. Otherwise the target ID goes out
        // as replyId and its nickname is stored on the local reply.
        if (DataUtil.isEmpty(toComment.getID())){  // 回复的是主评论
            // The request uses the comment id carried by toComment, not one read from commnet.
            RxObservableUtil.subscribe(mModel.sendReply(toComment.getCommentid(),content), bindCustomLoadingLifecycle(true),
                    (otherData) -> {
                        ReplyData replyData = new ReplyData(otherData.getReplyid(), user.getNickname(), "", content);
                        // The new reply goes first in both lists and replyNum rises by one. If
                        // count and cache matched before, say 3 and 3, they still match at 4 and
                        // 4, so a later getReplyList is served from the cache.
                        commnet.getReplyList().add(0, replyData);
                        commnet.setReplyNum(commnet.getReplyNum() + 1);
                        commnet.getOldreplyList().add(0, replyData);
                        mRootView.sendReplyNotify(commnet);
                    });

        }else {  // 回复的是子回复
            RxObservableUtil.subscribe(mModel.sendReply(toComment.getCommentid(),content, toComment.getID()),
                    bindCustomLoadingLifecycle(true), (otherData) -> {
                        ReplyData replyData = new ReplyData(otherData.getReplyid(), user.getNickname(), toComment.getNickname(), content);
                        commnet.getReplyList().add(0, replyData);
                        commnet.setReplyNum(commnet.getReplyNum() + 1);
                        commnet.getOldreplyList().add(0, replyData);
                        mRootView.sendReplyNotify(commnet);
                    });
        }
    }


    /**
     * 底部按钮字符串
     * @return
     */
    public String getBottomStr(BookDetailData data){
        // Without detail data the button always offers to start reading.
        if (data == null){
            return "开始阅读";
        }
        UserData user = UserHelper.getsInstance().findUser();
        // A stored read record for this user's uuid and this novel id switches the label to
        // continue reading.
        if (BookHelper.getsInstance().findReadRecordBooks(user.getUuid(), data.getNovelid()) != null){
            return  "继续阅读";
        }else{
            return  "开始阅读";
        }
    }

}
