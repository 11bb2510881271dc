/*
 * Manages reader fonts: it merges fonts stored locally with the server list, then lets the user
 * download, cancel or choose one, and keeps each font's status in the font table. A built-in
 * default font, whose id is the FontTypeData class name, always comes first in the list. Download
 * progress reaches the view through a listener registered in onStart and cleared in stop, so only
 * downloads reported between those two calls reach this view.
 */
package com.app.bimo.read.mvp.presenter;

import android.content.Context;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.read.mvp.contract.R_FontContract;
import com.app.bimo.read.util.DownLoadUtils;
import com.app.bimo.read.util.ProgressListener;
import com.mufe.reader.util.FileUtils;
import com.mufe.reader.util.ReadSettingManager;

import java.util.ArrayList;
import java.util.List;

public class R_FontPresenter extends BasePresenter<R_FontContract.Model, R_FontContract.View> {

    public R_FontPresenter(R_FontContract.Model model, R_FontContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // DownLoadUtils is a shared singleton, so this listener replaces any earlier one until
        // stop removes it.
        DownLoadUtils.getInstance().setDownLoadListener(new ProgressListener(mRootView));
    }

    /**
     * 获取字体列表
     */
    public void getFont() {
        // Local fonts are emitted first and the server list after them, so the map and the
        // subscriber run once for each source.
        RxObservableUtil.subscribeWithOutCompose(
                RxObservableUtil.concat(
                        FontHelper.getsInstance().localObservable(),
                        RxObservableUtil.composeHaveCache(mModel.getFont()))
                        .map((list) -> {
                            List<FontTypeData> result = new ArrayList<>();
                            List<FontTypeData> saveFonts = new ArrayList<>();
                            // The default font record is created and stored the first time it is
                            // missing, so it always heads the result.
                            FontTypeData defaultFont = FontHelper.getsInstance().findFontId(FontTypeData.class.getName());
                            //先取出并保存默认字体
                            if (defaultFont == null) {
                                defaultFont = new FontTypeData();
                                defaultFont.setId(FontTypeData.class.getName());
                                FontHelper.getsInstance().updateFont(defaultFont);
                                result.add(defaultFont);
                            } else {
                                result.add(defaultFont);
                            }
                            for (FontTypeData font : list) {
                                // A font already in the table is shown as its stored copy, which
                                // keeps local state such as status and progress. Fonts not yet
                                // stored are collected and saved in one batch below.
                                FontTypeData storedFont = FontHelper.getsInstance().findFontId(font.getId());
                                if (storedFont == null) {
                                    saveFonts.add(font);
                                    if (result.indexOf(font) == -1) {
                                        result.add(font);
                                    }
                                } else {
                                    if (result.indexOf(font) == -1) {
                                        result.add(storedFont);
                                    }
                                }
                            }
                            FontHelper.getsInstance().saveFonts(saveFonts);
                            return result;
                        }),
                bindCustomLifecycle(true), (list) -> {
                    // An empty result shows the empty state; otherwise the fonts are shown and
                    // loading is hidden.
                    if (list.size() == 0) {
                        mRootView.showEmpty();
                    } else {
                        mRootView.fontNotify(list);
                        mRootView.hideLoading();
                    }
                });

    }

    /**
     * 取消下载
     *
     * @param fontType
     */
    public void cancel(FontTypeData fontType) {
        // Resets the font to status 0 with no progress and saves that. It then stops the download
        // keyed by the font id and shows the reset state.
        fontType.setStatus(0);
        fontType.setProgress(0.0F);
        FontHelper.getsInstance().updateFont(fontType);
        DownLoadUtils.getInstance().cancel(fontType.getId());
        mRootView.fontProgress(fontType);
    }

    /**
     * 使用
     *
     * @param fontType
     */
    public void use(FontTypeData fontType, Context context) {
        // The default font maps to an empty font file path; any other font maps to its id under
        // the fonts folder of the cache path, e.g. cache "/c" and id "x" give "/c/fonts/x". Either
        // way the font is then saved with status 3.
        if (fontType.getId().equals(FontTypeData.class.getName())) {
            ReadSettingManager.getInstance(context).setFontFile("");

        } else {
            ReadSettingManager.getInstance(context).setFontFile(FileUtils.getCachePath(context) + "/" + "fonts" + "/" + fontType.getId());

        }
        //字体使用状态为3
        fontType.setStatus(3);
        FontHelper.getsInstance().updateFont(fontType);
    }

    /**
     * 下载
     *
     * @param fontType
     */
    public void downLoad(FontTypeData fontType) {
        // Status 1 is set only on this object. The download is keyed by the font id, the same key
        // that cancel uses.
        fontType.setStatus(1);
        DownLoadUtils.getInstance().down(fontType.getDownloadUrl(), fontType.getId());
    }

    /**
     * Detaches the progress listener from the shared downloader, so later progress no longer
     * reaches this view.
     */
    public void stop() {
        DownLoadUtils.getInstance().setDownLoadListener(null);
    }
}
