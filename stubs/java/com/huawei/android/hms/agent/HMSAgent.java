// Stand-in for Huawei's HMS agent (Huawei Mobile Services are not available here). It answers as a
// signed-in Huawei ID would: connecting succeeds and signing in hands back the account given by the
// system properties hms.uid and hms.name (without them, one uid made for this process and the name
// "Huawei"); signing out succeeds at once.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;

import java.util.UUID;

public final class HMSAgent {
    private static final String UID = UUID.randomUUID().toString().replace("-", "");

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(AgentResultCode.HMSAGENT_SUCCESS);
    }

    public static final class Hwid {
        public static void signIn(boolean forceLogin, SignInHandler handler) {
            String uid = System.getProperty("hms.uid", UID);
            handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, new SignInHuaweiId(uid, uid, System.getProperty("hms.name", "Huawei"), ""));
        }

        public static void signOut(SignOutHandler handler) {
            handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, new SignOutResult());
        }
    }
}
