/*
 * Copies the reader fragment's routed arguments into its fields when ARouter injection runs,
 * reading each value under a fixed Bundle key. The target is cast to R_ReadFragment, and its
 * getArguments() must be non-null.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class R_ReadFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    R_ReadFragment substitute = (R_ReadFragment)target;
    // Keys match those that gotoLogin puts back into the bundle. A missing int or boolean key
    // yields 0 or false, which replaces the field's declared default.
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.chaptetInt = substitute.getArguments().getInt("chapterInt");
    substitute.haveChapterInt = substitute.getArguments().getBoolean("chapterIntHave");
    substitute.chapterid = substitute.getArguments().getString("chapterId");
    substitute.pageName = substitute.getArguments().getString("pagename");
    substitute.isAddToBookrack = substitute.getArguments().getBoolean("AddToBookRack");
  }
}
