package com.jallanex.newshieldime.ddshare;

import com.umeng.socialize.media.DingCallBack;

/**
 * 钉钉分享回调界面
 */
public class DDShareActivity extends DingCallBack {
}
