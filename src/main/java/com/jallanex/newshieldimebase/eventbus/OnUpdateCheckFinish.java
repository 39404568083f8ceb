package com.jallanex.newshieldimebase.eventbus;

/**
 * Posted when an update check ends: 1 = a newer version is cached, 0 = none.
 */
public class OnUpdateCheckFinish {

    private final int status;

    public OnUpdateCheckFinish(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
