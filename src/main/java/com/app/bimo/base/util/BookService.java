package com.app.bimo.base.util;

import com.alibaba.android.arouter.facade.template.IProvider;

/** The read module's book services, reached through ARouter at "/read/Service". */
public interface BookService extends IProvider {
    /** Deletes the cached chapter files of the user's book. */
    void delCache(String uuid, String novelid);
}
