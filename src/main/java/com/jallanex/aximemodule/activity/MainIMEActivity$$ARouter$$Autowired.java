package com.jallanex.aximemodule.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;

import unnamed.ArouterInjector;

public class MainIMEActivity$$ARouter$$Autowired implements ISyringe {
  private SerializationService serializationService;

  @Override
  public void inject(Object target) {
    serializationService = ArouterInjector.getInstance().getService(SerializationService.class);
    MainIMEActivity substitute = (MainIMEActivity)target;
    // Copies the dictList string extra into dictListStr. A missing extra leaves it null.
    substitute.dictListStr = substitute.getIntent().getStringExtra("dictList");
  }
}
