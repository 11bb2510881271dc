/*
 * Relays each download callback for a font id to the font screen's view. It looks up that font's
 * record through getFontData, sets its status and progress, and hands the same record back through
 * fontProgress.
 */
package com.app.bimo.read.util;

import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.read.minterface.DownLoadListener;
import com.app.bimo.read.mvp.contract.R_FontContract;

/**
 * Turns font download progress into the font's status (1 downloading, 2 downloaded, 0 failed)
 * and hands the font to the view.
 */
public class ProgressListener implements DownLoadListener {
    private R_FontContract.View mRootView;

    public ProgressListener(R_FontContract.View mRootView) {
        this.mRootView = mRootView;
    }

    @Override
    public void onProgress(int progress, String id) {
        FontTypeData data = mRootView.getFontData(id);
        // Progress updates change only the in-memory record; success and failure are the only
        // callbacks that also write the font through FontHelper.
        data.setStatus(1);
        data.setProgress(progress);
        mRootView.fontProgress(data);
    }

    @Override
    public void successful(String id) {
        FontTypeData data = mRootView.getFontData(id);
        data.setStatus(2);
        data.setProgress(100);
        FontHelper.getsInstance().updateFont(data);
        mRootView.fontProgress(data);
    }

    @Override
    public void fail(String id) {
        FontTypeData data = mRootView.getFontData(id);
        // A failed font is reset to status 0 with progress 0 and stored that way.
        data.setStatus(0);
        data.setProgress(0);
        FontHelper.getsInstance().updateFont(data);
        mRootView.fontProgress(data);
    }
}
