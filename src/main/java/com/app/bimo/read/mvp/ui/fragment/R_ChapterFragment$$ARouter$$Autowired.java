/*
 * Copies the "Novelid" and "pagename" string arguments into R_ChapterFragment's novelid and
 * pageName; a missing key leaves that field null.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.template.ISyringe;

public class R_ChapterFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    R_ChapterFragment substitute = (R_ChapterFragment)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.pageName = substitute.getArguments().getString("pagename");
  }
}
