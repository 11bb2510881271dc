package com.app.bimo.user.minterface;

import com.app.bimo.user.mvp.model.entiy.PayWayData;

/**
 * The pay way picked in a pay-way dialog.
 */
public interface PayWayDialogClick {
    void onClick(PayWayData data);
}
