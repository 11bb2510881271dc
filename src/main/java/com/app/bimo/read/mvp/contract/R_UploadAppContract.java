/*
 * The View receives a success flag on finish and a percent for progress; the Model declares no
 * methods.
 */
package com.app.bimo.read.mvp.contract;

import com.app.bimo.base.mvp.IModel;
import com.app.bimo.base.mvp.IView;

public interface R_UploadAppContract {

  interface View extends IView {

    void finish(boolean success);

    void setProgress(int percent);
  }

  interface Model extends IModel {

  }

}
