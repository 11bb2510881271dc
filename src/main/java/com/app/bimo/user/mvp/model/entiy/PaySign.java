package com.app.bimo.user.mvp.model.entiy;

import com.google.gson.annotations.SerializedName;

/**
 * A created order, signed for payment: the WeChat pay request fields, or, for Alipay, the order
 * string in params (empty for WeChat).
 */
public class PaySign {
    private String appid;
    private String partnerid;
    private String prepayid;
    @SerializedName("package")
    private String packageStr;
    private String noncestr;
    private long timestamp;
    private String sign;
    private String params;

    public String getAppid() {
        return appid;
    }

    public String getPartnerid() {
        return partnerid;
    }

    public String getPrepayid() {
        return prepayid;
    }

    public String getPackageStr() {
        return packageStr;
    }

    public String getNoncestr() {
        return noncestr;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public String getSign() {
        return sign;
    }

    public String getParams() {
        return params;
    }
}
