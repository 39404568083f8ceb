/*
 * Handles phone-and-password login and routes the user afterwards. attemptLogin checks the
 * protocol box, the phone, the password and the network. It then locks the login button, shows a
 * loading dialog and calls UserApi.login with a salted digest of the password. LoginCallback
 * unlocks the button, stores the profile fields and the access token, and calls routeByMode, which
 * leads to goToHomepage or to phone verification. The phone field is filled from the stored
 * key_login_phone on every onStart and whenever the protocol box is ticked, and the clear icon
 * follows both the text and the focus. Registration, password reset, the protocol page and the
 * set-password screen open from click handlers or from activity results.
 */
package com.jallanex.loginmodule.ui;

import unnamed.LoadingDialogManager;
import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.Logger;
import unnamed.NetworkUtils;
import unnamed.DigestUtil;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import java.util.HashMap;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.LoginReporter;
import com.jallanex.loginmodule.manager.UserInfoManager;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.loginmodule.activity.LoginVerifyPhoneActivity;
import com.jallanex.loginmodule.activity.LoginWebViewActivity;
import unnamed.R;
import unnamed.ClickDebounceListener;
import unnamed.SecurityConstants;
import unnamed.UserApi;

/**
 * Phone and password login. On success the profile and token go to the shared preferences, and the
 * server's result code decides the next screen.
 */
public class LoginImeActivity extends BaseActivity implements View.OnClickListener,
        CompoundButton.OnCheckedChangeListener {
    private static final String TAG = LoginImeActivity.class.getSimpleName();
    private EditText phoneEditText;
    private EditText passwordEditText;
    private TextView forgetPasswordView;
    private TextView registerView;
    private Button loginButton;
    private CheckBox protocolCheckBox;
    private ImageView passwordToggleImage;
    private boolean passwordVisible;
    private ImageView clearPhoneImage;
    /**
     * Holds the last access_token received; the same value is also saved under login_token.
     */
    private String loginToken = "";

    private boolean loginPending = false;

    private TextWatcher phoneWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
            // The clear icon is shown only while the phone field has text.
            if (s != null && s.length() != 0) {
                clearPhoneImage.setVisibility(View.VISIBLE);
            } else {
                clearPhoneImage.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    private View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            // Losing focus always hides the icon; gaining focus shows it again only if there is
            // text.
            if (!hasFocus) {
                clearPhoneImage.setVisibility(View.GONE);
            } else {
                String phone = phoneEditText.getText().toString();
                if (phone.length() > 0) {
                    clearPhoneImage.setVisibility(View.VISIBLE);
                }
            }

        }
    };

    /**
     * Code 1 leads to goToHomepage. Any other code, which from the callback can only be 2, opens
     * LoginVerifyPhoneActivity in mode 3 with the formatted phone, and this screen stays open
     * underneath.
     */
    private void routeByMode(int code) {
        if (code == 1) {
            goToHomepage();
        } else {
            String phoneStr = StringUtils
                    .getFormatNumber(phoneEditText.getText().toString().trim());
            Intent intent = new Intent(mContext, LoginVerifyPhoneActivity.class);
            intent.putExtra("mode", 3);
            intent.putExtra("phoneNumber", phoneStr);
            mContext.startActivity(intent);
            onNextViewAnimation();
        }
    }

    private void initViews() {
        ((TextView)findViewById(R.id.tv_title_text)).setText(getString(R.string.title_login));
        TextView jumpTv = findViewById(R.id.tv_title_right);
        // The skip button is hidden, but its handler is still wired to open the home page and
        // finish.
        jumpTv.setVisibility(View.GONE);
        jumpTv.setText("跳过");
        jumpTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ARouter.getInstance()
                        .build("/newshieldime/activity/homepage")
                        .withTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right)
                        .navigation();
                finish();
            }
        });
        phoneEditText = findViewById(R.id.et_user_phone);
        passwordEditText = findViewById(R.id.et_password);
        passwordToggleImage = findViewById(R.id.login_password_hide_img);
        clearPhoneImage = findViewById(R.id.login_user_delete);
        protocolCheckBox = findViewById(R.id.cb_use_protocol);
        TextView readProtocolView = findViewById(R.id.login_use_protocol);
        loginButton = findViewById(R.id.btn_login);
        readProtocolView.setText(Html.fromHtml(getString(R.string.user_read_protocol)));
        registerView = findViewById(R.id.register_user);
        forgetPasswordView = findViewById(R.id.pass_wj);


        // Registration opens the verify screen in mode 1 with no phone.
        registerView.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onValidClick(View paramView) {
                LoginVerifyPhoneActivity.startActivity(LoginImeActivity.this, 1, "", false);
            }
        });
        // Password reset uses mode 2 with the last login phone; if no phone is stored, the click
        // does nothing.
        forgetPasswordView.setOnClickListener(new ClickDebounceListener() {
            @Override
            public void onValidClick(View v) {
                String lastLoginPhone = UserInfoManager.getInstance().getLoginPhone();
                if (!StringUtils.isNullOrEmpty(lastLoginPhone)) {
                    LoginVerifyPhoneActivity.startActivity(LoginImeActivity.this, 2, lastLoginPhone, false);
                }
            }
        });

        protocolCheckBox.setOnCheckedChangeListener(this);
        clearPhoneImage.setOnClickListener(this);
        // Starts hidden; from here on the watcher and the focus listener control it.
        clearPhoneImage.setVisibility(View.GONE);
        phoneEditText.addTextChangedListener(phoneWatcher);
        phoneEditText.setOnFocusChangeListener(focusListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every return to this screen, so the stored phone replaces whatever is in the
        // field.
        fillSavedPhone();
    }

    private void fillSavedPhone() {
        getIntent();
        String savedPhone = LocalRepository.getInstance().getSPManager().getString("key_login_phone", "");

        if (!TextUtils.isEmpty(savedPhone)) {
            phoneEditText.setText(savedPhone);
            String text = phoneEditText.getText().toString();
            // Moves the cursor to the end of the filled-in number.
            phoneEditText.setSelection(text.length());
        }
    }

    /**
     * An empty formatted phone only shows an error. Otherwise the login is recorded with the
     * stored name, and navigation happens only while the stored wrong-attempt count is below 5; at
     * 5 or more the user stays here with no message.
     */
    private void goToHomepage() {
        String formatPhone = StringUtils.getFormatNumber(phoneEditText.getText().toString());
        if (TextUtils.isEmpty(formatPhone)) {
            ToastUtils.showLongToast(this, getString(R.string.login_error));
        } else {
            UserInfoManager.getInstance().onLoginOK(formatPhone, LocalRepository.getInstance().getSPManager().getString("key_login_name", ""));
            int handpwd_wrongtime = LocalRepository.getInstance().getSPManager().getInt("hand_password_wrong_times", 0);
            Logger.logError(TAG, "toMainActivity", "handpwd_wrongtime = " + handpwd_wrongtime);
            if (handpwd_wrongtime < 5) {
                ARouter.getInstance()
                        .build("/newshieldime/activity/homepage")
                        .withTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right)
                        .navigation();
                finish();
            }
        }
    }

    /**
     * Checks run in this order, and each failure shows a toast and stops before any network call.
     */
    private void attemptLogin() {
        if (!protocolCheckBox.isChecked()) {
            ToastUtils.showLongToast(this, getString(R.string.agreen_protocol));
            return;
        }

        String phone = StringUtils.getFormatNumber(phoneEditText.getText().toString().trim());
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showLongToast(this, getString(R.string.phone_empty));
            return;
        }

        String password = passwordEditText.getText().toString().trim();
        if (TextUtils.isEmpty(password)) {
            ToastUtils.showLongToast(this, getString(R.string.password_empty));
        } else {
            if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                ToastUtils.showLongToast(this, getString(R.string.intent_connected_error));
            } else {
                // The button stays unclickable until LoginCallback re-enables it on success or on
                // failure.
                loginButton.setClickable(false);
                LoadingDialogManager.getInstance().showLoading(getString(R.string.loging));
                LoginReporter.reportLoginStart(phone);
                // The server gets the digest of the trimmed password joined with
                // SecurityConstants.PASSWORD_SALT, not the typed text.
                UserApi.login(phone, DigestUtil.stringSM3Digest(password + SecurityConstants.PASSWORD_SALT), new LoginCallback(1));
            }
        }
    }

    /**
     * The icon is disabled while the mode switches. HideReturnsTransformationMethod shows the
     * plain text and PasswordTransformationMethod masks it again.
     */
    private void togglePasswordVisibility() {
        passwordToggleImage.setEnabled(false);
        if (passwordVisible) {
            passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
            passwordToggleImage.setImageResource(R.drawable.login_pass_hide);
        } else {
            passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            passwordToggleImage.setImageResource(R.drawable.login_pass_see);
        }
        passwordVisible = !passwordVisible;
        passwordEditText.postInvalidate();
        String pwdStr = passwordEditText.getText().toString();
        // Puts the cursor back at the end after the switch.
        passwordEditText.setSelection(pwdStr.length());
        passwordToggleImage.setEnabled(true);
    }

    @Override
    public void onClick(View v) {
        int vid = v.getId();
        if (vid == R.id.login_password_hide_img) {
            togglePasswordVisibility();
        } else if (vid == R.id.login_user_delete) {
            if (phoneEditText != null) {
                phoneEditText.setText("");
            }
        } else if (vid == R.id.btn_login) {
            attemptLogin();
        } else if (vid == R.id.login_use_protocol) {
            // The protocol page is requested in "zh" only for Chinese; every other language gets
            // "en".
            String language = getResources().getConfiguration().locale.getLanguage();
            if (!"zh".equals(language)) {
                language = "en";
            }
            Intent intent = new Intent(this, LoginWebViewActivity.class);
            intent.putExtra("url", "http://203.0.113.10:8101/oauth/privacyProtocol?language=" + language);
            startActivity(intent);
            onNextViewAnimation();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_login_ime);

        initViews();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request 99 goes home whatever the result code is. Request 201 goes on only with
        // RESULT_OK, passing the current phone text and the returned keyId to the set-password
        // screen in mode 2.
        if (requestCode == 99) {
            goToHomepage();
        } else if (requestCode == 201) {
            if (resultCode == RESULT_OK) {
                LoginSetPasswordActivity.startWithAreaCode(LoginImeActivity.this,
                        2, "", phoneEditText.getText().toString(), data.getStringExtra("keyId"));
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * type selects how a success is handled; only type 1 is processed, and for any other type the
     * callback just closes the dialog and unlocks the button.
     */
    class LoginCallback extends SimpleObserver<Map<String, String>> {
        private int type;

        public LoginCallback(int type) {
            this.type = type;
        }

        @Override
        protected void onFailure(Throwable e) {
            loginButton.setClickable(true);
            Logger.logError("TAG", "LoginCallBack", "e.getMessage(): " + e.getMessage());
            LoadingDialogManager.getInstance().dismissLoading();
        }

        @SuppressWarnings("unchecked")
        @Override
        protected void onSuccess(XindunResponse<Map<String, String>> responseBean) {
            LoadingDialogManager.getInstance().dismissLoading();
            loginButton.setClickable(true);

            Logger.logInfo(TAG, "LoginCallBack", "type: " + type);
            if (responseBean != null) {
                Logger.logInfo(TAG, "LoginCallBack", "responseBean: " + responseBean.toString());
            }

            // responseBean is logged only when it is not null, but this branch reads it directly.
            if (this.type == 1) {
                int code = responseBean.getCode();
                // Codes 1 and 2 both count as success. Profile fields are saved only when present,
                // but the phone is always saved, so it can be filled in next time.
                if (code == 1 || code == 2) {
                    Map<String, String> data = responseBean.getData();
                    Map<String, Object> loginResult = new HashMap<>();
                    if (data.containsKey("nickName")) {
                        loginResult.put("key_login_name", data.get("nickName"));
                    }

                    if (data.containsKey("headPortraitPath")) {
                        loginResult.put("key_login_head", data.get("headPortraitPath"));
                    }

                    if (data.containsKey("userId")) {
                        loginResult.put("user_login_id", data.get("userId"));
                    }
                    // 记住登录号码，下次登录时从本地获取
                    loginResult.put("key_login_phone", StringUtils.getFormatNumber(phoneEditText.getText()
                            .toString().trim()));
                    LocalRepository.getInstance().getSPManager().commitList(loginResult);

                    // Without an access_token key nothing more happens: there is no toast and no
                    // navigation.
                    if (data.containsKey("access_token")) {
                        loginToken = data.get("access_token");
                        Logger.logDebug(TAG, "callback", "loginToken received");
                        if (TextUtils.isEmpty(loginToken)) {
                            ToastUtils.showLongToast(mContext, getString(R.string.token_login_failture));
                        } else {
                            // The token is saved before routing, so the next screen can read it.
                            LocalRepository.getInstance().getSPManager().commitString("login_token", loginToken);
                            routeByMode(code);
                        }
                    }
                } else {
                    // Any other code shows the server's message, or the generic error when the
                    // message is empty, and reports it with the code.
                    String errorMsg = getString(R.string.login_error);
                    String msg = responseBean.getMsg();
                    if (TextUtils.isEmpty(msg)) {
                        msg = errorMsg;
                    }
                    LoginReporter.reportLoginFailure(code, msg);
                    ToastUtils.showLongToast(mContext, msg);
                }
            }
        }
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Ticking the box fills in the stored phone, which overwrites any typed number when one is
        // stored.
        if (isChecked) {
            fillSavedPhone();
        }
    }
}
