/*
 * Implements R_UploadAppContract.Model with no requests and no state, so onDestroy has nothing to
 * release.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.read.mvp.contract.R_UploadAppContract;

public class R_UploadAppModel implements R_UploadAppContract.Model {

    @Override
    public void onDestroy() {

    }
}
