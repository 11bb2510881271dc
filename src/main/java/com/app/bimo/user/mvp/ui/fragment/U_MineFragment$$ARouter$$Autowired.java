/*
 * Fills U_MineFragment.changeUserData from the "ChangeUserData" string argument when ARouter
 * injects the fragment; the logout in U_SettingFragment passes "back" under that key.
 */
package com.app.bimo.user.mvp.ui.fragment;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * Copies the route arguments into U_MineFragment fields. It needs non-null arguments.
 */
public class U_MineFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    U_MineFragment substitute = (U_MineFragment)target;
    // Overwritten on each inject, so a missing key leaves the field null.
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
  }
}
