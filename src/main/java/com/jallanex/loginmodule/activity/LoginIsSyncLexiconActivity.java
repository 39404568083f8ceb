/*
 * Offers a choice between signing in and continuing without an account. Signing in routes to the
 * login page; the other choice records the first-start time and routes to the home page. Both
 * paths finish this activity.
 */
package com.jallanex.loginmodule.activity;

import android.os.Bundle;
import android.view.View;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.imemodule.manager.LocalRepository;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.ListenerBaseActivity;
import unnamed.R;

/**
 * Registered under this path so it can be opened through ARouter navigation.
 */
@Route(path = "/loginmodule/activity/loginsyncpage")
public class LoginIsSyncLexiconActivity extends ListenerBaseActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_is_sync_lexicon);

        initView();
        initData();

    }

    private void initView() {
    }

    private void initData() {


    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.btn_login_sync) {
            //去登录界面
            toLoginVerfiActivity();

        } else if (id == R.id.btn_unLogins_sync) {
            //不登录，记录首次启动时间

            long time = System.currentTimeMillis();
            // Same preference key the bind screen writes; the sign-in branch does not write it
            // here.
            LocalRepository.getInstance().getSPManager().commitLong("key_first_start_app_time", time);

            toMainActivity();
        }
    }

    /*****************************跳转登录验证界面 **************************/
    private void toLoginVerfiActivity() {

        // withTransition sets the enter and exit animations for this navigation, and finish then
        // removes this screen.
        ARouter.getInstance().build("/loginmodule/activity/loginpage")
                .withTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right)
                .navigation();

        finish();
        onNextViewAnimation();
    }

    /*****************************跳转主界面**************************/
    private void toMainActivity() {

        ARouter.getInstance().build("/newshieldime/activity/homepage")
                .withTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right)
                .navigation();

        finish();
        onNextViewAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
