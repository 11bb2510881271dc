/*
 * Posts a comment with its text and star count to ReaderService.sendComment, asking
 * RetrofitServiceManager for the client under the "com.app.bimo.read" key.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_SendCommentContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.CommentData;

import io.reactivex.Observable;

public class R_SendCommentModel implements R_SendCommentContract.Model {

    @Override
    public Observable<BaseResult<CommentData>> sendComment(String novelId, String content, int starNum) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).sendComment(novelId, content, starNum);
    }

    /**
     * No state is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
