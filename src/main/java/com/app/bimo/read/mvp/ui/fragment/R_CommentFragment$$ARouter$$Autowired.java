/*
 * Copies "Novelid" and the serialized CommentData under "NovelData" into R_CommentFragment; a
 * missing key leaves that field null.
 */
package com.app.bimo.read.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.template.ISyringe;
import com.app.bimo.read.mvp.model.entiy.CommentData;

public class R_CommentFragment$$ARouter$$Autowired implements ISyringe {
  @Override
  public void inject(Object target) {
    R_CommentFragment substitute = (R_CommentFragment)target;
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.reCommentData = (CommentData) substitute.getArguments().getSerializable("NovelData");
  }
}
