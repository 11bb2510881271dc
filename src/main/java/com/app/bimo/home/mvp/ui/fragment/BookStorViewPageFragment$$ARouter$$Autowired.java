package com.app.bimo.home.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.template.ISyringe;

/**
 * What ARouter's compiler writes for BookStorViewPageFragment's @Autowired field: the page to
 * show (goToPageStyle) from the arguments.
 */
public class BookStorViewPageFragment$$ARouter$$Autowired implements ISyringe {

  @Override
  public void inject(Object target) {
    BookStorViewPageFragment substitute = (BookStorViewPageFragment)target;
    substitute.goToPageStyle = substitute.getArguments().getString("goToPageStyle");
  }
}
