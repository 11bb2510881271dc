/*
 * ARouter injector for BookrackSearchFragment: it copies the "searchKey" argument string into the
 * fragment's bundleSearchKey field. BaseFragment calls ARouter's inject when the fragment has
 * arguments, which reaches this inject.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class BookrackSearchFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    BookrackSearchFragment substitute = (BookrackSearchFragment)target;
    substitute.bundleSearchKey = substitute.getArguments().getString("searchKey");
  }
}
