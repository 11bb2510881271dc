/*
 * Defines the MVP contract for the user settings screen. Model exposes RxJava Observables wrapped
 * in BaseResult for login, user info, avatar upload, nickname edit, account binding and unbinding,
 * and the app version check. View receives the results a presenter passes on.
 */
package com.app.bimo.user.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.AppData;
import com.app.bimo.db.UserData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.user.mvp.model.entiy.OtherResult;

import io.reactivex.Observable;

import okhttp3.RequestBody;

public interface U_SettingContract {

    interface Model extends IModel{

        Observable<BaseResult<OtherResult>> login(String typeStr, String openid);

        Observable<BaseResult<UserData>> getUserInfo();

        Observable<BaseResult<OtherResult>> upLoadPhotos(RequestBody multipartBody);

        Observable<BaseResult<String>> editUser(String nickname);

        /**
         * The int type here and in unBinding are plain codes passed through to the server
         * unchanged.
         */
        Observable<BaseResult<Object>> binding(int type, String openid, int sex, String unionid, String nickname, String avatar);

        Observable<BaseResult<Object>> unBinding(int type);

        Observable<BaseResult<AppData>> checkAppUpData();
    }

    interface View extends IView {

        void userInfoNotify(UserData userData);

        /**
         * Takes Object, though the Model's upload yields OtherResult, so implementations must cast
         * to read fields.
         */
        void upLoadPhotosNotify(Object result);

        void appDataNotify(AppData appData);
    }

}
