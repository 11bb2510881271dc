/*
 * Downloads a URL into a file named after an id, inside a directory set through init, and reports
 * progress, success and failure to one shared listener. down first builds a DownRetrofitUtil whose
 * observer forwards progress, then gets a ReaderService from it. It runs the request on an io
 * thread and writes the body to disk with saveFile on a new thread. It then emits a fixed 100 and
 * delivers the result on the main thread. The subscription handle is kept in a map by id so cancel
 * can stop the download, and both end paths remove the entry.
 */
package com.app.bimo.read.util;

import android.util.Log;

import androidx.collection.ArrayMap;

import com.app.bimo.networklib.DownRetrofitUtil;
import com.app.bimo.read.minterface.DownLoadListener;
import com.app.bimo.read.mvp.model.api.service.ReaderService;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.ResponseBody;

public class AppDownLoadUtils {
    /**
     * volatile lets the double-checked lock in getInstance hand a fully built instance to other
     * threads.
     */
    private static volatile AppDownLoadUtils instance;
    /**
     * Read by down for every save, so init sets it before any download starts.
     */
    private String downloadDir;
    private DownLoadListener downLoadListener;
    /**
     * Handles of downloads still in flight, keyed by the id given to down.
     */
    private ArrayMap<String, Disposable> map = new ArrayMap<>();

    private AppDownLoadUtils() {
    }

    public void init(String downloadDir) {
        this.downloadDir = downloadDir;
    }


    /**
     * Checks once without the lock and again inside it, so only the first callers pay for
     * synchronization and at most one instance is created.
     */
    public static AppDownLoadUtils getInstance() {
        if (instance == null) {
            synchronized (AppDownLoadUtils.class) {
                if (instance == null) {
                    instance = new AppDownLoadUtils();
                }
            }
        }
        return instance;
    }

    public void down(String url, final String id) {
        // Each Integer this observer receives goes to the listener as progress for this id; its
        // other callbacks do nothing.
        DownRetrofitUtil downRetrofitUtil = new DownRetrofitUtil("https://api.reader.example/", new Observer<Integer>() {
            @Override
            public void onSubscribe(final Disposable disposable) {

            }

            @Override
            public void onNext(Integer progress) {
                if (downLoadListener != null) {
                    downLoadListener.onProgress(progress, id);
                }
            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {

            }
        });
        ReaderService service = downRetrofitUtil.createService(ReaderService.class);
        Observable<ResponseBody> observable = service.downloadFileUrl(url);
        // map emits only after doOnNext has returned, so the listener sees 100 only once the file
        // is fully written; an IOException from saveFile reaches onError instead.
        observable.subscribeOn(Schedulers.io())   //请求网络 在调度者的io线程
                .observeOn(Schedulers.newThread())//写文件  在新的子线程
                .doOnNext(body -> saveFile(body, downloadDir, id))
                .map(responseBody -> 100) //文件已保存, 进度为100
                .observeOn(AndroidSchedulers.mainThread())//在主线程中更新ui
                .subscribe(new Observer<Integer>() {
                    @Override
                    public void onSubscribe(final Disposable disposable) {
                        // Stored by id so that cancel can dispose it, and removed when the download
                        // ends or is cancelled. A second download with the same id replaces the
                        // stored handle.
                        map.put(id, disposable);
                    }

                    @Override
                    public void onNext(Integer progress) {
                        if (downLoadListener != null) {
                            downLoadListener.onProgress(progress, id);
                        }
                    }

                    // String.valueOf keeps a null exception message from breaking the log call.
                    @Override
                    public void onError(Throwable e) {
                        Log.e("TAGGG1", String.valueOf(e.getMessage()));
                        map.remove(id);
                        if (downLoadListener != null) {
                            downLoadListener.fail(id);
                        }
                    }


                    @Override
                    public void onComplete() {
                        map.remove(id);
                        if (downLoadListener != null) {
                            downLoadListener.successful(id);
                        }
                    }
                });
    }

    /**
     * Removing before disposing clears the entry even if dispose triggers further work; an unknown
     * or finished id is a no-op.
     */
    public void cancel(String id) {
        Disposable disposable = map.remove(id);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    public void setDownLoadListener(DownLoadListener downLoadListener) {
        this.downLoadListener = downLoadListener;
    }

    /**
     * Streams the body into destFileDir/destFileName and creates the directory when missing. An
     * existing file is overwritten, and the written File is returned. Read and write errors
     * propagate to the caller, while errors on close are only printed.
     */
    public File saveFile(ResponseBody body, String destFileDir, String destFileName) throws IOException {
        InputStream is = null;
        FileOutputStream fos = null;
        try {
            is = body.byteStream();
            File dir = new File(destFileDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            File file = new File(dir, destFileName);
            fos = new FileOutputStream(file);
            byte[] data = new byte[1024];
            int len;
            // Writes only len bytes because the last read can be short; a 2500-byte body goes out
            // as 1024, 1024 and 452.
            while ((len = is.read(data)) != -1) {
                fos.write(data, 0, len);
            }
            fos.flush();
            return file;
        } finally {
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
