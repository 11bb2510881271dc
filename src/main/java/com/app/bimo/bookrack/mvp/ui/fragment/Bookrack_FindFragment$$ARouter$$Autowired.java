/*
 * Copies the "ChangeUserData" string and the "channel" int from a Bookrack_FindFragment's argument
 * bundle into its fields. The fragment must already have arguments, as its channel constructor
 * sets.
 */
package com.app.bimo.bookrack.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class Bookrack_FindFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    Bookrack_FindFragment substitute = (Bookrack_FindFragment)target;
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
    // With no "channel" key the field keeps its current value, while a missing "ChangeUserData"
    // leaves that field null.
    substitute.channel = substitute.getArguments().getInt("channel", substitute.channel);
  }
}
