// Stand-in for Huawei's HMS agent (Huawei Mobile Services are not available here). It signs
// nobody in: connecting and signing in report HMS as unavailable; signing out succeeds at once
// because nobody is signed in.
package com.huawei.android.hms.agent;

import android.app.Activity;

import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignOutResult;

public final class HMSAgent {

    public static final class AgentResultCode {
        public static final int HMSAGENT_SUCCESS = 0;
        /** HMS is not installed or cannot be reached. */
        public static final int HMS_UNAVAILABLE = -1000;
    }

    public static void connect(Activity activity, ConnectHandler handler) {
        handler.onConnect(AgentResultCode.HMS_UNAVAILABLE);
    }

    public static final class Hwid {
        public static void signIn(boolean forceLogin, SignInHandler handler) {
            handler.onResult(AgentResultCode.HMS_UNAVAILABLE, null);
        }

        public static void signOut(SignOutHandler handler) {
            handler.onResult(AgentResultCode.HMSAGENT_SUCCESS, new SignOutResult());
        }
    }
}
