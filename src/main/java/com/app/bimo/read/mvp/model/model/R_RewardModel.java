/*
 * Backs the reward dialog with two ReaderService calls, the gift record of a novel and the gift
 * itself. Each call asks RetrofitServiceManager for the client under the "com.app.bimo.read" key.
 */
package com.app.bimo.read.mvp.model.model;

import com.app.bimo.networklib.BaseResult;
import com.app.bimo.networklib.RetrofitServiceManager;
import com.app.bimo.read.mvp.contract.R_RewardContract;
import com.app.bimo.read.mvp.model.api.service.ReaderService;
import com.app.bimo.read.mvp.model.entiy.RewardData;

import io.reactivex.Observable;

public class R_RewardModel implements R_RewardContract.Model {

    @Override
    public Observable<BaseResult<RewardData>> getrewardRecord(String novelId) {
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).getrewardRecord(novelId);
    }

    @Override
    public Observable<BaseResult<Object>> reward(String novelId, String chapterId, String number) {
        // The amount arrives already as a string; R_RewardPresenter converts its int before
        // calling.
        return RetrofitServiceManager.getInstance().createRetrofit("com.app.bimo.read", ReaderService.class).reward(novelId, chapterId, number);
    }

    /**
     * No state is held, so there is nothing to release.
     */
    @Override
    public void onDestroy() {

    }
}
