package com.app.bimo.user.util;

import android.content.Context;

import com.app.bimo.commonui.view.DialogUtil;

/**
 * The pay-way dialog of the VIP page, on its own dialog frame.
 */
public class VipPayWayDialog extends PayWayDialog {

    public VipPayWayDialog(Context context) {
        super(DialogUtil.initVipPayDialog(context));
    }
}
