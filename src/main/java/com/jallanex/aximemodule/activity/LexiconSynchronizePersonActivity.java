/*
 * Runs the settings screen for syncing the personal lexicon. Depending on the login state from a
 * router-provided login service, it shows either a login prompt or the sync controls. Users can
 * force a sync through DictSyncService, toggle automatic sync in the sync preferences, or clear
 * the user dictionary on the server and then on the device after confirming. A subscriber object
 * is registered on the global event bus in onCreate and unregistered in onDestroy. It receives
 * OnDictSyncFinished on the main thread and switches the views between the sync button, the
 * spreading animation and the done icon. Views are looked up in onStart, so every handler relies
 * on initView having run first.
 */
package com.jallanex.aximemodule.activity;

import unnamed.Logger;
import com.jallanex.aximemodule.view.SwitchView;
import unnamed.NetworkUtils;
import unnamed.ToastUtils;
import io.reactivex.disposables.Disposable;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jallanex.aximemodule.manager.DictSyncManager;
import com.jallanex.aximemodule.service.DictSyncService;
import com.jallanex.imemodule.view.SwitchViewSettingsView;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.view.SpreadView;
import com.jallanex.newshieldimebase.arouterservice.XindunServicecontract;
import com.jallanex.newshieldimebase.eventbus.OnDictSyncFinished;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import java.io.File;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.FileUtils;
import unnamed.LexiconApi;
import unnamed.ListenerBaseActivity;
import unnamed.LoadingDialogManager;
import unnamed.R;
import unnamed.SwitchSettingsListener;

public class LexiconSynchronizePersonActivity extends ListenerBaseActivity implements SwitchSettingsListener, View.OnClickListener {

    private ScrollView mScrollView;
    private RelativeLayout mLoginNow;
    private FrameLayout mSyncDict;
    private SpreadView mSyncDicting;
    private ImageView mSyncDicted;
    private TextView mSyncDictHint;
    /**
     * Holds the status from the latest OnDictSyncFinished event. It stays -11 until the first
     * event arrives, and onDestroy logs whatever value it holds last.
     */
    private int status = -11;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexicon_synchronized_personal_activity);
        // The isRegistered check stops this subscriber from being registered a second time on the
        // global bus; onDestroy removes the registration.
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().register(mEventSubscriber);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Both calls run on every onStart, so the views are looked up again and the login state is
        // checked again whenever the screen returns to the foreground, for example after coming
        // back from the login screen.
        initView();
        initData();
    }


    private void initView() {
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(v -> onBackPressed());

        mScrollView = findViewById(R.id.sv_lexicon_synchronize_person);
        mLoginNow = findViewById(R.id.rl_login_now);
        SwitchViewSettingsView switchViewSettingsView = findViewById(R.id.svsv_automatically_sync_personal_lexicon);
        // If the key has never been written, the default of true shows automatic sync as enabled.
        boolean syncStatus = LauncherModel.getInstance().getSyncSPManager().getBoolean("anxin_user_dict_sync_status", true);
        switchViewSettingsView.setCheckBoxChecked(syncStatus);
        switchViewSettingsView.setCheckBoxOnCheckedChangeListener(this);

        mSyncDict = findViewById(R.id.rl_fab_container);
        mSyncDicting = findViewById(R.id.spreadView);
        mSyncDicted = findViewById(R.id.iv_sync_dict_end);
        mSyncDictHint = findViewById(R.id.tv_sync_dict_hint);

    }

    private void initData() {
        // navigation() returns the provider registered under this path, cast to the login service
        // contract.
        XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance().build("/loginmodule/provider/loginservice").navigation();
        // When not logged in, the login panel is shown and the scroll view with the sync controls
        // is hidden; otherwise it is the reverse.
        if (!loginService.isLogin()) {
            setLoginVisibility(View.VISIBLE, View.GONE);
        }else {
            setLoginVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * The first argument applies to the login panel and the second to the scroll view; initData
     * always passes one VISIBLE and one GONE.
     */
    private void setLoginVisibility(int loginVisible, int scrollVisible) {
        mLoginNow.setVisibility(loginVisible);
        mScrollView.setVisibility(scrollVisible);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_manually_sync_your_thesaurus) {
        } else if (id == R.id.fab_sync_dict) {
            // With no active network, a long toast is shown and nothing is started: no force flag,
            // no service, no animation.
            if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                ToastUtils.showLongToast(LexiconSynchronizePersonActivity.this, getString(R.string.intent_connected_error));
                return;
            }
            // The force flag is set on the manager singleton before the service starts. The UI
            // then switches to the in-progress state, and the result arrives later as an
            // OnDictSyncFinished event.
            DictSyncManager.getInstance().setForceSync(true);
            startService(new Intent(this, DictSyncService.class));
            toSyncDict();
        } else if (id == R.id.svsv_automatically_sync_personal_lexicon) {
        } else if (id == R.id.tv_clear_personal_vocabulary) {
            showConfirmDialog();
        } else if (id == R.id.tv_login_now) {
            // Resets the stored first-start time to 0 before opening StartIMEActivity.
            LocalRepository.getInstance().getSPManager().commitLong("key_first_start_app_time", 0L);
            StartIMEActivity.startActivity(LexiconSynchronizePersonActivity.this);
        }
    }

    /**
     * Hides the sync button and the done icon, then shows and starts the spreading animation.
     * syncDictResult reverses this once the sync finishes.
     */
    private void toSyncDict() {
        mSyncDict.setVisibility(View.GONE);
        mSyncDicted.setVisibility(View.GONE);
        mSyncDicting.setVisibility(View.VISIBLE);
        mSyncDicting.start();
        mSyncDictHint.setText(R.string.tv_lexicon_synchronizing_hint);
    }

    private void showConfirmDialog() {
        final Dialog dialog = new Dialog(LexiconSynchronizePersonActivity.this, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_confirm_operation);
        // Touches outside do not close the dialog, so the user has to press cancel or confirm.
        dialog.setCanceledOnTouchOutside(false);
        TextView contentTV = dialog.findViewById(R.id.tv_confirm_content);
        contentTV.setText(R.string.confirm_clean_userdict);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel_operation);
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm_operation);
        // 取消按钮
        btnCancel.setOnClickListener(v ->{
            dialog.dismiss();
        });
        // 确定按钮
        btnConfirm.setOnClickListener(v ->{
            dialog.dismiss();
            // The login service is fetched again when confirm is pressed and checked for null
            // before isLogin is called.
            XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance().build("/loginmodule/provider/loginservice").navigation();
            if(loginService != null && loginService.isLogin()) {
                // The server copy is deleted first; the local file is removed only after a
                // successful response.
                LexiconApi.deleteUserDic(loginService.getUserId(), new SimpleObserver<String>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        super.onSubscribe(disposable);
                        // The loading dialog opens on subscription and is closed by either
                        // onFailure or onComplete.
                        LoadingDialogManager.getInstance().show(R.string.userdict_cleaning_tip);
                    }

                    @Override
                    protected void onSuccess(XindunResponse<String> response) {
                        // Only code 1 counts as success. Any other code skips the local delete and
                        // shows no toast; the loading dialog is still closed in onComplete.
                        if(response.getCode() == 1) {
                            File userDicFile = new File(CustomConstant.USER_DICT_PATH_REAL);
                            // Logs whether the file exists before the delete, and the check below
                            // logs it again afterwards.
                            if(userDicFile.exists()) {
                                Logger.logError("devuser", "onSuccess","file.exists()");
                            }
                            FileUtils.deleteFile(userDicFile);
                            if(userDicFile.exists()) {
                                Logger.logError("devuser", "onSuccess","file.exists()2");
                            }
                            ToastUtils.showShortToastResId(LexiconSynchronizePersonActivity.this, R.string.userdict_clean_success);
                        }
                    }

                    @Override
                    protected void onFailure(Throwable throwable) {
                        ToastUtils.showShortToastResId(LexiconSynchronizePersonActivity.this, R.string.userdict_clean_failed);
                        LoadingDialogManager.getInstance().dismiss();
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
            } else {
                // Inside the lambda, this still refers to the activity, since lambdas do not
                // rebind this.
                ToastUtils.showShortToastResId(this, R.string.un_logined);
            }
        });
        dialog.show();
    }

    @Override
    public void onCheckedChanged(SwitchViewSettingsView viewSettingsLayout, SwitchView switchView, boolean isChecked) {
        int id = viewSettingsLayout.getId();
        if (id == R.id.svsv_automatically_sync_personal_lexicon) {
            // If the switch reports unchecked while the layout still shows checked, the layout is
            // set to unchecked so the two agree.
            if (!isChecked && viewSettingsLayout.isCheckBoxChecked()) {
                viewSettingsLayout.setCheckBoxChecked(false);
            }
            // Both turning the switch on and turning it off mark the sync preferences as needing
            // sync, then commit the new value.
            LauncherModel.getInstance().getSyncSPManager().setNeedSync(true).commitBoolean("anxin_user_dict_sync_status", isChecked);
        }
    }

    /**
     * An anonymous object is the bus subscriber, so the activity itself is never registered.
     * ThreadMode.MAIN lets the handler touch views directly.
     */
    private Object mEventSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(OnDictSyncFinished event) {
            status = event.getStatus();
            // Status 10 suppresses the toast only. syncDictResult still runs, and because 10 is
            // neither 200 nor 5, the views switch to the failure state.
            if (status != 10) {
                // Only 200 and 5 count as success; any other status shows the failure message.
                ToastUtils.showShortToast(LexiconSynchronizePersonActivity.this, (status == 200 || status == 5) ? getString(R.string.userdic_sync_success) : getString(R.string.userdic_sync_failed));
            }
            LoadingDialogManager.getInstance().dismiss();
            syncDictResult();
        }

        private void syncDictResult() {
            // On success, the animation stops and the done icon replaces the sync button. On
            // failure, the sync button comes back so the user can retry.
            if (status == 200 || status == 5) {
                if (mSyncDicting.isSpreading()) {
                    mSyncDicting.stop();
                }
                mSyncDict.setVisibility(View.GONE);
                mSyncDicted.setVisibility(View.VISIBLE);
                mSyncDicting.setVisibility(View.GONE);
                mSyncDictHint.setText(R.string.userdic_sync_success);
            } else {
                if (mSyncDicting.isSpreading()) {
                    mSyncDicting.stop();
                }
                mSyncDict.setVisibility(View.VISIBLE);
                mSyncDicted.setVisibility(View.GONE);
                mSyncDicting.setVisibility(View.GONE);
                mSyncDictHint.setText(R.string.userdic_sync_failed);
            }
        }
    };

    /**
     * Starts this screen with a slide-in-from-right transition; overridePendingTransition is
     * called right after startActivity so it applies to this launch.
     */
    public static void startActivity(Activity activity) {
        Intent intent = new Intent(activity, LexiconSynchronizePersonActivity.class);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_from_left);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.logDebug(TAG, " isNormalFinished SyncStatus == " + status);
        // Removes the bus registration made in onCreate, so sync events no longer reach this
        // destroyed screen.
        LauncherModel.getInstance().getGlobalEventBus().unregister(mEventSubscriber);
    }
}
