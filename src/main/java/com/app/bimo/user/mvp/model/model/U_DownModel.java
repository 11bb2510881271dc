package com.app.bimo.user.mvp.model.model;

import com.app.bimo.user.mvp.contract.U_DownContract;

/**
 * <PRE>
 *     desc   : 下载管理 model: the books are read from the local database by the presenter.
 * </PRE>
 */
public class U_DownModel implements U_DownContract.Model {

    @Override
    public void onDestroy() {

    }
}
