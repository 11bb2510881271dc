/*
 * Copies the fragment argument "arangement_mode" into BookrackFragment's isDelBack field when
 * router injection runs, and looks up the router's SerializationService first.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookrackFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookrackFragment substitute = (BookrackFragment)target;
    // The target must already have an arguments Bundle, because getArguments() is dereferenced
    // directly.
    substitute.isDelBack = substitute.getArguments().getString("arangement_mode");
  }
}
