/*
 * The model posts the comment text with its star count and returns the created CommentData. The
 * view is handed that comment once the post succeeds.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.CommentData;

import io.reactivex.Observable;

/**
 * Writing a comment on a book.
 */
public interface R_SendCommentContract {

  interface View extends IView {

    void sendCommentNotify(CommentData data);
  }

  interface Model extends IModel {

    Observable<BaseResult<CommentData>> sendComment(String novelId, String content, int starNum);
  }

}
