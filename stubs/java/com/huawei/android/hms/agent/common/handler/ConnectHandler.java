// Stand-in for the HMS agent's connect callback (Huawei Mobile Services are not available here).
package com.huawei.android.hms.agent.common.handler;

public interface ConnectHandler {
    void onConnect(int rst);
}
