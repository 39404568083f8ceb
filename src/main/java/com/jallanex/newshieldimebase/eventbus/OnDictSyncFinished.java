package com.jallanex.newshieldimebase.eventbus;

/**
 * Posted when a personal dictionary sync ends; status 200 is success, the others say where it stopped.
 */
public class OnDictSyncFinished {

    private final int status;

    public OnDictSyncFinished(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }
}
