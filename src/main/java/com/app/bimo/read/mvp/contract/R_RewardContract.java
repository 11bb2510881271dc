/*
 * The model makes two server calls, one for the gift record of a novel and one for the gift
 * itself. The view gets the record and, after a gift succeeds, the number of coins sent.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.networklib.BaseResult;
import com.app.bimo.read.mvp.model.entiy.RewardData;

import io.reactivex.Observable;

/**
 * Tipping the author of a book with coins.
 */
public interface R_RewardContract {

  interface View extends IView {

    void rewardRecordNotify(RewardData data);

    void rewardNotify(int number);
  }

  interface Model extends IModel {

    Observable<BaseResult<RewardData>> getrewardRecord(String novelId);

    Observable<BaseResult<Object>> reward(String novelId, String chapterId, String number);
  }

}
