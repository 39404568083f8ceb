// Stand-in for the Huawei ID account returned by an HMS sign-in (Huawei Mobile Services are not
// available here, so the stand-in agent never hands one out).
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private String displayName;
    private String openId;
    private String uid;
    private String photoUrl;

    public String getDisplayName() {
        return displayName;
    }

    public String getOpenId() {
        return openId;
    }

    public String getUid() {
        return uid;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }
}
