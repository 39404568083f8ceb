package com.jallanex.imemodule.entity.keyboard;

/**
 * One binding of an account as api/1.0.0.5/getBindingData lists it: the account's phone, the
 * platform type (0 WeChat, 1 QQ, 2 Huawei) and the name the platform gave.
 */
public class BindingDataEntity {
    private String phone;
    private int type;
    private String name;

    public String getPhone() {
        return phone;
    }

    public int getType() {
        return type;
    }

    public String getName() {
        return name;
    }
}
