/*
 * Wraps one private SharedPreferences file, "bimo", in a singleton bound to the application
 * context. getInstance rebuilds the singleton when it is handed a different application context.
 * Writes use apply, so a read sees a new value at once while the disk write happens in the
 * background.
 */
package com.app.bimo.base.util;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

/** The app's settings store. getString gives "" for a key never written. */
public class SharedPreUtils {
    private static final String NAME = "bimo";
    private static SharedPreUtils instance;
    private Context context;
    private SharedPreferences sp;

    private SharedPreUtils(Context context) {
        changeData(context);
    }

    public static synchronized SharedPreUtils getInstance(Context context) {
        // Uses the application context whenever one is available, so the singleton does not keep
        // an Activity alive; otherwise it falls back to the context given.
        Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // Compared by identity: a different context object rebuilds the instance and reopens the
        // file.
        if (instance == null || instance.context != app) {
            instance = new SharedPreUtils(app);
        }
        return instance;
    }

    /** Binds the store to the running application. */
    public void changeData(Application application) {
        changeData((Context) application);
    }

    private void changeData(Context context) {
        this.context = context;
        sp = context.getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    public String getString(String key) {
        // The "" default is what callers such as App and getIMEI test with DataUtil.isEmpty.
        return sp.getString(key, "");
    }

    public void putString(String key, String value) {
        // apply queues the disk write and returns at once; the value is readable at once through
        // sp.
        sp.edit().putString(key, value).apply();
    }

    public boolean getBoolean(String key, boolean def) {
        return sp.getBoolean(key, def);
    }

    public void putBoolean(String key, boolean value) {
        sp.edit().putBoolean(key, value).apply();
    }

    public int getInt(String key, int def) {
        return sp.getInt(key, def);
    }

    public void putInt(String key, int value) {
        sp.edit().putInt(key, value).apply();
    }
}
