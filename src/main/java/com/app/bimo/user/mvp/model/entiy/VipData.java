package com.app.bimo.user.mvp.model.entiy;

/**
 * A VIP plan; its rechargeid names the order to create.
 */
public class VipData {
    private String rechargeid;

    public String getRechargeid() {
        return rechargeid;
    }
}
