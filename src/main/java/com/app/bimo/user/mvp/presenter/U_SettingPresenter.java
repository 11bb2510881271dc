/*
 * Runs the settings page: avatar upload, user refresh, nickname edit, binding and unbinding of
 * third-party accounts, and the update check. editUser, binding and unBinding each call
 * getUserInfo when they succeed. getUserInfo replaces the stored user with the server copy and
 * then notifies the view, so every change reaches the page through that one path.
 */
package com.app.bimo.user.mvp.presenter;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.helper.AppDataHelper;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_SettingContract;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * <PRE>
 *     desc   : 设置页
 * </PRE>
 */
public class U_SettingPresenter extends BasePresenter<U_SettingContract.Model, U_SettingContract.View> {

    public U_SettingPresenter(U_SettingContract.Model model, U_SettingContract.View rootView) {
        super(model, rootView);
    }

    public void upLoadPhotos(File file) {
        // The multipart body is built from the file before the request is made.
        RxObservableUtil.subscribe(mModel.upLoadPhotos(getRequestBody(file))
                , bindCustomLoadingLifecycle(true), otherResult -> {
                    mRootView.upLoadPhotosNotify(otherResult);
                });
    }

    /**
     * 图片文件上传
     */
    private RequestBody getRequestBody(File file) {
        return new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("avatar", file.getName(),
                        RequestBody.create(MediaType.parse("image/*"), file))
                .build();
    }


    public void getUserInfo() {
        // This request has no loading dialog. Removing the user before saving leaves exactly one
        // stored user, which is then passed to the view.
        RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLifecycle(), userData -> {
            if (UserHelper.getsInstance().findUser() != null) {
                UserHelper.getsInstance().removeUser();
            }
            UserHelper.getsInstance().saveUser(userData);
            mRootView.userInfoNotify(userData);
        });
    }

    /** The nickname is kept by the server; the page then shows the server's user. */
    public void editUser(String nickname) {
        RxObservableUtil.subscribe(mModel.editUser(nickname), bindCustomLoadingLifecycle(true), o -> getUserInfo());
    }

    /** Links a third-party account (login type 1 Weibo, 2 QQ, 3 WeChat) to the user. */
    public void binding(int type, String openid, int sex, String unionid, String nickname, String avatar) {
        RxObservableUtil.subscribe(mModel.binding(type, openid, sex, unionid, nickname, avatar), bindCustomLoadingLifecycle(true), o -> getUserInfo());
    }

    public void unBinding(int type) {
        // Only the type is sent, and success triggers the same refresh as binding.
        RxObservableUtil.subscribe(mModel.unBinding(type), bindCustomLoadingLifecycle(true), o -> getUserInfo());
    }

    /** The newest version is stored as MainActivity stores it, then handed to the page. */
    public void checkAppUpData() {
        // The version data is saved before the view is notified, so the store already holds it
        // when appDataNotify runs.
        RxObservableUtil.subscribe(mModel.checkAppUpData(), bindCustomLoadingLifecycle(true), appData -> {
            AppDataHelper.getsInstance().saveAppData(appData);
            mRootView.appDataNotify(appData);
        });
    }
}
