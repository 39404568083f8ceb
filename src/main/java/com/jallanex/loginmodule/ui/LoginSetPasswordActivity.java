/*
 * Lets the user set a new password and, when registering, also a nickname. It checks the input,
 * then sends a digest of the password plus a salt constant through one UserApi call, which one
 * chosen by mode: 1 registers, 2 modifies and 4 retrieves. The two static starters pack mode,
 * phone, an optional area code and idOrPwd into the Intent. onCreate binds the views before
 * readIntentExtras, because that method shows or hides the nickname row. The inner callback reads
 * the shared mode and phoneNumber fields to pick toasts, reporting and stored preferences, and
 * returns to the login screen when the server accepts.
 */
package com.jallanex.loginmodule.ui;

import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.DigestUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.statistics.JallanexSdk;

import unnamed.R;
import unnamed.SecurityConstants;
import unnamed.UserApi;
import unnamed.BaseActivity;
import unnamed.LoginReporter;
import com.jallanex.imemodule.manager.LocalRepository;

/**
 * 设置密码页面，用于注册、找回或修改密码
 */

public class LoginSetPasswordActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = LoginSetPasswordActivity.class.getSimpleName();
    private RelativeLayout userNicknameLayout;
    private EditText nicknameInput;
    private EditText passwordInput;
    private EditText confirmPasswordInput;
    private ImageView clearNicknameButton;
    private ImageView passwordToggle;
    private ImageView confirmPasswordToggle;

    /**
     * Falls back to 1 (register) when the Intent has no "mode" extra; submitPassword acts on 1, 2
     * and 4, and the callback treats every value other than 1 as a password change.
     */
    private int mode = 1;
    /**
     * Stays empty when the Intent lacks the extra, and readIntentExtras then closes the screen.
     */
    private String phoneNumber = "";
    private String areaCode = "";
    /**
     * Sent with each request: as the last argument to register, the second to modifyPassword and
     * the keyId of resetPassword; in mode 2 it comes from the "data" field of the old-password
     * check.
     */
    private String idOrPwd = "";

    /**
     * @param context     上下文对象
     * @param mode        设置密码的模式，1 为注册
     * @param phoneNumber 手机号
     * @param idOrPwd     随请求提交的身份证号或密码
     */
    public static void startWithPhone(Activity context, int mode, String phoneNumber, String idOrPwd) {
        // A null or empty phone starts nothing and plays no transition.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(context, LoginSetPasswordActivity.class);
            intent.putExtra("mode", mode);
            intent.putExtra("phoneNumber", phoneNumber);
            // The key is spelled "idOrpwd" and must match the key that readIntentExtras looks up.
            intent.putExtra("idOrpwd", idOrPwd);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
        }
    }

    /**
     * @param context     上下文对象
     * @param mode        设置密码的模式，1 为注册
     * @param areaCode    区号
     * @param phoneNumber 手机号
     * @param idOrPwd     随请求提交的身份证号或密码
     */
    public static void startWithAreaCode(Activity context, int mode, String areaCode, String phoneNumber, String idOrPwd) {
        // Same as startWithPhone, except that it also passes the area code, which only the
        // register request uses.
        if (!TextUtils.isEmpty(phoneNumber)) {
            Intent intent = new Intent(context, LoginSetPasswordActivity.class);
            intent.putExtra("mode", mode);
            intent.putExtra("areaCode", areaCode);
            intent.putExtra("phoneNumber", phoneNumber);
            intent.putExtra("idOrpwd", idOrPwd);
            context.startActivity(intent);
            context.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
        }

    }

    /**
     * Must run after initViews because it sets the visibility of userNicknameLayout. Each field
     * keeps its default when its extra is absent, and the log records only whether idOrPwd is
     * empty, never its value.
     */
    private void readIntentExtras() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("areaCode")) {
                areaCode = intent.getStringExtra("areaCode");
            }
            if (intent.hasExtra("phoneNumber")) {
                phoneNumber = intent.getStringExtra("phoneNumber");
            }
            if (intent.hasExtra("mode")) {
                mode = intent.getIntExtra("mode", 1);
            }
            if (intent.hasExtra("idOrpwd")) {
                idOrPwd = intent.getStringExtra("idOrpwd");
                Logger.logDebug(TAG, "", "idOrPwd: " + (TextUtils.isEmpty(idOrPwd) ? "empty" : "***"));
            }
        }
        // Only register mode asks for a nickname; in the other modes submitPassword skips the
        // nickname checks.
        if (mode == 1) {
            userNicknameLayout.setVisibility(View.VISIBLE);
        } else {
            userNicknameLayout.setVisibility(View.GONE);
        }
        // finish() only asks for the screen to close, so the rest of the method still runs.
        if (TextUtils.isEmpty(phoneNumber)) {
            finish();
        }
        // Every mode except modify clears the stored last-login time to 0; in modify mode it is
        // kept.
        if (mode != 2) {
            //重置上次登录时间
            LocalRepository.getInstance().getSPManager().commitLong("login_last_time", 0L);
        }
    }

    /**
     * Binds the views and the nickname listeners. The clear button starts GONE, and the watcher
     * later switches it between VISIBLE and INVISIBLE.
     */
    private void initViews() {
        TextView title = findViewById(R.id.tv_title_text);
        title.setText(getString(R.string.title_set_password));
        ImageView backToLogin = findViewById(R.id.iv_go_back);
        backToLogin.setVisibility(View.VISIBLE);
        backToLogin.setOnClickListener(this);
        // 用户昵称
        userNicknameLayout = findViewById(R.id.user_nickname);
        nicknameInput = findViewById(R.id.et_user_nick);
        // 设置密码
        passwordInput = findViewById(R.id.et_password);
        // 确认密码
        confirmPasswordInput = findViewById(R.id.et_password_confirm);
        // 删除输入内容
        clearNicknameButton = findViewById(R.id.setpassword_user_delete);
        // 设置密码是否显示
        passwordToggle = findViewById(R.id.set_password_hide_img);
        // 确认密码密码是否显示
        confirmPasswordToggle = findViewById(R.id.set_password_confirm_hide_img);
        // 删除输入内容
        clearNicknameButton.setOnClickListener(this);
        nicknameInput.addTextChangedListener(nicknameWatcher);
        nicknameInput.setOnFocusChangeListener(nicknameFocusListener);
        clearNicknameButton.setVisibility(View.GONE);
    }

    /**
     * Shows the nickname clear button while the field has text and hides it (INVISIBLE, keeping
     * its space) when the field is empty.
     */
    private TextWatcher nicknameWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() != 0) {
                clearNicknameButton.setVisibility(View.VISIBLE);
            } else {
                clearNicknameButton.setVisibility(View.INVISIBLE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Hides the clear button whenever the nickname field loses focus, and shows it again on focus
     * only if the field already has text.
     */
    private View.OnFocusChangeListener nicknameFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearNicknameButton.setVisibility(View.INVISIBLE);
            } else {
                if (nicknameInput.getText().toString().length() > 0)
                    clearNicknameButton.setVisibility(View.VISIBLE);
            }
        }
    };

    /**
     * 提交设置的密码
     * 检测输入的密码是否符合规范，再按当前模式提交
     */
    private void submitPassword() {
        // The checks run in order (nickname in mode 1, password format, then the match), and the
        // first failure shows a toast and returns before any loading dialog appears.
        String userNick = nicknameInput.getText().toString().trim();
        if (mode == 1) {
            if (TextUtils.isEmpty(userNick)) {
                ToastUtils.showLongToast(LoginSetPasswordActivity.this, getString(R.string.user_name_unavailable));
                return;
            }
            //昵称要求汉字、字母、数字组成
            if (mode == 1 && !StringUtils.isLetterDigitOrChinese(userNick)) {
                ToastUtils.showLongToast(getApplicationContext(), getString(R.string.user_name_pecial_symbol));
                return;
            }
        }
        String password = passwordInput.getText().toString().trim();
        // The format check runs on the trimmed password, so leading or trailing spaces never count
        // toward it.
        if (!StringUtils.checkPwdFormat(password)) {
            ToastUtils.showLongToast(LoginSetPasswordActivity.this, getString(R.string.password_notice));
            return;
        }
        // The confirmation is not trimmed, so "abc123 " typed here against "abc123" in the first
        // field counts as a mismatch.
        String confirmPassword = confirmPasswordInput.getText().toString();
        if (!password.equals(confirmPassword)) { //两次输入的密码不一致
            ToastUtils.showLongToast(LoginSetPasswordActivity.this, getString(R.string.password_inconformity));
            return;
        }

        // Stays up until SetPasswordCallback dismisses it in onSuccess or onFailure.
        LoadingDialogManager.getInstance().show("");
        if (mode == 1) { //注册模式
            //注册之前，先上报手机
            LoginReporter.reportPhone(phoneNumber);
            // The phone is reported before the register call. Only the digest of password plus
            // salt is sent, never the typed password.
            UserApi.register(areaCode, phoneNumber, userNick, DigestUtil.stringSM3Digest(password + SecurityConstants.PASSWORD_SALT), idOrPwd, new SetPasswordCallback(1));
        } else if (mode == 2) //修改密码
        {
            // Modify mode sends idOrPwd, which the old-password check returned, as proof of that
            // check.
            UserApi.modifyPassword(phoneNumber, idOrPwd, DigestUtil.stringSM3Digest(password + SecurityConstants.PASSWORD_SALT), new SetPasswordCallback(1));
        } else if (mode == 4) //三期找回密码
        {
            // Retrieval sends the new password digest, with idOrPwd, the verification code id, as keyId.
            UserApi.resetPassword(phoneNumber, DigestUtil.stringSM3Digest(password + SecurityConstants.PASSWORD_SALT), idOrPwd, new SetPasswordCallback(1));
        }
    }


    /**
     * 设置成功后，跳转登录界面
     */
    private void goToLogin() {
        // Finishes this screen so Back does not come back to it, and plays the reverse of the
        // entry animation.
        Intent intent = new Intent(LoginSetPasswordActivity.this, LoginImeActivity.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_go_back) {
            onBackPressed();
        } else if (viewId == R.id.set_password_hide_img) {
            // Only the visible singleton counts as showing, so any other transformation, such as
            // the layout's password mask, is treated as hidden and the first tap reveals the text.
            if (passwordInput.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                passwordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                passwordToggle.setImageResource(R.drawable.login_pass_hide);
            } else {
                passwordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                passwordToggle.setImageResource(R.drawable.login_pass_see);
            }
            // Moves the cursor back to the end of the text after the transformation is swapped.
            passwordInput.setSelection(passwordInput.getText().length());
        } else if (viewId == R.id.set_password_confirm_hide_img) {
            if (confirmPasswordInput.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
                confirmPasswordInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                confirmPasswordToggle.setImageResource(R.drawable.login_pass_hide);
            } else {
                confirmPasswordInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                confirmPasswordToggle.setImageResource(R.drawable.login_pass_see);
            }
            confirmPasswordInput.setSelection(confirmPasswordInput.getText().length());
        } else if (viewId == R.id.setpassword_user_delete) {
            // Clearing the text fires nicknameWatcher, which then hides the clear button.
            if (nicknameInput != null)
                nicknameInput.setText("");
        } else if (viewId == R.id.btn_register) {
            submitPassword();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_setpassword);
        initViews();
        // Comes after initViews because it uses userNicknameLayout.
        readIntentExtras();
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
    }

    /**
     * 设置密码回调函数
     */

    class SetPasswordCallback extends SimpleObserver<String> {
        /**
         * submitPassword always passes 1, and case 1 is the only branch onSuccess handles.
         */
        private int type;

        public SetPasswordCallback(int type) {
            this.type = type;
        }

        @Override
        protected void onFailure(Throwable e) {
            // 处理错误信息
            Logger.logError("", "LoginSetPasswordCallBack", "e.getMessage(): " + e.getMessage());
            // A failed request only logs and dismisses the dialog; the user stays on the screen
            // with the input intact.
            LoadingDialogManager.getInstance().dismiss();
        }

        @Override
        protected void onSuccess(XindunResponse<String> response) {
            LoadingDialogManager.getInstance().dismiss();

            Logger.logInfo("", "LoginSetPasswordCallBack", "type: " + type);
            Logger.logInfo("", "LoginSetPasswordCallBack", "responseBean: " + response.toString());

            switch (type) {
                case 1: {
                    try {
                        // Code 1 means the password was set, 0 means the phone is already
                        // registered, and any other code is a failure.
                        int code = response.getCode();
                        Logger.logDebug(TAG, "callback", "code:" + code);
                        if (code == 1) //设置密码成功
                        {
                            // Clears the last-login time and the wrong-attempt counter, and stores
                            // the phone under key_login_phone, the key the old-password screen
                            // reads.
                            LocalRepository.getInstance().getSPManager().commitLong("login_last_time", 0L);
                            LocalRepository.getInstance().getSPManager().commitInt("hand_password_wrong_times", 0);
                            LocalRepository.getInstance().getSPManager().commitString("key_login_phone", phoneNumber);
                            if (mode == 1) {
                                LoginReporter.reportRegisterResult(code, "");
                                ToastUtils.showLongToast(LoginSetPasswordActivity.this, getString(R.string.regiested_to_login));
                                //上报注册统计
                                JallanexSdk.uploadRegisterStatistics(phoneNumber);
                            } else //修改密码模式
                            {
                                ToastUtils.showLongToast(LoginSetPasswordActivity.this, getString(R.string.modify_password_to_login));
                            }
                            goToLogin();
                        } else if (code == 0) //该用户之前有注册，提示用户登录
                        {
                            // Like success, except that the last-login time is not reset and
                            // nothing is reported.
                            LocalRepository.getInstance().getSPManager().commitInt("hand_password_wrong_times", 0);
                            LocalRepository.getInstance().getSPManager().commitString("key_login_phone", phoneNumber);
                            String notice = getString(R.string.user_regiested_to_login);
                            String msg = response.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                notice = msg;
                            }
                            ToastUtils.showLongToast(LoginSetPasswordActivity.this, notice);
                            goToLogin();
                        } else { //其他
                            // The server message replaces the default text when it is non-empty,
                            // and code 143 then swaps in the nickname-symbol text; code 143 with
                            // an empty message keeps the default set_password_fail text.
                            String notice = getString(R.string.set_password_fail);
                            if (!TextUtils.isEmpty(response.getMsg())) {
                                notice = response.getMsg();
                                if (code == 143) {
                                    notice = getString(R.string.user_name_pecial_symbol);
                                }
                            }
                            if (mode == 1) {
                                LoginReporter.reportRegisterResult(code, notice);
                            }
                            ToastUtils.showLongToast(LoginSetPasswordActivity.this, notice);
                        }
                    } catch (Exception e) { //异常
                        // Any exception while handling the response is reported as code 0 with the
                        // exception message in register mode, and the user sees the generic
                        // failure toast.
                        e.printStackTrace();
                        if (mode == 1) {
                            LoginReporter.reportRegisterResult(0, e.getMessage());
                        }
                        ToastUtils.showLongToast(LoginSetPasswordActivity.this, getString(R.string.set_password_fail));
                    }
                    break;
                }
            }
        }
    }

}
