/*
 * Runs the app's start screen: it refreshes stored preferences, asks for storage read and write
 * permission, and then reads the clipboard to decide how startup continues. Each permission
 * result, granted or not, calls postGetClipboard, and a flag makes sure the clipboard check is
 * queued only once. The check stores whether the clipboard is empty and may save its text as
 * "fromChannel". It then either posts StartMain at once for a logged-in user or calls
 * devicesLogin(true). In that case a FinishGetUserInfo or ErrorGetUserInfo event from RxBus stores
 * the outcome and posts StartMain, which opens MainActivity and closes this screen.
 */
package com.app.bimo.ui;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import com.alibaba.android.arouter.launcher.ARouter;
import com.app.bimo.base.eventdata.ErrorGetUserInfo;
import com.app.bimo.base.eventdata.FinishGetUserInfo;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.base.util.LoginService;
import com.app.bimo.base.util.RxBus;
import com.app.bimo.base.util.RxLifecycleUtils;
import com.app.bimo.base.util.SharedPreUtils;
import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.ToastUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

public class StartActivity extends AppCompatActivity {

    /**
     * Message codes read by handler. They work as case labels because they are final int fields
     * set from constants.
     */
    public final int StartMain = 1;
    public final int StartReadClipboard = 2;
    /**
     * Delay in milliseconds for every message posted here. At 0 a message still runs on a later
     * turn of the main loop, not inline.
     */
    public int time = 0;
    /**
     * Set by postGetClipboard so that the two permission results trigger only one clipboard check.
     */
    private boolean isClipboardQueued = false;
    private Handler handler;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SharedPreUtils.getInstance(getApplicationContext()).changeData(getApplication());

        // A Handler built without a Looper binds to the creating thread's looper, the main thread
        // in onCreate, so clipboard reads and activity starts run there.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case StartMain:
                        startActivity(new Intent(StartActivity.this, MainActivity.class));
                        // Finishing removes the start screen, so pressing Back from MainActivity
                        // does not return to it.
                        finish();
                        break;
                    case StartReadClipboard:
                        getClipboard(StartActivity.this);
                        break;
                }
            }
        };

        RxPermissions rxPermissions = new RxPermissions(StartActivity.this);
        // requestEach emits one result per permission, so this callback runs twice. Each branch
        // continues startup, and only a permanent denial also shows a toast.
        rxPermissions.requestEach(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe(permission -> { // will emit 2 Permission objects
                    if (permission.granted) {
                        // This permission is granted
                        postGetClipboard();
                    } else if (permission.shouldShowRequestPermissionRationale) {
                        // Denied without ask never again
                        postGetClipboard();
                    } else {
                        // Denied with ask never again
                        // Need to go to the settings
                        ToastUtils.showToast(StartActivity.this, "没有使用SD卡的权限，可能导致某些功能无法正常使用，请在权限管理中开启");
                        postGetClipboard();
                    }
                });

        // Both subscriptions end with the lifecycle. Success and error both lead to MainActivity;
        // only the stored "isDevicesLoginSucess" flag differs.
        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(getLifecycle()), FinishGetUserInfo.class, finishGetUserInfo -> {
            SharedPreUtils.getInstance(getApplicationContext()).putBoolean("isDevicesLoginSucess", true);
            handler.sendEmptyMessageDelayed(StartMain, time);
        });

        RxBus.getInstance().toObservable(RxLifecycleUtils.bindLifecycle(getLifecycle()), ErrorGetUserInfo.class, errorGetUserInfo -> {
            SharedPreUtils.getInstance(getApplicationContext()).putBoolean("isDevicesLoginSucess", false);
            handler.sendEmptyMessageDelayed(StartMain, time);
        });
    }

    /**
     * Queues StartReadClipboard on the first call only. Later calls, such as the second permission
     * result, do nothing.
     */
    private void postGetClipboard() {
        if (!isClipboardQueued) {
            isClipboardQueued = true;
            handler.sendEmptyMessageDelayed(StartReadClipboard, time);
        }
    }

    /**
     * Decides how startup continues. Logged-in users go straight to MainActivity. Otherwise
     * devicesLogin runs, and MainActivity waits for one of the events above.
     */
    private void getClipboard(Context context) {
        String fromChannelID = SharedPreUtils.getInstance(context).getString("fromChannel");
        String clipBoardText = SystemUtil.getSysClipboardText(context);
        // The empty flag is written on every launch before any branching, so it always reflects
        // the current clipboard.
        SharedPreUtils.getInstance(context).putBoolean("ClipboardIsEmpty", DataUtil.isEmpty(clipBoardText));
        // When a channel is already stored it is never overwritten, whether or not the clipboard
        // matches it. Both inner branches make the same login decision.
        if (!DataUtil.isEmpty(fromChannelID)) {
            if (!fromChannelID.equals(clipBoardText)) {
                // Each check looks up LoginService through the "/account/Account" route.
                // devicesLogin(true) reports back only through the RxBus events subscribed in
                // onCreate.
                if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).devicesLogin(true);
                } else {
                    handler.sendEmptyMessageDelayed(StartMain, time);
                }
            } else if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).devicesLogin(true);
            } else {
                handler.sendEmptyMessageDelayed(StartMain, time);
            }
        } else {
            // With no stored channel, non-empty clipboard text becomes "fromChannel". For example,
            // a first launch with clipboard "abc" stores "abc", and the next launch takes the
            // branch above.
            if (!DataUtil.isEmpty(clipBoardText)) {
                SharedPreUtils.getInstance(context).putString("fromChannel", clipBoardText);
                if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).devicesLogin(true);
                } else {
                    handler.sendEmptyMessageDelayed(StartMain, time);
                }
            } else {
                if (!((LoginService) ARouter.getInstance().build("/account/Account").navigation()).isLogin()) {
                    ((LoginService) ARouter.getInstance().build("/account/Account").navigation()).devicesLogin(true);
                } else {
                    handler.sendEmptyMessageDelayed(StartMain, time);
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void finish() {
        super.finish();
    }

}
