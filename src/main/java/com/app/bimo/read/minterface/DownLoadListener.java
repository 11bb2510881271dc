package com.app.bimo.read.minterface;

/**
 * Progress and result of one download, told apart by its id.
 */
public interface DownLoadListener {

    void onProgress(int progress, String id);

    void succeeful(String id);

    void fail(String id);
}
