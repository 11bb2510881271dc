/*
 * Fetches the font list from ReaderService.getFont, asking RetrofitServiceManager for the client
 * under the "com.app.bimo.read" key on every call.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.db.FontTypeData;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_FontContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;

import io.reactivex.Observable;

import java.util.List;

public class R_FontModel implements R_FontContract.Model {

    @Override
    public Observable<BaseResult<List<FontTypeData>>> getFont() {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getFont();
    }

    /**
     * No state is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
