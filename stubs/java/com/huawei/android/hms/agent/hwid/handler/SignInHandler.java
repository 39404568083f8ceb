// Stand-in for the HMS agent's sign-in callback (Huawei Mobile Services are not available here).
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignInHuaweiId;

public interface SignInHandler {
    void onResult(int retCode, SignInHuaweiId signInResult);
}
