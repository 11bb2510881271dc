/*
 * Asks the user to download a font package, then shows its download progress, acting as the view
 * of an R_FontPresenter. setData fills the prompt; submit swaps tipsGroup for progressGroup and
 * calls presenter.downLoad, and the presenter reports back through fontProgress. fontProgress
 * moves the progress bar and, on completion, saves the new status through FontHelper and closes
 * the dialog. The dialog is also its own LifecycleOwner, feeding a LifecycleRegistry from
 * onCreate, onStart, show, dismiss and onStop. setData must come before submit, or the presenter
 * receives a null font.
 */
package com.app.bimo.read.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Group;
import androidx.lifecycle.GenericLifecycleObserver;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.app.bimo.base.util.SystemUtil;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.read.R;
import com.app.bimo.read.mvp.contract.R_FontContract;
import com.app.bimo.read.mvp.model.model.R_FontModel;
import com.app.bimo.read.mvp.presenter.R_FontPresenter;
import com.app.bimo.read.util.DownLoadUtils;
import com.mufe.reader.util.FileUtils;

import java.util.List;

/**
 * description: 字体下载弹窗
 */
public class FontDownLoadDialog extends Dialog implements R_FontContract.View, LifecycleOwner {

    private TextView content, cancel, submit, line1, line2, progressTv, cancleDownLoad,fontName,fontSize;
    private Group tipsGroup, progressGroup;
    private ProgressBar progress;
    private R_FontPresenter presenter;
    private FontTypeData fontTypeData;
    private LifecycleRegistry mLifecycleRegistry = new LifecycleRegistry(this);
    /**
     * A no-argument Handler binds to the Looper of the thread that builds the dialog; fontProgress
     * posts progress updates through it so the views are touched on that thread.
     */
    final Handler uiHandler = new Handler();

    public FontDownLoadDialog(@NonNull Context context) {
        super(context);
        // The presenter is created before initUI because the button listeners set up there call
        // it.
        presenter = new R_FontPresenter(new R_FontModel(), this);

        initUI();

        // Download target is the cache path plus "/fonts", set again each time a dialog is built.
        DownLoadUtils.getInstance().init(FileUtils.getCachePath(context) + "/fonts");
    }

    private void initUI() {
        View view = View.inflate(getContext(), R.layout.dialog_down_load, null);
        content = view.findViewById(R.id.content);
        cancel = view.findViewById(R.id.cancel);
        submit = view.findViewById(R.id.submit);
        line1 = view.findViewById(R.id.line1);
        line2 = view.findViewById(R.id.line2);
        progressTv = view.findViewById(R.id.progressTv);
        cancleDownLoad = view.findViewById(R.id.cancleDownLoad);
        fontName = view.findViewById(R.id.fontName);
        fontSize = view.findViewById(R.id.fontSize);
        progress = view.findViewById(R.id.progress);
        tipsGroup = view.findViewById(R.id.tipsGroup);
        progressGroup = view.findViewById(R.id.progressGroup);

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The groups are swapped before the download starts, so the progress views are
                // visible when the first progress report arrives.
                tipsGroup.setVisibility(View.GONE);
                progressGroup.setVisibility(View.VISIBLE);
                presenter.downLoad(fontTypeData);
            }
        });

        cancleDownLoad.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The presenter gets the same font object that submit passed to downLoad, then the
                // dialog closes.
                presenter.cancel(fontTypeData);
                dismiss();
            }
        });

        setContentView(view);

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        // Width is the screen width minus 40dp; height follows the content.
        layoutParams.width = SystemUtil.getWidth(getContext()) - SystemUtil.dip2px(getContext(), 40);
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
        getWindow().setAttributes(layoutParams);

        // Outside taps do not close the dialog; it closes through cancel, cancleDownLoad or
        // completion.
        setCanceledOnTouchOutside(false);

        // The observer is added only on API 19 and later, where View.cancelPendingInputEvents
        // exists; on ON_STOP it drops queued input events for the content view.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            mLifecycleRegistry.addObserver(new GenericLifecycleObserver() {
                @Override
                public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                    if (event == Lifecycle.Event.ON_STOP) {
                        if (view != null) {
                            view.cancelPendingInputEvents();
                        }
                    }
                }
            });
        }
    }

    /**
     * A null argument is ignored and the previous font stays in place; the prompt joins the font
     * name and the size string as they are.
     */
    public void setData(FontTypeData fontTypeData) {
        if(fontTypeData == null)
            return;
        this.fontTypeData = fontTypeData;
        content.setText(fontTypeData.getFontName()+"字体包共"+fontTypeData.getFileSize()+"，需要下载后才能使用");

        fontName.setText(fontTypeData.getFontName());
        fontSize.setText(fontTypeData.getFileSize());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onStop() {
        super.onStop();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
    }

    @NonNull
    @Override
    public Lifecycle getLifecycle() {
        return mLifecycleRegistry;
    }

    /**
     * super.show runs onCreate and onStart first, so the registry receives CREATE, START and then
     * RESUME in order.
     */
    @Override
    public void show() {
        super.show();
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    public void dismiss() {
        // Paused before super.dismiss runs onStop, so the lifecycle ends at CREATED.
        mLifecycleRegistry.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.dismiss();
    }

    @Override
    public void onDestroyView() {
        presenter.stop();
    }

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

    }

    @Override
    public void fontNotify(List<FontTypeData> list) {

    }

    /**
     * Other status values are ignored. Progress is cast to int, so 42.7 shows as "42%".
     */
    @Override
    public void fontProgress(FontTypeData data) {
        // status 2: download finished, 1: downloading
        if (data.getStatus() == 2) {
            // Status 3 is saved through FontHelper before the dialog closes.
            data.setStatus(3);
            FontHelper.getsInstance().updateFont(data);
            dismiss();
        } else if (data.getStatus() == 1) {
            uiHandler.post(() -> {
                progressTv.setText((int)data.getProgress()+"%");
                progress.setProgress((int)data.getProgress());
            });
        }
    }

    /**
     * Ignores id and returns the font given to setData, which is null before setData is called.
     */
    @Override
    public FontTypeData getFontData(String id) {
        return fontTypeData;
    }
}
