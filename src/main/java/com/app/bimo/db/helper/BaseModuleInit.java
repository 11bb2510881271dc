/*
 * Module start-up hook: the early phase only logs, the low phase logs and initialises DaoDbHelper
 * with the application context, and both phases return false.
 */
package com.app.bimo.db.helper;

import android.app.Application;

import com.app.bimo.base.base.IModuleInit;

import timber.log.Timber;

public class BaseModuleInit implements IModuleInit {

    @Override
    public boolean onInitAhead(Application application) {
        Timber.e("GreenDao初始化 -- onInitAhead");
        return false;
    }

    @Override
    public boolean onInitLow(Application application) {
        Timber.e("GreenDao初始化 -- onInitLow");
        DaoDbHelper.getInstance().init(application.getApplicationContext());
        return false;
    }
}
