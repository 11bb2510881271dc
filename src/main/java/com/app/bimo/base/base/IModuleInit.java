package com.app.bimo.base.base;

import android.app.Application;

/**
 * A module's start-up work, run by the Application: onInitAhead first, then onInitLow.
 */
public interface IModuleInit {

    boolean onInitAhead(Application application);

    boolean onInitLow(Application application);
}
