/*
 * Drives the full comment screen: it loads the book detail, fetches comment pages, expands
 * replies, likes comments and posts replies, passing each result to the view. As on the detail
 * screen, CommentData objects from the view are changed in place. replyList is for display and
 * oldreplyList is a cache, and getReplyList and sendReply keep the two aligned. Reply text is
 * checked only for a minimum length before sending.
 */
package com.app.bimo.read.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.commonui.view.CommentListTextView;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_CommentContract;
import com.app.bimo.read.mvp.model.entiy.CommentData;
import com.app.bimo.read.mvp.model.entiy.ReplyData;

public class R_CommentPresenter extends BasePresenter<R_CommentContract.Model, R_CommentContract.View> {

    public R_CommentPresenter(R_CommentContract.Model model, R_CommentContract.View rootView) {
        super(model, rootView);
    }

    /**
     * 获取书详情
     * @param novelId
     */
    public void getBookDetail(String novelId) {
        // The error handler is empty, so a failed detail load leaves the view untouched and only
        // successful results reach detailDataNotify.
        RxObservableUtil.subscribe(
                mModel.getBookDetail(novelId),
                bindCustomLoadingLifecycle(false),
                detail -> {
                    mRootView.detailDataNotify(detail);
                },
                error -> {
                });
    }

    /**
     * 获取评论列表
     * @param bookId
     */
    public void getCommentList(String bookId, int pageSize, String lastCommentId) {
        // Without a lastCommentId, the whole list for the book is loaded. With one, the paged
        // request is used together with pageSize. Both paths pass the list on untrimmed.
        if (DataUtil.isEmpty(lastCommentId)){
            // The first load binds with bindCustomLifecycle(false), while the paged branch uses
            // the no-argument binder.
            RxObservableUtil.subscribe(mModel.getCommentList(bookId), bindCustomLifecycle(false),
                    (comments) -> {
                        mRootView.commentsDataNotify(comments);
                    });
        }else {
            RxObservableUtil.subscribe(mModel.getCommentList(bookId, pageSize, lastCommentId), bindCustomLifecycle(),
                    (comments) -> {
                        mRootView.commentsDataNotify(comments);
                    });
        }
    }
    /**
     * 获取回复信息
     * @param comment
     * @param replyId
     */
    public void getReplyList(CommentData comment, String replyId) {
        // Cache path: when replyNum equals the cache size, for example 4 and 4, replyList is
        // rebuilt from oldreplyList and no request is made.
        if (comment.getReplyNum() == comment.getOldreplyList().size()){
            comment.getReplyList().clear();
            comment.getReplyList().addAll(comment.getOldreplyList());
            mRootView.replyDataNotify(comment);
            return;
        }
        RxObservableUtil.subscribe(mModel.getReplyList(comment.getCommentid(), replyId), bindCustomLoadingLifecycle(true),
                (replys) -> {
                    // New replies are appended to the displayed list, then the cache is refilled
                    // from it. Once all replies are loaded, count and cache size match and later
                    // calls skip the network.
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
                    // The like count comes from the response, and hadLaud is set to 1 before the
                    // view refreshes the comment.
                    comment.setLaudNum(otherdata.getLaudNum());
                    comment.setHadLaud(1);
                    mRootView.likeNotify(comment);
                });
    }

    /**
     * 回复
     * @param commnet 评论对象
     * @param toComment 回复@的对象
     * @param content 回复内容
     */
    public void sendReply(CommentData commnet, CommentListTextView.CommentInfo toComment, String content) {
        UserData user = UserHelper.getsInstance().findUser();
        if (DataUtil.isEmpty(content)){
            mRootView.showMessage("您的评论太简短啦~");
            return;
        }
        // There is no upper length limit here, unlike the detail screen's 500. Any content of 5 or
        // more chars is sent.
        if (content.length() < 5){
            mRootView.showMessage("您的评论太简短啦~");
            return;
        }
        // An empty ID means a reply to the main comment. Otherwise the target ID is sent as replyId
        // and its nickname is kept on the local reply.
        if (DataUtil.isEmpty(toComment.getID())){  // 回复的是主评论
            // The comment id for the request is taken from toComment. commnet only receives the
            // resulting local reply.
            RxObservableUtil.subscribe(mModel.sendReply(toComment.getCommentid(),content), bindCustomLoadingLifecycle(true),
                    (otherData) -> {
                        ReplyData replyData = new ReplyData(otherData.getReplyid(), user.getNickname(), "", content);
                        // The reply is put at the front of both lists and replyNum goes up by one.
                        // This keeps count and cache size equal when they were equal before, for
                        // example 2 and 2 becoming 3 and 3.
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

}
