/*
 * Declares the MVP pair for category preferences. The Model loads the categories for a channel,
 * saves the chosen category ids and reloads user info. The View receives the list, a bare notice
 * once saving succeeds, and calls to toggle the loading dialog.
 */
package com.app.bimo.account.mvp.constract;

import com.app.bimo.account.mvp.model.entiy.PreferenceData;
import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

/**
 * 登录偏好
 */

public class PreferenceContract {


    public interface View extends IView {
        void getPreDataNotify(List<PreferenceData> data);//获取偏好


        void hideDialogLoading();

        void showDialogLoading();

        void setPreDataNotify();

    }


    public interface Model extends IModel {
        Observable<BaseResult<List<PreferenceData>>> getPre(int channel);


        /**
         * categoryIds is sent as "categoryids" and isRegister as "isRegiest".
         */
        Observable<BaseResult<Object>> setPre(int channel, String categoryIds, int isRegister);


        Observable<BaseResult<UserData>> getUserInfo();

    }


}
