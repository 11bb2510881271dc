package com.app.bimo.user.mvp.model.entiy;

/**
 * A way to pay; payKey "wechatPay" or "aliPay" picks the SDK.
 */
public class PayWayData {
    private String payid;
    private String payName;
    private String payKey;
    private String icon;

    public String getPayid() {
        return payid;
    }

    public String getPayName() {
        return payName;
    }

    public String getPayKey() {
        return payKey;
    }

    public String getIcon() {
        return icon;
    }
}
