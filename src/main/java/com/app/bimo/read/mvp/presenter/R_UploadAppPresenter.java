/*
 * Links a view to the shared AppDownLoadUtils downloader and applies a chosen reading font.
 * onStart attaches a progress listener that wraps the view, downLoad starts a download by URL and
 * key, and stop detaches the listener. Progress therefore reaches the view only between onStart
 * and stop. use switches the reader's font file and stores the font as status 3.
 */
package com.app.bimo.read.mvp.presenter;

import android.content.Context;

import com.app.bimo.base.mvp.BasePresenter;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.db.helper.FontHelper;
import com.app.bimo.read.mvp.contract.R_UploadAppContract;
import com.app.bimo.read.util.AppDownLoadUtils;
import com.app.bimo.read.util.UploadAppProgressListener;
import com.mufe.reader.util.FileUtils;
import com.mufe.reader.util.ReadSettingManager;

public class R_UploadAppPresenter extends BasePresenter<R_UploadAppContract.Model, R_UploadAppContract.View> {

    public R_UploadAppPresenter(R_UploadAppContract.Model model, R_UploadAppContract.View rootView) {
        super(model, rootView);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Progress from the shared AppDownLoadUtils instance reaches this view only while this
        // listener is set; stop() clears it.
        AppDownLoadUtils.getInstance().setDownLoadListener(new UploadAppProgressListener(mRootView));
    }

    /**
     * An id equal to the FontTypeData class name marks the built-in font and sets the font file to
     * an empty string. Any other id is treated as a file name under the cache path's /fonts/
     * folder. Status 3 is the state FontTypeAdapter draws with the chosen-mark icon.
     */
    public void use(FontTypeData data, Context context) {
        //使用
        if (data.getId().equals(FontTypeData.class.getName())) {
            //默认字体
            ReadSettingManager.getInstance(context).setFontFile("");
        }else {
            ReadSettingManager.getInstance(context).setFontFile(FileUtils.getCachePath(context) + "/fonts/" + data.getId());
        }
        data.setStatus(3);
        FontHelper.getsInstance().updateFont(data);
    }
    public void downLoad(String downloadUrl,String key){
        AppDownLoadUtils.getInstance().down(downloadUrl,key);
    }

    public void stop(){
        AppDownLoadUtils.getInstance().setDownLoadListener(null);
    }

}
