package com.app.bimo.user.mvp.model.entiy;

import com.app.bimo.base.util.DataUtil;

/**
 * A VIP plan; its rechargeid names the order to create.
 */
public class VipData {
    private String rechargeid;
    private String title;
    private double price;

    public String getRechargeid() {
        return rechargeid;
    }

    public String getTitle() {
        return title;
    }

    public String getPriceStr() {
        return DataUtil.subZeroAndDot(price + "");
    }
}
