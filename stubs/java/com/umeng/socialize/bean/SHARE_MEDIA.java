// Stand-in for the Umeng social SDK's platform enum (the SDK is not available here); only the
// platforms the app names.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, DINGTALK
}
