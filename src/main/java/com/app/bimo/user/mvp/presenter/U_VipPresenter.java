/*
 * Runs the VIP page: it loads the membership packages and pay ways, creates an order, and pays
 * through WeChat or Alipay the same way as the recharge page. An Alipay success shown through
 * mHandler does not call a success callback. It calls getUserInfo, which reloads the user from the
 * server, replaces the stored copy and passes it to the view through userDataNotify. The Alipay
 * worker thread and mHandler are the only shared state, linked by SDK_PAY_FLAG.
 */
package com.app.bimo.user.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_VipContract;
import com.app.bimo.user.mvp.model.entiy.PayResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * <PRE>
 *     desc   : 会员页
 * </PRE>
 */
public class U_VipPresenter extends BasePresenter<U_VipContract.Model, U_VipContract.View> {

    /**
     * Tags the Alipay result messages; other what values are ignored.
     */
    private static final int SDK_PAY_FLAG = 1;

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == SDK_PAY_FLAG) {
                PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                payResult.getResult();
                // 判断resultStatus 为9000则代表支付成功
                if (TextUtils.equals(payResult.getResultStatus(), "9000")) {
                    mRootView.showMessage("支付成功");
                        // After a successful Alipay payment the user is fetched again so the view
                        // gets the updated member data.
                        getUserInfo();
                } else {
                    mRootView.showMessage("支付失败");
                }
            }
        }
    };

    public U_VipPresenter(U_VipContract.Model model, U_VipContract.View rootView) {
        super(model, rootView);
    }

    public void getUserInfo(){
        // Errors are swallowed. On success the old stored user is removed before the new one is
        // saved, so only one user remains.
        RxObservableUtil.subscribe(mModel.getUserInfo(),bindCustomLifecycle(),userData -> {
                    if (UserHelper.getsInstance().findUser() != null) {
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.userDataNotify(userData);
                }
                ,error->{});
    }

    public void getVipList() {
        // The dialog is closed in the success path only, and errors go to an empty handler.
        RxObservableUtil.subscribe(mModel.getVip(), bindCustomLifecycle(true), list -> {
            mRootView.hideDialogLoading();
            mRootView.vipDataNotify(list);
        },error->{});
    }

    public void getPayWay() {
        // Both the dialog loading and the plain loading indicator are hidden once the pay ways
        // arrive.
        RxObservableUtil.subscribe(mModel.getPayWay(), bindCustomLifecycle(true), list -> {
            mRootView.hideDialogLoading();
            mRootView.payWayNotify(list);
            mRootView.hideLoading();
        });
    }


    public void createdOrder(String id, String payType) {
        // The PaySign goes to the view, and wxPay or aliPay take it.
        RxObservableUtil.subscribe(mModel.createdOrder(id, payType), bindCustomLoadingLifecycle(true), paySign -> {
            mRootView.createdOrderNotify(paySign);
            mRootView.hideLoading();
        });
    }

    /**
     * A null PaySign is ignored. The id fields are filled from the PaySign and the numbers are
     * turned into strings.
     */
    public void wxPay(IWXAPI wxApi, PaySign payData) {
        if (payData != null) {
            wxApi.registerApp(payData.getAppid());
            PayReq request = new PayReq();
            request.appId = payData.getAppid();
            request.partnerId = payData.getPartnerid();
            request.prepayId = payData.getPrepayid() + "";
            request.packageValue = payData.getPackageStr();
            request.nonceStr = payData.getNoncestr();
            request.timeStamp = payData.getTimestamp() + "";
            request.sign = payData.getSign();
            wxApi.sendReq(request);
        }
    }

    public void aliPay(PaySign payData, Activity mView) {
        // An empty order string ends the call before a thread is started.
        if (DataUtil.isEmpty(payData.getParams())) {
            return;
        }
        final String orderInfo = payData.getParams();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mView);
                // payV2 blocks until Alipay returns, so the result is sent back through mHandler
                // and not handled on this worker thread.
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                msg.obj = result;
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


}
