// Stand-in for the Huawei ID account returned by an HMS sign-in (Huawei Mobile Services are not
// available here); the stand-in agent makes it from its settings.
package com.huawei.hms.support.api.hwid;

public class SignInHuaweiId {
    private String displayName;
    private String openId;
    private String uid;
    private String photoUrl;

    public SignInHuaweiId(String uid, String openId, String displayName, String photoUrl) {
        this.uid = uid;
        this.openId = openId;
        this.displayName = displayName;
        this.photoUrl = photoUrl;
    }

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
