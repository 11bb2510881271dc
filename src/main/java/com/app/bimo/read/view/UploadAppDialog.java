/*
 * Update dialog that is its own MVP view and lifecycle owner. The constructor builds the layout
 * and a presenter. setAppData must run before submit is tapped, because the submit handler reads
 * apk and appData. Submit installs an apk already in the cache or asks the presenter to download
 * it. The presenter answers through setProgress and finish, and dismiss stops the presenter and
 * destroys the lifecycle.
 */
package com.app.bimo.read.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.core.content.FileProvider;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.base.util.ToastUtils;
import com.app.bimo.db.AppData;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_UploadAppContract;
import com.app.bimo.read.mvp.model.model.R_UploadAppModel;
import com.app.bimo.read.mvp.presenter.R_UploadAppPresenter;
import com.app.bimo.read.util.AppDownLoadUtils;

import java.io.File;

/**
 * description: 版本更新弹窗. Shows the release notes, downloads the apk with progress, then offers
 * to install it. Only a type 2 update may be put off.
 */
public class UploadAppDialog extends Dialog implements R_UploadAppContract.View, LifecycleOwner {

    private TextView content, cancel, submit, progressTv;
    private Group tipsGroup, progressGroup;
    private ProgressBar progress;
    private R_UploadAppPresenter presenter;
    private AppData appData;
    private File apk;
    /**
     * Returned by getLifecycle so lifecycle-aware code can observe the dialog; only show and
     * dismiss move it.
     */
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);

    public UploadAppDialog(@NonNull Context context) {
        super(context, R.style.MyDialogStyle_bg);
        presenter = new R_UploadAppPresenter(new R_UploadAppModel(), this);
        File dir = new File(context.getCacheDir(), "apk");
        // This is the same cache subfolder that setAppData uses for the apk file, so the download
        // and the exists check look in one place.
        AppDownLoadUtils.getInstance().init(dir.getPath());
        View view = View.inflate(context, R.layout.dialog_down_load, null);
        content = view.findViewById(R.id.content);
        cancel = view.findViewById(R.id.cancel);
        submit = view.findViewById(R.id.submit);
        progressTv = view.findViewById(R.id.progressTv);
        progress = view.findViewById(R.id.progress);
        tipsGroup = view.findViewById(R.id.tipsGroup);
        progressGroup = view.findViewById(R.id.progressGroup);
        // These views of the shared download layout have no use here and are hidden.
        view.findViewById(R.id.close).setVisibility(View.GONE);
        view.findViewById(R.id.fontSize).setVisibility(View.GONE);
        view.findViewById(R.id.cancleDownLoad).setVisibility(View.GONE);
        cancel.setText("以后再说");
        cancel.setOnClickListener(v -> {
            dismiss();
        });
        submit.setOnClickListener(v -> {
            // An apk left by an earlier finished download is installed without fetching it again.
            // finish deletes the file after a failed download, so a broken file never passes this
            // check.
            if (apk.exists()) {
                install();
            } else {
                tipsGroup.setVisibility(View.GONE);
                progressGroup.setVisibility(View.VISIBLE);
                // Only the file name is passed; the exists check above looks for that name in the
                // folder given to init.
                presenter.downLoad(appData.getUrl(), apk.getName());
            }
        });
        setContentView(view);
        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = SystemUtil.getWidth(context) - SystemUtil.dip2px(context, 60);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);
        // Touches outside never close the dialog, and the cancel button is shown only for type 2,
        // so other updates offer no in-dialog way to close it.
        setCanceledOnTouchOutside(false);
    }

    public void setAppData(AppData appData) {
        this.appData = appData;
        // The version is part of the file name, e.g. version 2.1 gives cacheDir/apk/bimo-2.1.apk,
        // so an apk cached for another version is not installed.
        apk = new File(getContext().getCacheDir(), "apk/bimo-" + appData.getVersion() + ".apk");
        ((TextView) findViewById(R.id.fontName)).setText("发现新版本 V" + appData.getVersion());
        content.setText(appData.getContent());
        submit.setText(apk.exists() ? "立即安装" : "立即更新");
        cancel.setVisibility(appData.getType() == 2 ? View.VISIBLE : View.GONE);
        // The line2 divider follows the cancel button's visibility so that both disappear
        // together.
        findViewById(R.id.line2).setVisibility(cancel.getVisibility());
    }

    private void install() {
        // The authority is the package name plus .fileprovider. getUriForFile throws unless that
        // provider is declared with access to this cache folder.
        Uri uri = FileProvider.getUriForFile(getContext(), getContext().getPackageName() + ".fileprovider", apk);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(uri, "application/vnd.android.package-archive");
        // Read permission lets the installer open the content URI, and NEW_TASK allows the start
        // from a context that may not be an Activity.
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_ACTIVITY_NEW_TASK);
        getContext().startActivity(intent);
    }

    @Override
    public void finish(boolean success) {
        // After a failure the submit text stays as it was and the file has been deleted, so
        // tapping submit starts the download again.
        progressGroup.setVisibility(View.GONE);
        tipsGroup.setVisibility(View.VISIBLE);
        if (success) {
            content.setText("新版本已下载完成");
            submit.setText("立即安装");
        } else {
            apk.delete();
            ToastUtils.showToast(getContext(), "下载失败，请重试");
        }
    }

    /**
     * Progress arrives on the download thread, so the views are updated on the main thread.
     */
    @Override
    public void setProgress(int percent) {
        progressTv.post(() -> {
            progress.setProgress(percent);
            progressTv.setText(percent + "%");
        });
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    @Override
    public void show() {
        super.show();
        // ON_RESUME moves the registry up to RESUMED, passing through the earlier states, so
        // observers see the dialog as active.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // The presenter is stopped before the lifecycle is moved to DESTROYED.
        presenter.stop();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
    }

    /**
     * The dialog has no loading or error states of its own, so these view callbacks do nothing and
     * showErrorView returns false.
     */
    @Override
    public void showLoading() {

    }

    @Override
    public void hideLoading() {

    }

    @Override
    public void showDialogLoading() {

    }

    @Override
    public void hideDialogLoading() {

    }

    @Override
    public boolean showErrorView(int errorCode, String error) {
        return false;
    }

    @Override
    public void showError() {

    }

    @Override
    public void showEmpty() {

    }

    @Override
    public void showLogin() {

    }

    @Override
    public void showMessage(@NonNull String message) {
        // Messages from the presenter are shown as toasts.
        ToastUtils.showToast(getContext(), message);
    }
}
