package com.app.bimo.read.minterface;

/**
 * Progress of a download run by DownLoadUtils; id names the file being fetched.
 */
public interface DownLoadListener {
    void onProgress(int progress, String id);

    void successful(String id);

    void fail(String id);
}
