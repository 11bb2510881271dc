/*
 * ARouter injector that copies the PreferenceFragment's route arguments into its @Autowired
 * fields, one key per field. The fragment must already have an arguments bundle.
 */
package com.app.bimo.account.mvp.ui;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class PreferenceFragment$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    PreferenceFragment substitute = (PreferenceFragment)target;
    // Keys match the fields' @Autowired names. A missing key gives Bundle's default of null, 0 or
    // false, which replaces the field's initial value, for example the -1 of chaptetInt.
    substitute.changeUserData = substitute.getArguments().getString("ChangeUserData");
    substitute.isRegister = substitute.getArguments().getInt("isRegister");
    substitute.preferenceHaveTop = substitute.getArguments().getBoolean("PreferenceHaveTop");
    substitute.LastPage = substitute.getArguments().getString("LastPage");
    substitute.lastLoginPage = substitute.getArguments().getString("LastLoginPage");
    substitute.novelid = substitute.getArguments().getString("Novelid");
    substitute.chaptetInt = substitute.getArguments().getInt("chapterInt");
    substitute.haveChapterInt = substitute.getArguments().getBoolean("chapterIntHave");
    substitute.chapterid = substitute.getArguments().getString("chapterId");
  }
}
