/*
 * Runs a startup gate that leads the user, one step per initData call, through accepting the terms
 * of service, granting storage and contacts permissions, being offered notification access and
 * making this keyboard the default input method. It then refreshes the keyboard-skin cache and
 * opens either the main screen or the login sync page. Each step that shows a dialog, a permission
 * prompt or another screen returns early, and its callback (button, onRequestPermissionsResult,
 * onActivityResult or onRestart) calls initData again, so the chain resumes at the first unmet
 * step. The isAsk flags record steps already offered so a refusal does not loop, and isNeedRestart
 * marks that a trip to settings or the agreement page should re-enter the chain on return.
 */
package com.jallanex.aximemodule.activity;

import com.jallanex.imemodule.constant.CustomConstant;
import unnamed.InputHelper;
import android.support.annotation.NonNull;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.loginmodule.activity.LoginWebViewActivity;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.arouterservice.XindunServicecontract;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;
import com.jallanex.newshieldimebase.utils.AppUtils;
import com.jallanex.newshieldimebase.utils.NotificationUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.DialogUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.FloatWindowManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.ListenerBaseActivity;
import unnamed.R;
import unnamed.SkbLayoutManager;

/**
 * 进入输入法系统的类的首个activity
 *
 */
@Route(path = "/newshieldime/activity/startime")
public class StartIMEActivity extends ListenerBaseActivity {

    //请求码
    private static final int REQUEST_CODE = 10;

    //权限提示对话框
    private Dialog mPermissiondialog;
    /**
     * Terms-of-service dialog, kept in a field so initData, showTranslateDialog and onStop can
     * dismiss the one currently shown.
     */
    private Dialog magreementdialog;


    /**
     * Set once any storage or contacts permission is denied; afterwards initData skips the
     * permission request, so a refusal does not reprompt on every pass.
     */
    private boolean isAskStorage = false;
    private boolean isAskFloatWindow = false;
    /**
     * Set when the notification prompt is shown or any activity result arrives, so the
     * notification step is offered at most once per instance.
     */
    private boolean isAskNotification = false;
    /**
     * Filled by getPermissions with display names for each permission; storage read and write map
     * to the same name.
     */
    private HashMap<String, String> mPermissionName; //权限对应中文名字

   /**
     * 开启StartIMEActivity的方式
     *
     * @param activity
     */
    public static void startActivity(Activity activity) {
        // Slides this screen in from the right over the caller; the caller is not finished.
        Intent intent = new Intent(activity, StartIMEActivity.class);
        activity.startActivity(intent);
        //启动动画
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    /**
     * 支持接收OnHomeClickEvent事件，当按下Home键时用来finishActivity
     */
    private final Object mEventSubscriber = new Object() {
        // Registered on the global event bus in onCreate and unregistered in onDestroy; a home-key
        // event delivered on the main thread finishes this screen.
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnHomeClickEvent eventBean) {
            //关闭当前的Activity
            StartIMEActivity.this.finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //配置支持EventBus的接收器
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber))
            LauncherModel.getInstance().getGlobalEventBus().register(mEventSubscriber);

        setContentView(R.layout.activity_start);
        initData();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // Reruns the chain only when a step sent the user away expecting a return (notification
        // settings, agreement page, or result code 20); once set, the flag stays true, so every
        // later restart reruns initData.
        if(isNeedRestart){
            initData();
        }
    }

    private boolean isNeedRestart = false;
    /**
     * 界面初始化
     */
    private void initData() {
        // While the permission dialog is up, the chain waits for its button instead of starting a
        // second pass.
        if (mPermissiondialog != null) {
            if (mPermissiondialog.isShowing()) {
                return;
            }
        }
        // A stale agreement dialog is dismissed so the check below can show a fresh one.
        if (magreementdialog != null) {
            if (magreementdialog.isShowing()) {
                magreementdialog.dismiss();
            }
        }
        // Step 1: until the terms are accepted nothing else runs; the dialog's agree button stores
        // true and calls back into initData.
        boolean agree_terms = LocalRepository.getInstance().getSPManager().getBoolean("agree_terms_service",false);
        if(!agree_terms){
            showTranslateDialog();
            return;
        }

        // Step 2, API 23 and up only: getPermissions returns null when all three permissions are
        // already granted, so the chain falls through; otherwise the system prompt answers in
        // onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !isAskStorage) {
            String[] permissions = getPermissions();
            if (permissions != null) {
                requestPermissions(permissions, REQUEST_CODE);
                return;
            }
        }

        // Step 3, offered once: the dialog's close button resumes the chain directly, the open
        // button resumes it through onRestart.
        if (!NotificationUtils.isPermissionOpen(this)&&!isAskNotification ){
            isAskNotification = true;
            openNotification();
            return;
        }

        // Step 4: the guide screen's result arrives in onActivityResult with REQUEST_CODE, which
        // also marks notifications as asked and reruns initData.
        if (!InputHelper.isDefaultIme(this)) {
            Intent intent = new Intent(this,ImeGuideActivity.class);
            startActivityForResult(intent, REQUEST_CODE);
            onNextViewAnimation();
            return;
        }

        //清除显示
        refreshSkbCache();
        // Reached only when every gate has passed; the skin cache has just been refreshed, and any
        // pending overlay confirmation dialog is closed before routing.
        FloatWindowManager.dismissOverlayConfirmDialog();

        // The login service is looked up by route path through ARouter and cast to LoginService. A
        // logged-out user with a stored first-start time above zero still goes to the main screen;
        // only when that time is 0 or absent does the login sync page open, with a left-side
        // slide.
        boolean isLogin = ((XindunServicecontract.LoginService)ARouter
                .getInstance().build("/loginmodule/provider/loginservice").navigation()).isLogin();
        if (!isLogin) {
            long lastLoginTime = LocalRepository.getInstance().getSPManager()
                    .getLong("key_first_start_app_time",0);
            if(lastLoginTime > 0){
                toMainActivity();
            }else {
                ARouter.getInstance().build("/loginmodule/activity/loginsyncpage")
                        .withTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right)
                        .navigation();
                // Finishing here keeps this screen off the back stack behind the login page.
                finish();
                onNextViewAnimation();
            }
        } else {
            toMainActivity();
        }
    }

    //刷新当前皮肤缓存
    private void refreshSkbCache() {
        // Rebuilds only when the installed version code exceeds the stored one; e.g. stored 0 on
        // first run and installed 12 triggers a rebuild, then 12 is stored so later launches of
        // the same build skip it.
        int last_version_code = LauncherModel.getInstance().getSPManager().getInt("app_last_version_code",0);
        int curr_version_code = AppUtils.getVersionCode(BaseApplication.getInstance().getApplicationContext());
        //更新当前的activity显示皮肤布局
        if(curr_version_code > last_version_code){
            //将其为不正常的布局重新加载
            Iterator<SkbInfoEntity> iterator = SkbLayoutManager.getSkbList().iterator();
            SkbLayoutManager.clearSkbCache();
            SkbLayoutManager.createSkbList();
            while(iterator.hasNext()){
                SkbInfoEntity skbInfoEntity = iterator.next();
                if(skbInfoEntity.getSkb_value() == CustomConstant.KEYBOARD_VALUE_VIETAMESE || skbInfoEntity.getSkb_value() == CustomConstant.KEYBOARD_VALUE_BURMESE){
                    SkbLayoutManager.addSkb(skbInfoEntity);
                }
            }
            LauncherModel.getInstance().getSPManager().commitInt("app_last_version_code",curr_version_code);
        }
    }

    /**
     * 打卡通知栏
     */
    private void openNotification() {
        // Cannot be dismissed by touching outside, so the user must pick a button; the positive
        // button sets isNeedRestart before leaving for the system setting so onRestart resumes the
        // chain.
        Dialog openNotificationDialog = new AlertDialog.Builder(this)
                .setMessage(R.string.no_notification_permission_opened)
                .setNegativeButton(R.string.close_close, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        initData();
                    }
                })
                .setPositiveButton(R.string.open_open, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        isNeedRestart = true;
                        NotificationUtils.openPermissionSetting(StartIMEActivity.this);
                    }
                })
                .create();
        openNotificationDialog.setCanceledOnTouchOutside(false);
        openNotificationDialog.show();
    }

    /**
     * 获取权限数组
     */
    @TargetApi(23)
    private String[] getPermissions() {
        // Returns null rather than an empty array when nothing is missing, and initData relies on
        // that null to skip the prompt. E.g. contacts granted and storage not yields
        // READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE.
        String[] request = null;
        mPermissionName = new HashMap<>();
        List<String> permissions = new ArrayList<>();
        addPermission(permissions, Manifest.permission.READ_EXTERNAL_STORAGE);
        addPermission(permissions, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(permissions, Manifest.permission.READ_CONTACTS);
        // Names are stored for all three permissions, granted or not.
        mPermissionName.put(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_name_storage));
        mPermissionName.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_name_storage));
        mPermissionName.put(Manifest.permission.READ_CONTACTS, getString(R.string.permission_name_contacts));

        if (permissions.size() > 0) {
            request = new String[permissions.size()];
            for (int i = 0; i < permissions.size(); i++) {
                request[i] = permissions.get(i);
            }
        }

        return request;
    }


    /**
     * 权限检测
     *
     * @param permissionsList
     * @param permission
     */
    @TargetApi(23)
    private void addPermission(List<String> permissionsList, String permission) {
        // Adds the permission only if it is not granted now, so the request keeps the call order:
        // read storage, write storage, contacts.
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);
        }
    }


    /**
     * 加权点击回调
     *
     * @param requestCode  请求码
     * @param permissions  权限集合
     * @param grantResults 权限结果
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Any single denial sets isAskStorage, so e.g. results granted, denied, granted skip the
        // permission step on the rerun; if the prompt is interrupted and grantResults is empty,
        // the flag stays false and initData asks again.
        if (requestCode == REQUEST_CODE) {
            for (int i = 0; i < grantResults.length; i++) {
                if(grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                    isAskStorage = true;
                }
            }
            initData();
        }
    }

    /**
     * 显示权限对话框
     *
     * @param message  文本内容
     * @param isRefuse 是否拒绝
     */
    private void showPermissionsDialog(String message, boolean isRefuse) {
        // Replaces any showing permission dialog, and while it is shown initData returns at once.
        // With isRefuse the button is relabelled and opens this app's system details page;
        // otherwise it dismisses and reruns initData.
        if (mPermissiondialog != null) {
            if (mPermissiondialog.isShowing()) {
                mPermissiondialog.dismiss();
            }
        }
        mPermissiondialog = new Dialog(this, R.style.dialogCustom);
        mPermissiondialog.setContentView(R.layout.dialog_checkforupdate_failed);
        mPermissiondialog.setCanceledOnTouchOutside(false);
        TextView tv_content = mPermissiondialog.findViewById(R.id.get_connect_body);
        tv_content.setText(message);
        Button bt_cancel = mPermissiondialog.findViewById(R.id.failed_restart_download);
        if (isRefuse) {
            bt_cancel.setText(getString(R.string.skb_item_settings));
        }
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissiondialog.dismiss();
                if (isRefuse) {
                    Intent intent = new Intent();
                    intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    startActivity(intent);
                } else {
                    initData();
                }

            }
        });
        mPermissiondialog.show();
    }


    /**
     * 显示服务条款对话框
     */
    private void showTranslateDialog(){
        // Builds the terms dialog fresh each time; touching outside does not close it, so only
        // agree or exit end it.
        if (magreementdialog != null) {
            if (magreementdialog.isShowing()) {
                magreementdialog.dismiss();
            }
        }
        magreementdialog = new Dialog(this, R.style.dialogCustom);
        magreementdialog.setContentView(R.layout.dialog_privacy_agreement);
        magreementdialog.setCanceledOnTouchOutside(false);
        TextView contentTextView = magreementdialog.findViewById(R.id.tv_terms_service_body);
        Button buttonOK = magreementdialog.findViewById(R.id.bt_agree);
        Button buttonCancel = magreementdialog.findViewById(R.id.bt_exit);


        SpannableStringBuilder builder = new SpannableStringBuilder(mContext.getString(R.string.terms_service));
        contentTextView.setMovementMethod(LinkMovementMethod.getInstance());
        TextClick textClick =new TextClick();
        // The clickable link covers characters 36 up to 47 of R.string.terms_service, so that text
        // must be at least 47 characters long or setSpan throws; LinkMovementMethod set on the
        // view is what lets the span receive taps.
        builder.setSpan(textClick,36,47, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        contentTextView.setText(builder);

        /**
         * 
         * 点击同意
         */
        buttonOK.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magreementdialog.dismiss();
                // Acceptance is persisted before the rerun, so the terms step is skipped on this
                // pass and on future launches.
                LocalRepository.getInstance().getSPManager().commitBoolean("agree_terms_service",true);
                initData();
            }
        });
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                magreementdialog.dismiss();
                // Exit stores false and closes the screen, so the terms are asked again next time.
                LocalRepository.getInstance().getSPManager().commitBoolean("agree_terms_service", false);
                finish();
            }
        });
        magreementdialog.show();
    }

    /**
     * Opens the agreement page with a language parameter of "zh" when the system language is
     * Chinese and "en" for any other, e.g. a French locale gives "en". Setting isNeedRestart makes
     * the return trip rerun initData, which reshows the terms dialog that onStop dismissed.
     */
    class TextClick extends ClickableSpan {
        private TextClick() {}

        @Override
        public void onClick(View widget) {
            String currentLanguage = getResources().getConfiguration().locale.getLanguage();
            currentLanguage = "zh".equals(currentLanguage) ? currentLanguage : "en";
            Intent intent = new Intent(StartIMEActivity.this, LoginWebViewActivity.class);
            intent.putExtra("url", "http://203.0.113.10" + "/agreement?" + "language=" + currentLanguage);
            startActivity(intent);
            onNextViewAnimation();
            isNeedRestart = true;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // Only the colour is set; super is not called, so the default link underline is not
            // applied.
            ds.setColor(mContext.getResources().getColor(R.color.theme_color));
        }
    }

    @Override
    protected void onStop() {
        // Closes the dialogs so none stays attached while the screen is hidden; the next initData
        // pass rebuilds whichever one is still needed.
        DialogUtils.getInstance().dismissOverlayConfirmDialog();
        if (mPermissiondialog != null) {
            if (mPermissiondialog.isShowing()) {
                mPermissiondialog.dismiss();
            }
        }
        if (magreementdialog != null) {
            if (magreementdialog.isShowing()) {
                magreementdialog.dismiss();
            }
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * Finishes this screen after starting the main screen, so back from there does not return
     * here.
     */
    private void toMainActivity() {
        Intent intent = new Intent(mContext, MainIMEActivity.class);
        startActivity(intent);
        finish();
        onNextViewAnimation();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result counts as having asked about notifications, so the notification step is
        // skipped from here on.
        isAskNotification = true;
        if (requestCode == REQUEST_CODE) {
            initData();
        }else if(requestCode == 20){
            isNeedRestart = true;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber))
            LauncherModel.getInstance().getGlobalEventBus().unregister(mEventSubscriber);
        finish();
    }
}
