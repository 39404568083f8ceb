// Stand-in for the Umeng social SDK's WeChat callback activity (the SDK is not available here):
// a plain activity that closes at once, as no WeChat answer ever comes.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
