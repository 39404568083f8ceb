// Stand-in for the Umeng social SDK's DingTalk callback activity (the SDK is not available here):
// a plain activity that closes at once, as no DingTalk answer ever comes.
package com.umeng.socialize.media;

import android.app.Activity;
import android.os.Bundle;

public class DingCallBack extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }
}
