/*
 * Runs the personal dictionary sync screen. Each onStart rebuilds the view references and asks a
 * login service obtained through ARouter whether a user is logged in, then shows either a login
 * prompt or the sync controls. The auto-sync switch stores a boolean setting, and the manual sync
 * actions set a force flag on DictSyncManager and start DictSyncService. The result comes back as
 * an OnDictSyncFinished event whose status is kept in syncStatus and drives the animation, end
 * icon and hint. A confirm dialog clears the user dictionary through DictApi and deletes the local
 * file when the response code is 1.
 */
package com.jallanex.imemodule.activity;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.Logger;
import com.jallanex.aximemodule.view.SwitchView;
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

import com.jallanex.imemodule.manager.DictSyncManager;
import com.jallanex.imemodule.service.DictSyncService;
import com.jallanex.imemodule.view.SpreadView;
import com.jallanex.imemodule.view.SwitchViewSettingsView;
import com.jallanex.newshieldimebase.arouterservice.XindunServicecontract;
import com.jallanex.newshieldimebase.eventbus.OnDictSyncFinished;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import java.io.File;

import unnamed.BaseActivity;
import unnamed.DictApi;
import unnamed.ImeEnvironment;
import unnamed.ImePaths;
import unnamed.LoadingDialogManager;
import unnamed.OnSwitchSettingsChangedListener;
import unnamed.PreferenceHelper;
import unnamed.R;

public class LexiconSynchronizePersonActivity extends BaseActivity implements OnSwitchSettingsChangedListener, View.OnClickListener {

    private FrameLayout fabContainer;
    private ImageView syncEndIcon;
    private RelativeLayout loginNowLayout;
    private ScrollView scrollView;
    private SpreadView spreadView;
    private TextView syncHintText;

    /**
     * Holds the last status from a sync-finished event. Before any event arrives, only the log
     * line in onDestroy reads it.
     */
    private int syncStatus = 0xFFFFFFF5;


    /**
     * The login prompt and the sync content are shown in opposite states, so callers pass VISIBLE
     * and GONE as a pair.
     */
    private void setLayoutVisibility(int loginVisibility, int scrollVisibility) {
        loginNowLayout.setVisibility(loginVisibility);
        scrollView.setVisibility(scrollVisibility);
    }

    /**
     * Static entry point for other screens. It takes an Activity rather than any Context because
     * it also sets the slide-in transition.
     */
    public static void start(Activity context) {
        Intent starter = new Intent(context, LexiconSynchronizePersonActivity.class);
        context.startActivity(starter);
        context.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    /**
     * Runs from onStart, so the view references and the auto-sync switch are reloaded every time
     * the screen becomes visible. The switch defaults to on when "user_dict_sync_status" was never
     * stored.
     */
    private void initViews() {
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setupToolbar(toolbar);
        toolbar.setNavigationOnClickListener(v -> {
            onBackPressed();
        });
        scrollView = (ScrollView) findViewById(R.id.sv_lexicon_synchronize_person);
        loginNowLayout = (RelativeLayout) findViewById(R.id.rl_login_now);
        SwitchViewSettingsView synchronizeLexicon = (SwitchViewSettingsView) findViewById(R.id.svsv_automatically_sync_personal_lexicon);
        synchronizeLexicon.setCheckBoxChecked(ImeEnvironment.getInstance().getSettings().getBoolean("user_dict_sync_status", true));
        synchronizeLexicon.setCheckBoxOnCheckedChangeListener(this);
        fabContainer = (FrameLayout) findViewById(R.id.rl_fab_container);
        spreadView = (SpreadView) findViewById(R.id.spreadView);
        syncEndIcon = (ImageView) findViewById(R.id.iv_sync_dict_end);
        syncHintText = (TextView) findViewById(R.id.tv_sync_dict_hint);
    }


    private void refreshLoginState() {
        // The login service is looked up by its route path on each call.
        XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance()
                .build("/loginmodule/provider/loginservice").navigation();
        boolean isLogined = loginService.isLogin();
        if (!isLogined) {
            setLayoutVisibility(View.VISIBLE, View.GONE);
        } else {
            setLayoutVisibility(View.GONE, View.VISIBLE);
        }
    }

    /**
     * Hides the sync button and end icon and starts the spreading animation. The animation keeps
     * running until updateSyncState, called from a sync-finished event, stops it.
     */
    private void showSyncingState() {
        fabContainer.setVisibility(View.GONE);
        syncEndIcon.setVisibility(View.GONE);
        spreadView.setVisibility(View.VISIBLE);
        spreadView.startSpread();
        syncHintText.setText(R.string.tv_lexicon_synchronizing_hint);

    }

    /**
     * Confirming needs a logged-in user, whose id is sent to DictApi.clearUserDict. The loading
     * dialog spans the request from onSubscribe until onComplete or onFailure.
     */
    private void showClearDialog() {

        final Dialog dialog = new Dialog(this, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_confirm_operation);
        dialog.setCanceledOnTouchOutside(false);

        TextView content = (TextView) dialog.findViewById(R.id.tv_confirm_content);
        content.setText(R.string.confirm_clean_userdict);
        Button btnCancel = (Button) dialog.findViewById(R.id.btn_cancel_operation);
        Button btnConfirm = (Button) dialog.findViewById(R.id.btn_confirm_operation);

        btnCancel.setOnClickListener(v -> dialog.dismiss());

        btnConfirm.setOnClickListener(v -> {
            dialog.dismiss();
            XindunServicecontract.LoginService loginService = (XindunServicecontract.LoginService) ARouter.getInstance()
                    .build("/loginmodule/provider/loginservice").navigation();
            // Without a login service or a logged-in user, no request is sent and only a toast
            // appears.
            if (loginService != null && loginService.isLogin()) {
                DictApi.clearUserDict(loginService.getUserId(), new SimpleObserver<String>() {

                    @Override
                    protected void onFailure(Throwable e) {
                        ToastUtils.showShortToastResId(LexiconSynchronizePersonActivity.this, R.string.userdict_clean_failed);
                        LoadingDialogManager.getInstance().dismiss();
                    }

                    @Override
                    protected void onSuccess(XindunResponse<String> response) {
                        // Only code 1 counts as cleared. In that case the local user dictionary
                        // file is deleted if present and a success toast is shown. Any other code
                        // ends silently, and onComplete still closes the loading dialog.
                        switch (response.getCode()) {
                            case 1:
                                File file = new File(ImePaths.USER_DICT_FILE);
                                if(file.exists()) {
                                    file.delete();
                                }
                                ToastUtils.showShortToastResId(LexiconSynchronizePersonActivity.this, R.string.userdict_clean_success);
                                break;
                            default:
                                break;
                        }
                    }

                    @Override
                    public void onSubscribe(Disposable d) {
                        super.onSubscribe(d);
                        LoadingDialogManager.getInstance().show(R.string.userdict_cleaning_tip);
                    }


                    @Override
                    public void onComplete() {
                        super.onComplete();
                        LoadingDialogManager.getInstance().dismiss();
                    }
                });
            } else {
                ToastUtils.showShortToastResId(this, R.string.un_logined);
            }
        });

        dialog.show();
    }

    /**
     * For the auto-sync switch, an off value is mirrored back to the view if it still reads on.
     * The new value is then committed under "user_dict_sync_status", the key initViews reads,
     * after setNeedSync(true) is called.
     */
    @Override
    public void onCheckedChanged(SwitchViewSettingsView switchView, SwitchView view, boolean isChecked) {
        if (switchView.getId() == R.id.svsv_automatically_sync_personal_lexicon) {
            if (!isChecked) {
                if (switchView.isCheckBoxChecked()) {
                    switchView.setCheckBoxChecked(false);
                }
            }
            ImeEnvironment.getInstance().getSettings().setNeedSync(true).commitBoolean("user_dict_sync_status", isChecked);


        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_go_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_manually_sync_your_thesaurus) {
            // Sets force sync and starts the service without the spreading animation. The floating
            // button path below does the same and also switches to the syncing display.
            DictSyncManager.getInstance().setForceSync(true);
            startService(new Intent(this, DictSyncService.class));
        } else if (viewId == R.id.fab_sync_dict) {
            DictSyncManager.getInstance().setForceSync(true);
            startService(new Intent(this, DictSyncService.class));
            showSyncingState();
        } else if (viewId == R.id.svsv_automatically_sync_personal_lexicon) {

        } else if (viewId == R.id.tv_clear_personal_vocabulary) {
            showClearDialog();
        } else if (viewId == R.id.tv_login_now) {
            // Resets "key_first_start_app_time" to 0 before StartIMEActivity opens.
            PreferenceHelper.getInstance().getPreferences().putLong("key_first_start_app_time", 0L);
            StartIMEActivity.start(this);
        }
    }

    /**
     * Receives sync results from the event bus. It relies on the view fields that initViews sets
     * in onStart.
     */
    private Object syncEventSubscriber = new Object() {

        private void updateSyncState() {
            // Status 200 is success: the animation stops and the end icon shows. Any other value,
            // 10 included, shows the failed hint and brings the sync button back so the user can
            // try again.
            if (syncStatus == 200) {
                if (spreadView.isSpreading()) {
                    spreadView.stopSpread();
                }
                fabContainer.setVisibility(View.GONE);
                syncEndIcon.setVisibility(View.VISIBLE);
                spreadView.setVisibility(View.GONE);
                syncHintText.setText(R.string.userdic_sync_success);

            } else {
                if (spreadView.isSpreading()) {
                    spreadView.stopSpread();
                }
                fabContainer.setVisibility(View.VISIBLE);
                syncEndIcon.setVisibility(View.GONE);
                spreadView.setVisibility(View.GONE);
                syncHintText.setText(R.string.userdic_sync_failed);

            }
        }

        public void onEventMainThread(OnDictSyncFinished event) {

            syncStatus = event.getStatus();

            // Status 10 skips only the toast. The loading dialog still closes and updateSyncState
            // still runs, so it shows the failed state because 10 is not 200. For example, 200
            // gives a success toast and the end icon, while 500 gives a failed toast and shows the
            // button again.
            switch (syncStatus) {
                case 10:
                    break;
                default:
                    ToastUtils.showShortToast(LexiconSynchronizePersonActivity.this,
                            syncStatus == 200 ? getString(R.string.userdic_sync_success) : getString(R.string.userdic_sync_failed));
                    break;
            }
            LoadingDialogManager.getInstance().dismiss();

            updateSyncState();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexicon_synchronized_personal_activity);
        // Subscribes in onCreate, before onStart has created the view references the subscriber
        // uses.
        if (!ImeEnvironment.getInstance().getEventBus().isRegistered(syncEventSubscriber)) {
            ImeEnvironment.getInstance().getEventBus().register(syncEventSubscriber);
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        Logger.logDebug(TAG, " isNormalFinished SyncStatus == " + syncStatus);
        ImeEnvironment.getInstance().getEventBus().unregister(syncEventSubscriber);

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Views and login state are refreshed on every start, so coming back from the login screen
        // shows the matching layout.
        initViews();
        refreshLoginState();
    }
}
