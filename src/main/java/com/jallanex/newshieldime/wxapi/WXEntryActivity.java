package com.jallanex.newshieldime.wxapi;

import unnamed.WxEntryBaseActivity;

/**
 * 微信回调界面
 */
public class WXEntryActivity extends WxEntryBaseActivity {
}
