/*
 * Copies R_BookDetailFragment's routed arguments into its fields: "Novelid" as a string,
 * "NovelData" cast to CommentData, and "addtobookRack", which reads false when absent. The
 * arguments Bundle must be set before inject runs.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.app.bimo.read.mvp.model.entiy.CommentData;

public class R_BookDetailFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    R_BookDetailFragment substitute = (R_BookDetailFragment)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.reCommentData = (CommentData) substitute.getArguments().getSerializable("NovelData");
    substitute.addToBookRack = substitute.getArguments().getBoolean("addtobookRack");
  }
}
