package com.jallanex.newshieldimebase.eventbus;

/**
 * Posted when connectivity changes: 0 = no network, 1 = mobile, 2 = Wi-Fi.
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
