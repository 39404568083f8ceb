/*
 * Exposes the login module's user state to other modules as an ARouter provider that implements
 * XindunServicecontract.LoginService. Every query and the logout callback delegate straight to the
 * UserInfoManager singleton, so this class keeps no user data of its own. init, called by ARouter
 * when the provider is created, only stores the Context it receives.
 */
package com.jallanex.loginmodule.arouterservice;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.loginmodule.manager.UserInfoManager;
import com.jallanex.newshieldimebase.arouterservice.XindunServicecontract;

@Route(path = "/loginmodule/provider/loginservice", name = "登录模块公共api")
public class LoginService implements XindunServicecontract.LoginService {
    Context context;

    @Override
    public boolean isLogin() {
        return UserInfoManager.getInstance().hasLogin();
    }

    @Override
    public String getLoginPhone() {
        return UserInfoManager.getInstance().getLoginPhone();
    }

    @Override
    public String getLoginName() {
        return UserInfoManager.getInstance().getLoginName();
    }

    @Override
    public String getLoginIconPath() {
        return UserInfoManager.getInstance().getLoginIconPath();
    }

    @Override
    public String getUserId() {
        return UserInfoManager.getInstance().getUserId();
    }

    @Override
    public void onLogoutOK() {
        UserInfoManager.getInstance().onLogoutOK();
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }
}
