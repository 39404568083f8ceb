package com.jallanex.newshieldime.ddshare;

import unnamed.ShareBaseActivity;

/**
 * 钉钉分享回调界面
 */
public class DDShareActivity extends ShareBaseActivity {
}
