/*
 * Copies launch arguments from the target fragment's argument Bundle into its annotated fields,
 * one key for each field. The target is cast to LoginFragment, and its getArguments() must be
 * non-null. A key missing from the Bundle yields null, 0 or false, which overwrites initial values
 * such as chaptetInt = -1.
 */
package com.app.bimo.account.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class LoginFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    LoginFragment substitute = (LoginFragment)target;
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
    substitute.chooseLoginType = substitute.getArguments().getInt("chooseLoginType");
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.chaptetInt = substitute.getArguments().getInt("chapterInt");
    substitute.haveChapterInt = substitute.getArguments().getBoolean("chapterIntHave");
    substitute.chapterid = substitute.getArguments().getString("chapterId");
    substitute.lastLoginPage = substitute.getArguments().getString("LastLoginPage");
  }
}
