/*
 * Shows which third-party accounts are bound to the signed-in user and lets the user bind or
 * unbind them. onCreate reads the phone number and user id from shared preferences, shows a
 * loading dialog and fetches the bindings. getBingdata resets the three platform labels to the
 * unbound text and then fills them from the response by type code 0, 1 or 2. A row click either
 * routes to phone binding, starts platform authorization, or asks to confirm an unbind. Every bind
 * and unbind reply goes through BindPhoneObserver, which refetches the bindings on success so the
 * labels, and so the click behaviour, follow the server.
 */
package com.jallanex.aximemodule.activity;

import com.umeng.socialize.bean.SHARE_MEDIA;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.jallanex.imemodule.entity.keyboard.BindingDataEntity;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.android.hms.agent.hwid.handler.SignOutHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.huawei.hms.support.api.hwid.SignOutResult;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.lang.reflect.Type;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.ConfirmDialog;
import unnamed.ListenerBaseActivity;
import unnamed.LoadingDialogManager;
import unnamed.R;
import unnamed.UserApi;

/**
 * 账户设置
 */
public class AccountSettingsActivity extends ListenerBaseActivity implements View.OnClickListener {

    /**
     * The text of these labels doubles as binding state: toBindingPhone compares it with
     * unBindingText to choose between binding and unbinding.
     */
    TextView tvAccountPhone,tvAccountWeixin,tvAccountQQ,tvAccounthuawei;
    private ConfirmDialog.Builder builder;
    /**
     * Loaded from preferences in initView, overwritten by any phone returned in getBingdata, and
     * sent with every bind and unbind request.
     */
    String phoneNum;
    /**
     * Sentinel text written into unbound labels; all bound or unbound decisions compare against
     * this exact string.
     */
    String unBindingText = "未绑定";
    private String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_settings);
        initView();
        initData();
    }

    private void initView(){

        TextView tv_title = findViewById(R.id.tv_title_text);
        tv_title.setText(R.string.setting_ime_account);
        ImageView iv_go_back = findViewById(R.id.iv_go_back);
        iv_go_back.setVisibility(View.VISIBLE);
        iv_go_back.setOnClickListener(this);
        /**
         * 用户信息
         */
        tvAccountPhone = findViewById(R.id.tv_account_phone);
        tvAccountWeixin = findViewById(R.id.tv_account_weixin);
        tvAccountQQ = findViewById(R.id.tv_account_qq);
        tvAccounthuawei = findViewById(R.id.tv_account_huawei);

        // Both values default to an empty string when nothing is stored; an empty phoneNum
        // together with an unbound phone label sends any row click to the binding route.
        phoneNum = LocalRepository.getInstance().getSPManager().getString("key_login_phone","");
        userId = LocalRepository.getInstance().getSPManager().getString("user_login_id","");
    }

    private void initData() {
        // The loading dialog opened here is closed by both the success and the failure callback of
        // getBingdata.
        LoadingDialogManager.getInstance().showLoading("");
        getBingdata();
    }

    /**
     * 获取绑定类型数据
     */
    public void getBingdata(){
        UserApi.getBindingData(phoneNum, userId, new SimpleObserver<JSONArray>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<JSONArray> data) {
                JSONArray bidingDataEntityList = data.getData();

                // The TypeToken keeps the generic element type, which erasure would otherwise
                // drop, so that Gson can turn the JSON array text into BindingDataEntity objects.
                Type type = new TypeToken<List<BindingDataEntity>>() {}.getType();

                List<BindingDataEntity> bindingDataEntities = new Gson().fromJson(bidingDataEntityList.toString(),type);


                Logger.logError("zhangsan","getBingdata","data::"+bidingDataEntityList);


                // Resetting before the loop means a platform missing from the reply shows as
                // unbound. For example, a reply holding only a type 1 entry leaves WeChat and
                // Huawei showing the unbound text.
                reseView();
                    for (BindingDataEntity data2 : bindingDataEntities) {

                        // Any entry with a non-empty phone updates the label, phoneNum and stored
                        // preference; if several entries carry a phone, the last one wins.
                        if(!StringUtils.isNullOrEmpty(data2.getPhone())) {
                            tvAccountPhone.setText(data2.getPhone());
                            phoneNum = data2.getPhone();
                            LocalRepository.getInstance().getSPManager().commitString("key_login_phone", data2.getPhone());
                        }
                        // Type codes are 0 for WeChat, 1 for QQ and 2 for Huawei, the same codes
                        // used by unBindPhone; an entry with an empty name still shows as unbound.
                        if(data2.getType() == 0){
                            tvAccountWeixin.setText(StringUtils.isNullOrEmpty(data2.getName()) ? unBindingText: data2.getName());
                        }
                        if(data2.getType() == 1){
                            tvAccountQQ.setText(StringUtils.isNullOrEmpty(data2.getName()) ? unBindingText: data2.getName());
                        }

                        if(data2.getType() == 2){
                            tvAccounthuawei.setText(StringUtils.isNullOrEmpty(data2.getName()) ? unBindingText: data2.getName());
                        }
                    }

                LoadingDialogManager.getInstance().dismissLoading();
            }
            @Override
            protected void onFailure(Throwable e) {
                LoadingDialogManager.getInstance().dismissLoading();
            }
        });
    }

    /**
     * 重置View 将除手机之外第三方绑定View 改为未绑定
     */
    public void reseView(){
        tvAccountWeixin.setText(unBindingText);
        tvAccountQQ.setText(unBindingText);
        tvAccounthuawei.setText(unBindingText);
    }

    @Override
    public void onClick(View v) {
        // Separate ifs, not else-if; each row passes its code to toBindingPhone: 0 WeChat, 1 QQ, 2
        // Huawei, 3 phone.
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();

        }

        if(id == R.id.rl_account_weixin){ //微信
            toBindingPhone(0);
        }
        if(id == R.id.rl_account_qq){ //QQ
            toBindingPhone(1);
        }

        if(id == R.id.rl_account_huawei){ //华为
            toBindingPhone(2);
        }

        if(id == R.id.rl_account_phone){ //手机
            toBindingPhone(3);
        }
    }

    /**
     * 点击
     */
    private void toBindingPhone(int type){
        // This check comes first, so while no phone is known every row, not just the phone row,
        // routes to phone binding. Code 3 has no later branch, so once a phone exists the phone
        // row does nothing.
        if(StringUtils.isNullOrEmpty(phoneNum) && tvAccountPhone.getText().equals(unBindingText)){
            ARouter.getInstance().build("/loginmodule/activity/binding").navigation();
            onNextViewAnimation();
        }else if(type == 0){
            // An unbound label starts authorization for that platform; any other text opens the
            // unbind confirmation.
            if (tvAccountWeixin.getText().equals(unBindingText)){
                singByUmeng(SHARE_MEDIA.WEIXIN);
            }else {
                unBindPhone(getString(R.string.account_wexin),"0");
            }
        }else if(type == 1){
            if (tvAccountQQ.getText().equals(unBindingText)){
                singByUmeng(SHARE_MEDIA.QQ);
            }else {
                unBindPhone(getString(R.string.account_qq),"1");
            }
        }else if(type == 2){
            if (tvAccounthuawei.getText().equals(unBindingText)){
                signIn(true);
            }else {
                unBindPhone(getString(R.string.account_huawei),"2");
            }

        }
    }

    /**
     * 手机解绑弹框
     */
    public void unBindPhone(String s,String type){
        String itemText = s;
        builder = new ConfirmDialog.Builder(getApplicationContext());

        // The platform name fills two placeholders in the content string and one in the title.
        String unbindingDialogText = String.format(getResources().getString(R.string.dialog_content_unbinding),itemText,itemText);
        builder.setContent(unbindingDialogText)
                .setTitle(String.format(getString(R.string.dialog_title_unbinding), itemText))
                .setCancelText(getString(R.string.cancel))
                .setConfirmText(getString(R.string.dialog_commit_unbinding))
                .setCanceledOnTouchOutside(false)
                .setCancelListener(v -> builder.dismiss())
                .setConfirmListener(v -> {
                    // The dialog closes at once, and the unbind work runs 500 ms later on a
                    // Handler bound to the current thread's looper.
                    builder.dismiss();
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Logger.logError("zhangsan","unBindPhone","phoneNum"+phoneNum);
                            //解绑 第三方
                            UserApi.otherUnbindingPhone( phoneNum, type, new BindPhoneObserver());
                            //删除授权
                            if(type.equals("0")){
                                UMShareAPI.get(AccountSettingsActivity.this).deleteOauth(AccountSettingsActivity.this,SHARE_MEDIA.WEIXIN,authListenerdeleteOauth);
                            }else if(type.equals("1")){
                                UMShareAPI.get(AccountSettingsActivity.this).deleteOauth(AccountSettingsActivity.this,SHARE_MEDIA.QQ,authListenerdeleteOauth);
                            }else if(type.equals("2")){
                                // The Huawei sign-out result is ignored; the label is updated only
                                // by the server refresh.
                                HMSAgent.Hwid.signOut(new SignOutHandler() {
                                    @Override
                                    public void onResult(int retCode, SignOutResult signOutResult) {
                                    }
                                });
                            }
                        }
                    },500);

                }).show();
    }


    /**
     * 绑定微信用户回调
     */
    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            LoadingDialogManager.getInstance().showLoading(getString(R.string.account_bind));
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadingDialogManager.getInstance().dismissLoading();

            String typy = "";
            // Any platform other than WeChat maps to "1"; only WeChat and QQ reach this listener
            // through toBindingPhone.
            if(platform == platform.WEIXIN){
                typy = "0";
            }else {
                typy = "1";
            }

            Logger.logError("zhangsan","authListener","data.get(\"uid\"):"+data.get("uid"));
            Logger.logError("zhangsan","authListener","data.get(\"name\"):"+data.get("name"));
            Logger.logError("zhangsan","authListener","data.get(\"iconurl\"):"+data.get("iconurl"));
            Logger.logError("zhangsan","authListener","data.get(\"expiration\"):"+data.get("expiration"));
            Logger.logError("zhangsan","authListener","openid:"+data.get("expiration"));

            // Sends the openid, name, iconurl and expiration values from the authorization map,
            // together with userId and phoneNum; the reply is handled by BindPhoneObserver.
            UserApi.otherBindingPhoneNotCode(userId, data.get("openid"),data.get("name"), typy,data.get("iconurl"),data.get("expiration"),phoneNum,new BindPhoneObserver());

        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialogManager.getInstance().dismissLoading();
            String name = "";
            if(platform == SHARE_MEDIA.WEIXIN){
                name = "微信";
            }else {
                name = "QQ";
            }
            // A message containing "2008" shows a prompt to install the named app; any other error
            // shows a generic login failure toast.
            if(t.getMessage().contains("2008")){
                Toast.makeText(mContext, "请先安装"+name, Toast.LENGTH_SHORT).show();
            }else {
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
            }


        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            LoadingDialogManager.getInstance().dismissLoading();
        }
    };


    /**
     * 解绑删除微信数据
     */
    UMAuthListener authListenerdeleteOauth = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {

            LoadingDialogManager.getInstance().showLoading("");
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            LoadingDialogManager.getInstance().dismissLoading();
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialogManager.getInstance().dismissLoading();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {

            LoadingDialogManager.getInstance().dismissLoading();
        }
    };

    /**
     * 调起第三方授权
     * @param platform 授权平台
     */
    private void singByUmeng(SHARE_MEDIA platform){

        // Opens the platform's authorization flow with authListener as the callback; the result
        // comes back through onActivityResult, which must forward it to UMShareAPI.
        UMShareAPI.get(mContext).getPlatformInfo(AccountSettingsActivity.this, platform, authListener);
    }


    /**
     * 华为登录
     */
    private void signIn(final boolean isCustomLogin) {
        // On success the Huawei account is bound with type "2", sending the current time in
        // milliseconds in the slot used for the expiration value; a failure is only logged.
        HMSAgent.Hwid.signIn(isCustomLogin, new SignInHandler() {
            @Override
            public void onResult(int retCode, SignInHuaweiId signInResult) {
                //登录成功

                if (retCode == HMSAgent.AgentResultCode.HMSAGENT_SUCCESS && signInResult != null) {
                    Logger.logError("zhangsan","HMSAgent onResult","phoneNum:"+phoneNum);
                    Logger.logError("zhangsan","HMSAgent onResult","signInResult.getDisplayName():"+signInResult.getDisplayName());

                    UserApi.otherBindingPhoneNotCode(userId,signInResult.getOpenId(), signInResult.getDisplayName()
                            , "2", signInResult.getPhotoUrl(),String.valueOf(System.currentTimeMillis())
                            ,phoneNum,new BindPhoneObserver());
                } else
                    //登录失败
                    Logger.logError("zhangsan","HMSAgent onResult","signIn---error: "+retCode);

            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Forwarding here lets UMShareAPI deliver the authorization result to authListener or
        // authListenerdeleteOauth; without it those callbacks would not receive the result.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * 绑定第三方账号 登出
     */
    class BindPhoneObserver<T> extends SimpleObserver<T> {

        @Override
        protected void onFailure(Throwable e) {

            // Transport failures show the exception message and leave the labels as they were.
            ToastUtils.showShortToast(AccountSettingsActivity.this, e.getMessage());
        }

        @Override
        protected void onSuccess(XindunResponse<T> data) {
            // Only code 1 counts as success and reloads the bindings. Any other code leaves the
            // labels unchanged and shows the server's message.
            if (data.getCode() == 1) {
                Logger.logError("zhangsan","OtherLoginObserver","成功");
                //请求用户绑定信息
                getBingdata();
            } else {
                ToastUtils.showShortToast(AccountSettingsActivity.this, data.getMsg());
            }

        }
    }
}
