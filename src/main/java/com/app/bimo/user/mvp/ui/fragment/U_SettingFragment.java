/*
 * Edits the logged-in user's profile: avatar upload, nickname, binding and unbinding WeChat, QQ
 * and Weibo accounts, the update check and logout. The stored user is drawn first, then replaced
 * by the server copy through userInfoNotify, which also keeps userData for the bind buttons. All
 * clicks pass through onClick. A bind that needs authorization continues in the
 * PlatformActionListener callbacks, and an avatar pick continues in onActivityResult. Server
 * results come back through the contract callbacks.
 */
package com.app.bimo.user.mvp.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.Nullable;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.PlatformDb;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.app.bimo.base.util.ARUtil;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.GlideImagSetUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.commonui.base.BaseFragment;
import com.app.bimo.db.AppData;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.user.BuildConfig;
import com.app.bimo.user.R;
import com.app.bimo.user.mvp.contract.U_SettingContract;
import com.app.bimo.user.mvp.model.model.U_SettingModel;
import com.app.bimo.user.mvp.presenter.U_SettingPresenter;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;

/**
 * 设置: avatar, nickname, bound accounts (login types 1 Weibo, 2 QQ, 3 WeChat), the update check
 * and logging out.
 */
@Route(path = "/user/setting")
public class U_SettingFragment extends BaseFragment<U_SettingPresenter> implements U_SettingContract.View, View.OnClickListener, PlatformActionListener {

    /**
     * Request code that ties the picker's result to the check in onActivityResult.
     */
    private static final int PICK_AVATAR = 1;

    private ImageView userImg;
    private EditText nickName;
    private TextView mobile, bindWx, bindQq, bindSina;
    /**
     * The last user drawn. While it is null, every bind button treats its account as unbound and
     * starts authorization.
     */
    private UserData userData;

    @Override
    protected int getViewLayoutId() {
        return R.layout.u_fragment_setting;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        ((TextView) toolbar.findViewById(R.id.title)).setText("设置");
        mPresenter = new U_SettingPresenter(new U_SettingModel(), this);
        userImg = getView(R.id.userImg);
        nickName = getView(R.id.nickName);
        mobile = getView(R.id.mobile);
        bindWx = getView(R.id.bindWx);
        bindQq = getView(R.id.bindQq);
        bindSina = getView(R.id.bindSina);
        // One listener serves all seven buttons, and onClick tells them apart by id.
        for (int id : new int[]{R.id.userImg, R.id.saveName, R.id.bindWx, R.id.bindQq, R.id.bindSina, R.id.checkUpdate, R.id.logout}) {
            getView(id).setOnClickListener(this);
        }
        // The stored user fills the page at once; getUserInfo's answer replaces it later through
        // the same method.
        userInfoNotify(UserHelper.getsInstance().findUser());
        mPresenter.getUserInfo();
        hideLoading();
    }

    @Override
    public void userInfoNotify(UserData data) {
        userData = data;
        if (data == null) {
            // A null user still clears userData but leaves the views showing what they had.
            return;
        }
        GlideImagSetUtil.loadCircleCenterCrop(data.getAvatar(), userImg, R.drawable.default_user_img_no_shadow);
        nickName.setText(data.getNickname());
        // Example: an empty mobile shows 未绑定; otherwise the number itself is shown.
        mobile.setText("手机号：" + (DataUtil.isEmpty(data.getMobile()) ? "未绑定" : data.getMobile()));
        bindWx.setText("微信：" + (data.getWechat() == 1 ? "已绑定" : "未绑定"));
        bindQq.setText("QQ：" + (data.getQq() == 1 ? "已绑定" : "未绑定"));
        bindSina.setText("微博：" + (data.getWeibo() == 1 ? "已绑定" : "未绑定"));
    }

    @Override
    public void upLoadPhotosNotify(Object result) {
        showMessage("头像已更新");
        // Fetches the user again so that the new avatar URL reaches the image view.
        mPresenter.getUserInfo();
    }

    /** Seeing the newest version clears the update dot of the mine tab. */
    @Override
    public void appDataNotify(AppData appData) {
        // Where MainActivity put the update dot on the bottom bar, the Integer takes it away.
        if (getActivity().getWindow().getDecorView().findViewWithTag(ImageView.class.getName()) != null) {
            RxBus.getInstance().post(0);
        }
        // The answered version is stored under red_version before the code decides which message
        // to show.
        SharedPreUtils.getInstance(getContext()).putString("red_version", appData.getVersion());
        // Only an upgrade flag of 1 together with a version name different from this build counts
        // as new; a matching name shows 已是最新版本 even when the flag is set.
        if (appData.getIsUpgrade() == 1 && !appData.getVersion().equals(BuildConfig.VERSION_NAME)) {
            showMessage("发现新版本 " + appData.getVersion());
        } else {
            showMessage("已是最新版本");
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.userImg) {
            // The picked image's uri comes back in onActivityResult under PICK_AVATAR.
            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK_AVATAR);
        } else if (id == R.id.saveName) {
            String name = nickName.getText().toString().trim();
            // Trimmed first, so a name of only spaces counts as empty.
            if (DataUtil.isEmpty(name)) {
                showMessage("请输入昵称");
            } else {
                mPresenter.editUser(name);
            }
        } else if (id == R.id.bindWx) {
            bind(3, userData != null && userData.getWechat() == 1, Wechat.NAME);
        } else if (id == R.id.bindQq) {
            bind(2, userData != null && userData.getQq() == 1, QQ.NAME);
        } else if (id == R.id.bindSina) {
            bind(1, userData != null && userData.getWeibo() == 1, SinaWeibo.NAME);
        } else if (id == R.id.checkUpdate) {
            mPresenter.checkAppUpData();
        } else if (id == R.id.logout) {
            logout();
        }
    }

    /** A bound account is unbound; another is authorized first and bound in onComplete. */
    private void bind(int type, boolean bound, String platName) {
        if (bound) {
            mPresenter.unBinding(type);
            return;
        }
        Platform platform = ShareSDK.getPlatform(platName);
        platform.SSOSetting(false);
        // This fragment receives the result, so onComplete, onError or onCancel follows.
        platform.setPlatformActionListener(this);
        platform.authorize();
    }

    /** As at login: WeChat gives openid and unionid, QQ and Weibo the user id for both. */
    @Override
    public void onComplete(Platform platform, int action, HashMap<String, Object> result) {
        PlatformDb db = platform.getDb();
        boolean wechat = platform.getName().equals(Wechat.NAME);
        // Example: WeChat gives type 3, QQ gives 2, and any other platform (Weibo here) gives 1,
        // matching the types passed by the bind buttons.
        int type = wechat ? 3 : platform.getName().equals(QQ.NAME) ? 2 : 1;
        String openid = wechat ? db.get("openid") : db.getUserId();
        String unionid = wechat ? db.get("unionid") : db.getUserId();
        String sex = db.getUserGender();
        // Gender code: "m" gives 1, any other value gives 2, and no value gives 3.
        int gender = sex == null ? 3 : sex.equals("m") ? 1 : 2;
        mPresenter.binding(type, openid, gender, unionid, db.getUserName(), db.getUserIcon());
    }

    @Override
    public void onError(Platform platform, int action, Throwable throwable) {
        showMessage("授权失败");
    }

    @Override
    public void onCancel(Platform platform, int action) {
        showMessage("已取消授权");
    }

    /** The chosen picture is copied to a file, which is uploaded as the avatar. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled pick and a result without a uri all stop here.
        if (requestCode != PICK_AVATAR || resultCode != Activity.RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // A fixed name in the cache directory, so each pick overwrites the previous copy.
        File file = new File(getContext().getCacheDir(), "avatar.jpg");
        try (InputStream in = getContext().getContentResolver().openInputStream(data.getData());
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KB blocks until read reports the end of the stream; the try closes both
            // streams.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        } catch (IOException e) {
            // After a read or write failure, nothing is uploaded.
            showMessage("图片读取失败");
            return;
        }
        mPresenter.upLoadPhotos(file);
    }

    /**
     * Drops the token and the user, starts a device login as on first start and goes back to the
     * mine tab, which then shows the logged-out layout.
     */
    private void logout() {
        LoginService loginService = (LoginService) ARUtil.getService("/account/Account");
        loginService.removeToken();
        // The session is marked as not a real login before the device login starts.
        SharedPreUtils.getInstance(getContext()).putBoolean("isRealLogin", false);
        loginService.devicesLogin(false);
        Bundle bundle = new Bundle();
        // U_MineFragment reads this as changeUserData through its injector.
        bundle.putString("ChangeUserData", "back");
        ARUtil.navigationUp(getView(), bundle, "/user/mineFragment");
    }
}
