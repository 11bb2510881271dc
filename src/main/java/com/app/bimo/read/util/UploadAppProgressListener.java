/*
 * Forwards download events to an upload-app view, ignoring the id: progress sets the bar, and
 * success or failure ends with finish(true) or finish(false).
 */
package com.app.bimo.read.util;

import com.app.bimo.read.minterface.DownLoadListener;
import com.app.bimo.read.mvp.contract.R_UploadAppContract;

public class UploadAppProgressListener implements DownLoadListener {
    private R_UploadAppContract.View mRootView;
    public UploadAppProgressListener(R_UploadAppContract.View mRootView
    ) {
        this.mRootView = mRootView;
    }


    @Override
    public void onProgress(int progress, String id) {
        mRootView.setProgress(progress);
    }

    @Override
    public void successful(String id) {
        mRootView.finish(true);
    }

    @Override
    public void fail(String id) {
        mRootView.finish(false);
    }
}
