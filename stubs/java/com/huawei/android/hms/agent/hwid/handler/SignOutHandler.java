// Stand-in for the HMS agent's sign-out callback (Huawei Mobile Services are not available here).
package com.huawei.android.hms.agent.hwid.handler;

import com.huawei.hms.support.api.hwid.SignOutResult;

public interface SignOutHandler {
    void onResult(int retCode, SignOutResult signOutResult);
}
