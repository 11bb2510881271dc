/*
 * Copies the "ChangeUserData" argument into the target PhoneLoginFragment's changeUserData field.
 * The target must be a PhoneLoginFragment whose arguments are set; otherwise the cast or getString
 * fails.
 */
package com.app.bimo.account.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PhoneLoginFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PhoneLoginFragment substitute = (PhoneLoginFragment)target;
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
  }
}
