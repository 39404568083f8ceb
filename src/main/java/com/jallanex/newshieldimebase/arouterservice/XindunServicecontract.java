package com.jallanex.newshieldimebase.arouterservice;

import com.alibaba.android.arouter.facade.template.IProvider;

/**
 * Groups the interface contracts that modules expose as ARouter IProvider services. There are two
 * placeholder services with a single doNext method each, and a login service. The login service
 * offers the login state, phone, display name, icon path and user id, plus a hook called after
 * logout. Implementations are registered and looked up through the router, not defined here.
 */
public class XindunServicecontract {

    /**
     * description:
     * 其他模块提供的服务接口
     */
    public interface OtherMoudle1Service extends IProvider {

        /**
         * 做下一步的事
         */
        String doNext();

    }

    /**
     * description:
     * 登录模块提供的用户信息服务接口
     */
    public interface LoginService extends IProvider {
        /**
         * 是否已经登录
         *
         * @return
         */
        boolean isLogin();

        /**
         * 获取用户登录手机号码
         *
         * @return
         */
        String getLoginPhone();

        /**
         * 获取用户登录昵称
         *
         * @return
         */
        String getLoginName();

        /**
         * 获取用户登录头像地址
         *
         * @return
         */
        String getLoginIconPath();

        /**
         * 注销后输入法要更改的
         *
         */
        void onLogoutOK();

        /**
         * 获取用户唯一标识
         *
         * @return
         */
        String getUserId();

    }

    /**
     * description:
     * 其他模块提供的服务接口
     */
    public interface OtherMoudle2Service extends IProvider {

        /**
         * 做下一步的事
         */
        String doNext();

    }

}
