// Stand-in for the Umeng social SDK's entry point (the SDK and the WeChat/QQ apps it talks to are
// not available here). It answers as a signed-in account of the platform would: sign-in and
// authorization complete with that account's uid, openid, name, icon and expiry. The account comes
// from the system properties umeng.<platform>.uid and umeng.<platform>.name (platform in lower case,
// e.g. umeng.qq.uid); without them the stand-in makes one uid per platform for this process and names
// the account after the platform. Removing an authorization succeeds at once.
package com.umeng.socialize;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class UMShareAPI {
    private static final int ACTION_AUTH = 0;
    private static final int ACTION_DELETE = 1;
    private static final int ACTION_GET_PROFILE = 2;
    private static final UMShareAPI INSTANCE = new UMShareAPI();

    private final Map<SHARE_MEDIA, String> uids = new ConcurrentHashMap<>();
    private final Set<SHARE_MEDIA> authorized = ConcurrentHashMap.newKeySet();

    public static UMShareAPI get(Context context) {
        return INSTANCE;
    }

    public void getPlatformInfo(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, ACTION_GET_PROFILE, listener);
    }

    public void doOauthVerify(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        signIn(platform, ACTION_AUTH, listener);
    }

    public void deleteOauth(Activity activity, SHARE_MEDIA platform, UMAuthListener listener) {
        authorized.remove(platform);
        listener.onStart(platform);
        listener.onComplete(platform, ACTION_DELETE, Collections.<String, String>emptyMap());
    }

    public boolean isAuthorize(Activity activity, SHARE_MEDIA platform) {
        return authorized.contains(platform);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    private void signIn(SHARE_MEDIA platform, int action, UMAuthListener listener) {
        String key = "umeng." + platform.name().toLowerCase() + ".";
        String uid = System.getProperty(key + "uid");
        if (uid == null) {
            uid = uids.computeIfAbsent(platform, p -> UUID.randomUUID().toString().replace("-", ""));
        }
        Map<String, String> data = new HashMap<>();
        data.put("uid", uid);
        data.put("openid", uid);
        data.put("name", System.getProperty(key + "name", platform.name()));
        data.put("iconurl", "");
        data.put("expiration", String.valueOf(System.currentTimeMillis() + 30L * 24 * 3600 * 1000));
        authorized.add(platform);
        listener.onStart(platform);
        listener.onComplete(platform, action, data);
    }
}
