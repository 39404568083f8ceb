/*
 * Acts as the entry gate for the keyboard module. initData is a step chain: it sets input-mode
 * flags on SkbInitBuilderManager, then asks for missing runtime permissions, then shows the setup
 * dialog while ImeSetupHelper reports setup as not done, then sends the user to ImeGuideActivity
 * until this input method is the default, and finally opens MainIMEActivity. Each step that leaves
 * the screen comes back through onRequestPermissionsResult, onActivityResult, the setup callback,
 * the permission dialog button or onRestart. These call initData again, so the chain resumes at
 * the first unmet condition. The permission dialog and isNeedRestart are the state shared across
 * those re-entries.
 */
package com.jallanex.imemodule.activity;

import unnamed.InputHelper;
import android.support.annotation.NonNull;
import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.R;
import com.jallanex.newshieldimebase.utils.AppUtils;
import unnamed.BaseActivity;
import unnamed.ImeSetupHelper;
import unnamed.OnItemClickCallback;
import unnamed.PermissionChecker;
import unnamed.SkbCacheManager;
import unnamed.SkbFunAdapter;
import unnamed.SkbLayoutManager;

public class StartIMEActivity extends BaseActivity implements OnItemClickCallback {
    /**
     * Used both for requestPermissions and for the guide's startActivityForResult; the two results
     * arrive through different callbacks, so sharing the value does not mix them up.
     */
    private static final int REQUEST_CODE = 10;
    /**
     * Maps each permission string to the display label used in the denial message; it is rebuilt
     * on every getPermissions call.
     */
    private HashMap<String, String> mPermissionName;

    // 点击 Home 时关闭当前页面
    private final Object mEventSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnHomeClickEvent event) {
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_start);
        EventBus.getDefault().register(mEventSubscriber);
        initData();
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        // isNeedRestart is set by request code 20 or when app settings are opened. Once it is true it stays true, so every
        // later restart reruns the whole flow.
        if(isNeedRestart){
            initData();
        }

    }

    private boolean isNeedRestart = false;

    private void initData() {
        SkbInitBuilderManager.getInstance().setIsZhengpin(false).setIsZhuyin(true).setIsBihua(false).setIsOpenALB(true).setIsOPenSX(false);
        // While the permission dialog is showing, everything after the flags is skipped, so a
        // re-entry from onRestart or from a result does nothing until the user answers the dialog.
        if (mPermissiondialog == null || !mPermissiondialog.isShowing()) {
            if (Build.VERSION.SDK_INT >= 23) {
                String[] mPermission = getPermissions();
                if (mPermission != null) {
                    // Returns here; the flow continues only when onRequestPermissionsResult calls
                    // initData again.
                    requestPermissions(mPermission, REQUEST_CODE);
                    return;
                }
            }

            if (!ImeSetupHelper.isSetupDone(this)) {
                // Result 2 reruns the chain, 1 closes the screen, and any other value acts like
                // Back.
                ImeSetupHelper.showSetupDialog(this, type -> {
                    if (type == 2) {
                        initData();
                    } else if (type == 1) {
                        finish();
                    } else {
                        onBackPressed();
                    }
                });

            } else if (!InputHelper.isDefaultIme(this)) {
                startActivityForResult(new Intent(this, ImeGuideActivity.class), REQUEST_CODE);
                onNextViewAnimation();
            } else {

                // Reached only when no permission is missing, setup is done and this input method
                // is the default.
                ImeSetupHelper.resetSetup();
                int lastVersionCode = LauncherModel.getInstance().getSPManager().getInt("app_last_version_code", 0);
                int versionCode = AppUtils.getVersionCode(LauncherManager.getContext());
                // The stored code defaults to 0, so the first run rebuilds the keyboard list. With
                // stored 5 and current 5 it rebuilds again; only a current code lower than the
                // stored one skips the rebuild.
                if (versionCode >= lastVersionCode) {
                    SkbLayoutManager.createSkbList();
                    LauncherModel.getInstance().getSPManager().commitInt("app_last_version_code", versionCode);
                }
                toMainActivity();
            }
        }
    }

    @TargetApi(23)
    private String[] getPermissions() {
        // Returns null when every listed permission is already granted, which lets initData move
        // on to the setup step; otherwise it returns an array of the missing ones only.
        mPermissionName = new HashMap<>();
        List<String> mPermissionLis = new ArrayList<>();
        addPermission(mPermissionLis, Manifest.permission.READ_EXTERNAL_STORAGE);
        addPermission(mPermissionLis, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        addPermission(mPermissionLis, Manifest.permission.INTERNET);
        addPermission(mPermissionLis, Manifest.permission.ACCESS_NETWORK_STATE);
        addPermission(mPermissionLis, Manifest.permission.MODIFY_AUDIO_SETTINGS);
        addPermission(mPermissionLis, Manifest.permission.READ_CONTACTS);
        addPermission(mPermissionLis, Manifest.permission.READ_PHONE_STATE);

        mPermissionName.put(Manifest.permission.READ_EXTERNAL_STORAGE, getString(R.string.permission_name_storage));
        mPermissionName.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, getString(R.string.permission_name_storage));
        mPermissionName.put(Manifest.permission.INTERNET, getString(R.string.permission_name_internet));
        mPermissionName.put(Manifest.permission.ACCESS_NETWORK_STATE, getString(R.string.permission_name_internet));
        mPermissionName.put(Manifest.permission.MODIFY_AUDIO_SETTINGS, getString(R.string.permission_name_dismiss_keyguard));
        mPermissionName.put(Manifest.permission.READ_CONTACTS, getString(R.string.permission_name_contacts));
        mPermissionName.put(Manifest.permission.READ_PHONE_STATE, getString(R.string.permission_name_read_phone_state));

        String[] mPermission = null;
        if (mPermissionLis.size() > 0) {
            mPermission = new String[mPermissionLis.size()];
            for (int i = 0; i < mPermissionLis.size(); i++) {
                mPermission[i] = mPermissionLis.get(i);
            }
        }
        return mPermission;
    }

    @TargetApi(23)
    private void addPermission(List<String> permissionList, String permission) {
        if (checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            permissionList.add(permission);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_CODE:

                int i = 0;
                // Stops at the first denied permission and shows one dialog for it. If the request
                // was cancelled the arrays are empty, so the loop is skipped and initData asks
                // again.
                while (i < grantResults.length) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        // isRefuse is true when PermissionChecker.shouldShowRationale returns
                        // false for that permission, and it turns the dialog button into a link to
                        // the app's settings.
                        showPermissionsDialog(String.format(getString(R.string.sdk_permission_notice), mPermissionName.get(permissions[i])), !PermissionChecker.shouldShowRationale(this, permissions[i]));
                        return;
                    }
                    i++;
                }

                initData();
                break;
        }
    }

    private Dialog mPermissiondialog;

    private void showPermissionsDialog(String message, final boolean isRefuse) {
        // A dialog already showing is dismissed so a second one does not stack on it; the field
        // then refers to the new dialog.
        if (mPermissiondialog != null && mPermissiondialog.isShowing()) {
            mPermissiondialog.dismiss();
        }
        mPermissiondialog = new Dialog(this, R.style.dialogCustom);
        mPermissiondialog.setContentView(R.layout.sdk_dialog_checkforupdate_failed);
        mPermissiondialog.setCanceledOnTouchOutside(false);
        TextView get_connect_body = (TextView) mPermissiondialog.findViewById(R.id.get_connect_body);
        get_connect_body.setText(message);

        Button failed_restart_download = (Button) mPermissiondialog.findViewById(R.id.failed_restart_download);
        if (isRefuse) {
            failed_restart_download.setText(getString(R.string.skb_item_settings));
        }
        failed_restart_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mPermissiondialog.dismiss();
                if (isRefuse) {
                    Intent intent = new Intent();
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.parse("package:" + mContext.getPackageName()));
                    // Set before leaving so that onRestart, on return from the settings screen,
                    // reruns initData and checks the permissions again.
                    isNeedRestart = true;
                    startActivity(intent);
                } else {
                    // On the other route, initData simply requests the missing permissions again.
                    initData();
                }
            }
        });
        mPermissiondialog.show();
    }


    @Override
    protected void onStop() {
        SkbCacheManager.getInstance().release();
        // Dismissing here also means the dialog is gone when the screen returns, so the guard in
        // initData lets the chain run again.
        if (mPermissiondialog != null && mPermissiondialog.isShowing()) {
            mPermissiondialog.dismiss();
        }
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Finishing right after the start keeps this gate screen out of the back stack.
     */
    private void toMainActivity() {
        startActivity(new Intent(mContext, MainIMEActivity.class));
        finish();
        onNextViewAnimation();
    }

    /**
     * Launch helper for other screens; it applies the slide-in transition on the calling activity.
     */
    public static void startActivity(Activity activity) {
        activity.startActivity(new Intent(activity, StartIMEActivity.class));
        activity.overridePendingTransition(R.anim.sdk_activity_in_from_right, R.anim.sdk_activity_out_from_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reruns after the guide returns, whatever its result code, so the default-input-method
        // check is repeated.
        if (requestCode == REQUEST_CODE) {
            initData();
        } else if (requestCode == 20) {
            isNeedRestart = true;
        }
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(mEventSubscriber);
        super.onDestroy();
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {

        Toast.makeText(this, "处理回调", Toast.LENGTH_SHORT).show();

        // Only a SkbFunAdapter can report an icon resource, and the second toast appears only for
        // items whose icon is sdk_safe_mode.
        if (adapter instanceof SkbFunAdapter) {
            SkbFunAdapter adapter1 = (SkbFunAdapter) adapter;
            if (adapter1.getIconRes(position) == R.mipmap.sdk_safe_mode) {
                Toast.makeText(this, "文件加密操作", Toast.LENGTH_SHORT).show();

            }

        }


    }
}
