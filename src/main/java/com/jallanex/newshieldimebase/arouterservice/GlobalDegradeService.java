/*
 * ARouter degrade service registered at "/global/degradeservice". It keeps the context received in
 * init, and when navigation finds no route it shows a short toast saying the target module does
 * not exist.
 */
package com.jallanex.newshieldimebase.arouterservice;

import unnamed.ToastUtils;
import android.content.Context;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.android.arouter.facade.service.DegradeService;
/**
 * description:
 * 自定义的全局降级策略，实现DegradeService接口，并加上一个带有服务描述的注解。
 * 全局降级策略，如果跳转的目标地址在路由表中没有找到，都会进入到这里
 */
@Route(path = "/global/degradeservice", name = "全局降级策略")
public class GlobalDegradeService implements DegradeService {
    private Context mContext;

    @Override
    public void onLost(Context context, Postcard postcard) {
        //可以自定义的规则
        ToastUtils.showShortToast(mContext, "目标模块不存在");
    }

    @Override
    public void init(Context context) {
        this.mContext = context;
    }
}
