package com.app.bimo.base.util;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Reading-time accounting, reached through ARouter at "/service/upload": the reader starts and
 * stops a session and adds each chapter it shows; uploadDay reports the finished days.
 */
public interface DataUploadService extends IProvider {
    void uploadDay();

    void startRecord(String novelid);

    void stopRecord();

    void addRecord(String chapterLink, String novelid);
}
