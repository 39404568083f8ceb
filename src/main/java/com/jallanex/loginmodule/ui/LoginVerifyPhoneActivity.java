/*
 * Drives a phone-number-plus-SMS-code screen whose behaviour depends on an int mode taken from the
 * launching intent: mode 1 logs in and stores the returned profile, mode 3 records a timestamp and
 * goes home, and any other mode continues to LoginSetPasswordActivity. Tapping the get-code button
 * sends a code request whose VerifyCallback(1) starts a one-second countdown Handler that keeps
 * the button disabled. Tapping the submit button runs submitRegister, whose VerifyCallback(2)
 * branches on mode. The field formattedPhone is written by submitRegister and read later by the
 * callback and by onActivityResult, so a code must be submitted before those paths have a phone to
 * use.
 */
package com.jallanex.loginmodule.ui;

import unnamed.LoadingDialogManager;
import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.newshieldimebase.utils.RegexUtil;
import com.jallanex.newshieldimebase.utils.floatpermission.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import unnamed.R;
import unnamed.LoginStateManager;
import unnamed.UserApi;
import unnamed.BaseActivity;
import unnamed.LoginReporter;
import unnamed.PreferenceStore;
/**
 * Registered under an ARouter path so other modules can open this screen without a class
 * reference; the static start method is the direct alternative and also passes mode and phone
 * extras.
 */
@Route(path = "/loginmodule/activity/loginpage")
public class LoginVerifyPhoneActivity extends BaseActivity implements View.OnClickListener {


    private EditText phoneInput, codeInput;
    private TextView titleView;
    private String phoneNumber;
    private Button getCodeButton;
    private Button registerButton;
    TextView unableGetCodeView;
    private String formattedPhone;
    /**
     * Default used when the launching intent carries no mode extra, which makes login the fallback
     * behaviour.
     */
    private int mode = 1;
    private CheckBox protocolCheckBox;
    private String keyId = "";
    /**
     * Reset to 60 each time a code request succeeds and counted down by countdownHandler; the two
     * share this field, so a new successful request restarts the count.
     */
    private int countdownSeconds = 60;
    private LinearLayout protocolLayout;
    private TextView countryCodeView,areaCodeView;
    private ImageView clearPhoneButton, clearCodeButton;
    /**
     * Kept in a four-character form with two leading characters that onActivityResult strips for
     * display, e.g. "0086" is shown as "+86".
     */
    private String countryNumber = "0086";
    private int needMailCheck = -1;

    /**
     * The phone extra is only added when non-empty, so initData leaves phoneNumber null in that
     * case; with isClearTop set, the new screen starts a fresh task and becomes its only activity.
     */
    public static void start(Activity context, int mode, String phone, boolean isClearTop) {
        Intent intent = new Intent(context, LoginVerifyPhoneActivity.class);
        intent.putExtra("mode", mode);
        if (!TextUtils.isEmpty(phone))
            intent.putExtra("phoneNumber", phone);
        if (isClearTop)
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
        // Must follow startActivity so the slide-in animation applies to this transition.
        context.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    /**
     * Does nothing to the text when phone is empty but still resets the get-code button to its
     * enabled default look, so calling it twice keeps the first non-empty value unless the second
     * is also non-empty.
     */
    private void fillPhone(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            phoneInput.setText(phone);
            // Puts the caret after the last digit so the user can keep typing or delete from the
            // end.
            phoneInput.setSelection(phoneInput.getText().length());
        }
        phoneInput.requestFocus();
        getCodeButton.setEnabled(true);
        getCodeButton.setClickable(true);
        getCodeButton.setText(R.string.register_getcode);
        getCodeButton.setBackgroundResource(R.drawable.btn_bg);
    }

    /**
     * Must run before initData, which reads titleView, registerButton, protocolLayout and
     * unableGetCodeView and would fail on null views otherwise.
     */
    private void initViews() {

        areaCodeView= findViewById(R.id.area_code);

        ImageView backView = (ImageView) findViewById(R.id.iv_go_back);
        // The back arrow is hidden, but its click still routes to onBackPressed through onClick if
        // it is shown again.
        backView.setVisibility(View.GONE);
        backView.setOnClickListener(this);

        countryCodeView = findViewById(R.id.tv_country_code_value);
        countryCodeView.setOnClickListener(this);


        phoneInput = (EditText) findViewById(R.id.et_user_phone);
        codeInput = (EditText) findViewById(R.id.et_verify_code);

        clearPhoneButton = findViewById(R.id.register_user_phone_delete);
        clearPhoneButton.setOnClickListener(this);
        clearPhoneButton.setVisibility(View.GONE);
        clearCodeButton = findViewById(R.id.register_code_delete);
        clearCodeButton.setOnClickListener(this);
        clearCodeButton.setVisibility(View.GONE);

        // Watchers and focus listeners together control the two clear buttons, which start hidden.
        phoneInput.addTextChangedListener(phoneTextWatcher);
        phoneInput.setOnFocusChangeListener(phoneFocusListener);
        codeInput.addTextChangedListener(codeTextWatcher);
        codeInput.setOnFocusChangeListener(codeFocusListener);


        titleView = (TextView) findViewById(R.id.tv_title_text);
        getCodeButton = (Button) findViewById(R.id.btn_getcode);
        registerButton = (Button) findViewById(R.id.btn_register);
        protocolCheckBox = (CheckBox) findViewById(R.id.cb_use_protocol);
        TextView userReadView = (TextView) findViewById(R.id.login_use_protocol);
        // The protocol text is a string resource containing HTML markup, rendered here as styled
        // text.
        userReadView.setText(Html.fromHtml(getString(R.string.user_read_protocol)));
        protocolLayout = (LinearLayout) findViewById(R.id.use_protocol);
        unableGetCodeView = (TextView) findViewById(R.id.tv_unable_get_code);
        unableGetCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogUtils.getInstance().showHowToGetCodeDialog(LoginVerifyPhoneActivity.this);
            }
        });
        TextView skipView = (TextView) findViewById(R.id.tv_title_right);
        skipView.setVisibility(View.VISIBLE);
        skipView.setText(R.string.skip);
        skipView.setTextColor(getResources().getColor(R.color.theme_color));
        skipView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the skip time in preferences before leaving, so the value is written
                // even though the user never logs in.
                PreferenceStore.getInstance().getPreferences().putLong("key_first_start_app_time", System.currentTimeMillis());
                goToHomePage();
            }
        });
    }

    /**
     * Intent extras override the field defaults only when present; mode then selects titles, which
     * helper views are visible and where the unable-to-get-code hint sits.
     */
    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.hasExtra("phoneNumber"))
                phoneNumber = intent.getStringExtra("phoneNumber");
            if (intent.hasExtra("mode"))
                mode = intent.getIntExtra("mode", 1);
            if (intent.hasExtra("needMailCheck"))
                needMailCheck = intent.getIntExtra("needMailCheck", -1);
        }
        RelativeLayout.LayoutParams layoutParams;
        // The cast requires unableGetCodeView to live inside a RelativeLayout; the rules added
        // below position it relative to its siblings.
        layoutParams = (RelativeLayout.LayoutParams) unableGetCodeView.getLayoutParams();

        if (mode == 1) {
            titleView.setText(R.string.title_login);
            registerButton.setText(R.string.title_login);
            // The stored login phone is filled first and the intent phone second; because
            // fillPhone skips empty input, an intent phone wins when present and the stored one
            // remains otherwise.
            String phone = PreferenceStore.getInstance().getPreferences().getString("key_login_phone", "");
            fillPhone(phone);
            protocolLayout.setVisibility(View.GONE);
            unableGetCodeView.setVisibility(View.GONE);

            // Places the hint under the submit button in login mode, though it is hidden on the
            // line above.
            layoutParams.addRule(RelativeLayout.BELOW, R.id.btn_register);
            unableGetCodeView.setLayoutParams(layoutParams);
            fillPhone(phoneNumber);
            // Clears any previous login state each time the screen opens in login or binding mode;
            // recovery mode leaves it untouched.
            LoginStateManager.getInstance().clearLoginState();
        }else if(mode == 3){//绑定手机号
            titleView.setText(R.string.title_verify_phone);
            registerButton.setText(R.string.sure);
            protocolLayout.setVisibility(View.GONE);
            // Only the clickable flag changes here; the number is still filled from the intent.
            phoneInput.setClickable(false);
            unableGetCodeView.setVisibility(View.GONE);
            fillPhone(phoneNumber);
            LoginStateManager.getInstance().clearLoginState();
        } else {
            titleView.setText(R.string.title_getback_password);
            registerButton.setText(R.string.sure);
            protocolLayout.setVisibility(View.GONE);
            unableGetCodeView.setVisibility(View.VISIBLE);

            // In recovery mode the hint is visible and pinned to the bottom of the parent layout.
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            unableGetCodeView.setLayoutParams(layoutParams);
            fillPhone(phoneNumber);
        }
    }


    /**
     * Validates the input, shows a loading dialog and sends the phone and code for verification;
     * the result arrives in VerifyCallback with type 2.
     */
    private void submitRegister() {
        // The protocol checkbox must be ticked only in login mode; other modes skip this check.
        if (mode == 1 && !protocolCheckBox.isChecked()) {
            ToastUtils.showLongToast(this, getString(R.string.user_to_read_protocol));
            return;
        }
        String phone = phoneInput.getText().toString().trim();
        String code = codeInput.getText().toString().trim();

        // Stored in a field rather than a local because the verification callback and
        // onActivityResult read it after this method returns.
        formattedPhone = StringUtils.getFormatNumber(phone);
        if (TextUtils.isEmpty(formattedPhone) || TextUtils.isEmpty(code)) {
            ToastUtils.showLongToast(this, getString(R.string.phone_verify_empty_notice));
            return;
        }
        LoadingDialogManager.getInstance().showLoading(getString(R.string.loging));
        // Blocks a second submission while the request is pending; both onFailure and onSuccess
        // make the button clickable again.
        registerButton.setClickable(false);
        // 进行注册或登陆操作
        UserApi.verifyCode(countryNumber, formattedPhone, code, new VerifyCallback(2));
    }

    private void goToHomePage() {
        ARouter.getInstance().build("/newshieldime/activity/homepage").navigation();
        // finish removes this screen so back from the home page does not return to it.
        finish();
        applyTransitionAnimation();
    }



    /**
     * Saves the verified phone through LoginStateManager before leaving, so it is recorded even
     * though this activity finishes.
     */
    public void onVerifyPassed() {
        LoginStateManager.getInstance().setLoginPhone(formattedPhone);
        goToHomePage();
    }


    /**
     * One class serves both requests: type 1 handles the code-request result and type 2 the
     * verification result; any other type only dismisses the loading dialog and re-enables the
     * submit button.
     */
    class VerifyCallback extends SimpleObserver<Map<String,String>> {
        private int type;

        public VerifyCallback(int type) {
            this.type = type;
        }

        @Override
        protected void onFailure(Throwable e) {
            // Restores both buttons because the failure may belong to either request type.
            registerButton.setClickable(true);
            getCodeButton.setEnabled(true);
            getCodeButton.setClickable(true);
            Logger.logError("LoginVerifyPhoneActivity", "VerifyPhoneCallBack", "e.getMessage(): " + e.getMessage());
            LoadingDialogManager.getInstance().dismissLoading();
            ToastUtils.showLongToast(LoginVerifyPhoneActivity.this,e.getMessage());

        }

        @Override
        protected void onSuccess(XindunResponse<Map<String,String>> responseBean) {
            LoadingDialogManager.getInstance().dismissLoading();
            registerButton.setClickable(true);
            Logger.logInfo("LoginVerifyPhoneActivity", "VerifyPhoneCallBack", "type: " + type);
            Logger.logInfo("LoginVerifyPhoneActivity", "VerifyPhoneCallBack", "responseBean: " + responseBean.toString());

            if (type == 1) {
                try {
                    LoginReporter.reportRequestCodeResult(responseBean.getCode(), "");
                    // A response code of 1 is treated as success; any other code shows the server
                    // message, or a default one when that message is empty.
                    if (responseBean.getCode()==1) {
                        getCodeButton.setEnabled(false);
                        getCodeButton.setClickable(false);
                        // The phone field is locked while a code is outstanding so the verified
                        // number cannot change under the countdown.
                        phoneInput.setEnabled(false);
                        codeInput.requestFocus();
                        getCodeButton.setBackgroundResource(R.drawable.login_btn_disable);
                        // The first tick runs one second later and shows 60 again, then counts 59,
                        // 58 and so on; the tick that shows 0 decrements to -1 and resets the
                        // button, so it stays disabled for about 61 seconds.
                        countdownSeconds = 60;
                        getCodeButton.setText(String.format(getString(R.string.verify_code_notice), countdownSeconds));
                        Message msg = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(msg, 1000L);
                    } else {
                        // Only clickability is restored here; the loading dialog was already
                        // dismissed at the top of onSuccess.
                        getCodeButton.setClickable(true);
                        String error = getString(R.string.get_verify_code_fail);
                        String serverError = responseBean.getMsg();
                        if (!TextUtils.isEmpty(serverError)) {
                            error = serverError;
                        }
                        ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    // A thrown exception is reported with code -1 and the exception message, and
                    // the button returns to its enabled look so the user can retry.
                    LoginReporter.reportRequestCodeResult( -1, e.getMessage());
                    getCodeButton.setEnabled(true);
                    getCodeButton.setClickable(true);
                    getCodeButton.setBackgroundResource(R.drawable.btn_bg);
                    ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, getString(R.string.get_verify_code_fail));
                }
            } else if (type == 2) {
                try {
                    Logger.logDebug("verifyCodeCallback", "===========-----------===","");
                    if (responseBean.getCode()==1) {
                        // If no formatted phone was recorded, a successful response does nothing
                        // beyond dismissing the loading dialog.
                        if (!TextUtils.isEmpty(formattedPhone)) {
                            Logger.logDebug("verifyCodeCallback", "===========-----------===","1");
                            if (mode == 3) {
                                // Uses elapsedRealtime, time since boot, so the stored value does
                                // not follow wall-clock changes and restarts from zero after a
                                // reboot.
                                PreferenceStore.getInstance().getPreferences().putLong("login_last_time", SystemClock.elapsedRealtime());
                                onVerifyPassed();
                            } else if (mode == 1) {
                                if (codeInput != null) {
                                    codeInput.setText("");
                                }
                                // A null data map would throw here; the catch below turns that
                                // into the generic operation-failed toast with no navigation.
                                Map<String, String> userInfoObj = responseBean.getData();
                                Map<String, String> updateMap = new HashMap<>();
                                if (userInfoObj.containsKey("nickName")) {
                                    updateMap.put("key_login_name", userInfoObj.get("nickName"));
                                }
                                if (userInfoObj.containsKey("headPortraitPath")) {
                                    updateMap.put("key_login_head", userInfoObj.get("headPortraitPath"));
                                }
                                if (userInfoObj.containsKey("userId")) {
                                    updateMap.put("user_login_id", userInfoObj.get("userId"));
                                }
                                // The stored phone is re-read and re-formatted from the input
                                // field; initData later fills it back in login mode.
                                updateMap.put("key_login_phone", StringUtils.getFormatNumber(phoneInput.getText().toString().trim()));
                                PreferenceStore.getInstance().getPreferences().putAll(updateMap);
                                onVerifyPassed();
                            } else {
                                Logger.logDebug("verifyCodeCallback", "===========-----------===","2");
                                if (codeInput != null) {
                                    codeInput.setText("");
                                }
                                // Non-login, non-binding modes continue to the password step with
                                // the selected area code, the verified phone and keyId.
                                LoginSetPasswordActivity.startWithAreaCode(LoginVerifyPhoneActivity.this, mode, countryNumber,
                                        formattedPhone, keyId);
                            }
                        }
                    } else {
                        String error = getString(R.string.operation_fail);
                        String serverError = responseBean.getMsg();
                        if (!TextUtils.isEmpty(serverError)) {
                            error = serverError;
                        }
                        ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, error);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, getString(R.string.operation_fail));
                }
            }
        }
    }

    @SuppressLint("HandlerLeak")
    private Handler countdownHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Only message 1, the one-second tick, is handled; any other message is ignored.
            switch (msg.what) {
                case 1:
                    getCodeButton.setText(String.format(
                            getString(R.string.verify_code_notice), countdownSeconds));
                    countdownSeconds--;
                    // Rescheduling stops once the count goes below zero, which ends the loop and
                    // restores the button, its background and the phone field.
                    if (countdownSeconds >= 0) {
                        // 获取验证码的时间间隔是1分钟
                        Message newMsg = countdownHandler.obtainMessage(1);
                        countdownHandler.sendMessageDelayed(newMsg, 1000L);
                    } else {
                        getCodeButton.setEnabled(true);
                        getCodeButton.setClickable(true);
                        phoneInput.setEnabled(true);
                        getCodeButton.setBackgroundResource(R.drawable.btn_bg);
                        getCodeButton.setText(getString(R.string.register_getcode));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    /**
     * The clear button appears on focus only when the field already has text, and hides whenever
     * focus leaves.
     */
    private View.OnFocusChangeListener phoneFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearPhoneButton.setVisibility(View.GONE);
            } else {
                int phoneNum = phoneInput.getText().toString().length();
                if (phoneNum > 0) {
                    clearPhoneButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private TextWatcher phoneTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the phone clear button whenever text is non-empty and hides it when emptied,
            // including after the clear button sets empty text.
            if (s != null && s.length() != 0) {
                clearPhoneButton.setVisibility(View.VISIBLE);
            } else {
                clearPhoneButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Nothing to do here
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing to do here
        }

    };

    /**
     * Same rule as the phone field, applied to the code field and its clear button.
     */
    private View.OnFocusChangeListener codeFocusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                clearCodeButton.setVisibility(View.GONE);
            } else {
                int codeNum = codeInput.getText().toString().length();
                if (codeNum > 0) {
                    clearCodeButton.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private TextWatcher codeTextWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Mirrors the phone watcher for the code field's clear button.
            if (s != null && s.length() != 0) {
                clearCodeButton.setVisibility(View.VISIBLE);
            } else {
                clearCodeButton.setVisibility(View.GONE);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
            // Nothing to do here
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Nothing to do here
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews, whose findViewById calls would return null
        // otherwise.
        setContentView(R.layout.activity_register);
        initViews();
        initData();
    }


    @Override
    protected void onStop() {
        super.onStop();
        // Posts an OnHomeClickEvent each time the screen stops, including when it navigates to the
        // home page or the password step.
        PreferenceStore.getInstance().postEvent(new OnHomeClickEvent());
    }

    @Override
    protected void onDestroy() {
        // Dropping pending ticks stops the countdown from updating the button after the screen is
        // destroyed.
        countdownHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 101 carries the chosen country; the area label built here is what the get-code
        // check compares with "+86".
        if(requestCode == 101&&resultCode ==RESULT_OK){
            String countryName = data.getStringExtra("countryName");
            countryNumber= data.getStringExtra("countryNumber");
            countryCodeView.setText(countryName);
            // substring(2) drops the first two characters, e.g. "0044" becomes "+44", so the
            // returned number must have at least two characters.
            areaCodeView.setText("+"+countryNumber.substring(2,countryNumber.length()));
        }else if(requestCode == 201&&resultCode ==RESULT_OK){
            // This local keyId shadows the field and is passed on with the current country number
            // and the phone stored by submitRegister.
            String keyId = data.getStringExtra("keyId");
            LoginSetPasswordActivity.startWithAreaCode(LoginVerifyPhoneActivity.this, mode, countryNumber,formattedPhone,keyId);
        }



    }

    @Override
    public void onClick(View v) {
        // Dispatches every click registered with this activity by view id; the unable-to-get-code
        // and skip views use their own listeners instead.
        int id = v.getId();
        if (id == R.id.register_user_phone_delete) {
            if (phoneInput != null) {
                phoneInput.setText("");
            }
        } else if (id == R.id.register_code_delete) {
            if (codeInput != null) {
                codeInput.setText("");
            }
        } else if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.login_use_protocol) {
            // Any language other than Chinese is sent as English in the protocol page's query.
            String language = getResources().getConfiguration().locale.getLanguage();
            if(!"zh".equals(language)){
                language="en";
            }
            Intent intent = new Intent(this, LoginWebViewActivity.class);
            intent.putExtra("url", "http://203.0.113.10:8101/oauth/privacyProtocol?language="+language);
            startActivity(intent);
            applyTransitionAnimation();
        } else if (id == R.id.btn_getcode) {
            String phone = phoneInput.getText().toString().trim();

            // Formatting happens before the empty check, so input the formatter reduces to empty
            // is rejected as a missing phone.
            String formatPhone= StringUtils.getFormatNumber(phone);
            if (TextUtils.isEmpty(formatPhone)) {
                ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, getString(R.string.phone_empty));
                return;
            }
            String area =areaCodeView.getText().toString().trim();

            // The mainland mobile pattern is checked only when the displayed area code is +86;
            // other regions skip format validation.
            if (area.equalsIgnoreCase("+86")&&!RegexUtil.isMainlandMobile(formatPhone)) {
                ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, getString(R.string.phone_format_error));
                return;
            }
            LoadingDialogManager.getInstance().showLoading(getString(R.string.verify_code_loading));
            // Prevents duplicate requests until VerifyCallback with type 1 restores the button or
            // starts the countdown.
            getCodeButton.setClickable(false);
            LoginReporter.reportRequestCode(mode, formatPhone);
            UserApi.requestVerifyCode(countryNumber, formatPhone, mode, new VerifyCallback(1));
        } else if (id == R.id.btn_register) {
            submitRegister();
        } else if (id == R.id.tv_country_code_value) {
        }
    }
}
