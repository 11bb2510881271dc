/*
 * Declares the font screen's pair. The model fetches the font list as an observable; the view
 * shows the list, shows per-font progress, and returns a font by its id.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;
import com.app.bimo.db.FontTypeData;
import com.app.bimo.networklib.BaseResult;

import io.reactivex.Observable;

import java.util.List;

public interface R_FontContract {

  interface View extends IView {

    void fontNotify(List<FontTypeData> list);

    void fontProgress(FontTypeData data);

    FontTypeData getFontData(String id);

    /** The view is gone: stop reporting progress to it. */
    void onDestroyView();
  }

  interface Model extends IModel {

    Observable<BaseResult<List<FontTypeData>>> getFont();
  }

}
