package com.jallanex.newshieldimebase.eventbus;

/**
 * Posted by NetWorkStateReceiver when the connection changes: 0 none, 1 mobile data, 2 Wi-Fi.
 */
public class OnNetworkStateChanged {

    private final int typeModel;

    public OnNetworkStateChanged(int typeModel) {
        this.typeModel = typeModel;
    }

    public int isTypeModel() {
        return typeModel;
    }
}
