/*
 * Callback fired when a preference row's chosen state is bound or toggled.
 */
package com.app.bimo.account.mvp.ui.minterface;

public interface UserPreferAdapterClickListener {

    public void click();
}
