/*
 * Runs when ARouter injects MainIMEActivity: it looks up the router's serialization service, then
 * copies the launching intent's "dictList" string extra into the activity's dictListStr field,
 * which stays null when that extra is absent.
 */
package com.jallanex.aximemodule.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import com.alibaba.android.arouter.launcher.ARouter;

public class MainIMEActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ARouter.getInstance().navigation(SerializationService.class);
    MainIMEActivity substitute = (MainIMEActivity)target;
    substitute.dictListStr = substitute.getIntent().getStringExtra("dictList");
  }
}
