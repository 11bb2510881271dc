/*
 * Runs the recharge page: it loads the user, the recharge packages and the pay ways, creates an
 * order and pays it. createdOrder hands a PaySign to the view, and wxPay or aliPay take that
 * PaySign. WeChat receives a PayReq built from the PaySign fields. Alipay runs PayTask on a new
 * thread and posts the result map to mHandler, which shows the outcome on the handler's thread.
 * addObservable counts any UserData event as a finished payment.
 */
package com.app.bimo.user.mvp.presenter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.base.util.CustomAutoDisposeConverter;
import com.app.bimo.base.util.DataUtil;
import com.app.bimo.db.UserData;
import com.app.bimo.db.helper.UserHelper;
import com.app.bimo.networklib.RxObservableUtil;
import com.app.bimo.user.mvp.contract.U_RechargeContract;
import com.app.bimo.user.mvp.model.entiy.PayResult;
import com.app.bimo.user.mvp.model.entiy.PaySign;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;

import java.util.Map;

/**
 * <PRE>
 *     desc   : 充值页
 * </PRE>
 */
public class U_RechargePresenter extends BasePresenter<U_RechargeContract.Model, U_RechargeContract.View> {

    /**
     * Tags the messages that carry an Alipay result; the handler ignores any message with another
     * what value.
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
                    mRootView.paySuccess();
                } else {
                    mRootView.showMessage("支付失败");
                }
            }
        }
    };

    public U_RechargePresenter(U_RechargeContract.Model model, U_RechargeContract.View rootView) {
        super(model, rootView);
    }

    public void getUserInfo() {
        // Any stored user is removed before the fresh one is saved, so only the server copy
        // remains. Errors go to an empty handler, and the view is then not notified.
        RxObservableUtil.subscribe(mModel.getUserInfo(), bindCustomLoadingLifecycle(true), userData -> {
                    if (UserHelper.getsInstance().findUser() != null) {
                        UserHelper.getsInstance().removeUser();
                    }
                    UserHelper.getsInstance().saveUser(userData);
                    mRootView.userDataNotify(true);
                }
                , error -> {
                });
    }

    public void getRechargeCenterList(String id,boolean isShowLoading) {
        CustomAutoDisposeConverter converter;
        // With true the request shows the loading dialog; with false it is bound to the lifecycle
        // only, for example for a quiet refresh.
        if(isShowLoading){
            converter=bindCustomLoadingLifecycle(true);
        }else{
            converter=bindCustomLifecycle();
        }
        RxObservableUtil.subscribe(mModel.getRechargeCenterList(id), converter, list -> {
            mRootView.rechargeDataNotify(list);
        });
    }

    public void getPayWay() {
        RxObservableUtil.subscribe(mModel.getPayWay(), bindCustomLifecycle(true), list -> {
            mRootView.hideDialogLoading();
            mRootView.payWayNotify(list);
        });
    }


    public void createdOrder(String id, String payType) {
        RxObservableUtil.subscribe(mModel.createdOrder(id, payType), bindCustomLoadingLifecycle(true), paySign -> {
            mRootView.createdOrderNotify(paySign);
            mRootView.hideLoading();
        });
    }

    /**
     * A null PaySign does nothing. The app id is registered before sendReq, and the prepay id and
     * timestamp are turned into strings for PayReq.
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
        // When the order string is empty the method returns before a thread is started.
        if (DataUtil.isEmpty(payData.getParams())) {
            return;
        }
        final String orderInfo = payData.getParams();
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                PayTask alipay = new PayTask(mView);
                // payV2 blocks until the Alipay flow ends, so it runs on the new thread, and its
                // result map goes back through mHandler as msg.obj.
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

    public void addObservable() {
        // The userData value is not read; every UserData event that arrives here triggers
        // paySuccess.
        toObservableSticky(UserData.class, userData -> mRootView.paySuccess());
    }


}
