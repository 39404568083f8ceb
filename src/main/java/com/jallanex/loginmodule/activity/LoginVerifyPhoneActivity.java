/*
 * Runs a phone-number and SMS-code screen in one of three modes picked by the launching intent:
 * login, safety verification or password recovery. The get-code button asks UserApi for a code,
 * and mHandler then counts down once a second before the button works again. The submit button
 * sends phone and code, and VerifyPhoneCallBack picks the next step by mode: store profile fields
 * and open the home page, or go on to password setting. Huawei, QQ and WeChat sign-ins end in
 * OtherLoginObserver, which shares mNumber, nickname, isNeedBind and diciListStr with the phone
 * path before toMainImeActivity routes to binding or home.
 */
package com.jallanex.loginmodule.activity;

import android.support.v4.app.ActivityCompat;
import com.umeng.socialize.bean.SHARE_MEDIA;
import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.text.Editable;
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
import android.widget.Toast;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.loginmodule.manager.UserInfoManager;
import com.jallanex.loginmodule.ui.LoginCountryActivity;
import com.jallanex.loginmodule.ui.LoginSetPasswordActivity;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.newshieldimebase.utils.RegexUtil;
import com.jallanex.newshieldimebase.utils.floatpermission.DialogUtils;
import com.jallanex.newshieldimebase.utils.floatpermission.rom.RomUtils;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.hwid.handler.SignInHandler;
import com.huawei.hms.support.api.hwid.SignInHuaweiId;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.DeviceUtils;
import unnamed.ListenerBaseActivity;
import unnamed.LoadingDialogManager;
import unnamed.R;
import unnamed.UserApi;

/**
 * 登陆页面
 */
@Route(path = "/loginmodule/activity/loginpage")
public class LoginVerifyPhoneActivity extends ListenerBaseActivity implements View.OnClickListener {
    /**
     * Request code for LoginCountryActivity; onActivityResult only reads the picked country when
     * this code comes back with RESULT_OK.
     */
    public static final int START_ACTIVITY_COUNTRY_CODE = 101;
    public static final int START_ACTIVITY_MAIL_CHECK = 201;
    /**
     * Mode values read by initData, onNext and VerifyPhoneCallBack. initData lays out any value
     * other than 1 or 3 as password recovery.
     */
    public static final int MODE_REGISTER = 1;
    public static final int MODE_SETPSW = 2;
    public static final int MODE_VERIFY_SAFETY = 3;

    /**
     * Intent extra keys written by the two startActivity helpers and read back in initData.
     */
    public static final String KEY_MODE = "mode";
    public static final String KEY_PHONE_NUMBER = "phoneNumber";
    public static final String KEY_NEED_MAIL_CHECK = "needMailCheck";
    public static final String KEY_NEED_SUBMIT_PUBLICKEY = "needSubmitPublicKey";

    private TextView titleText;
    private EditText mEtUserPhone, mEtVerifyCode;
    private LinearLayout mLLProtocol;  // 协议
    private CheckBox mCheckBoxProtocol;   // 勾选协议
    /**
     * Stays MODE_REGISTER when the launching intent carries no mode extra.
     */
    private int currentMode = MODE_REGISTER;
    private Button getCode, submit;
    private ImageView mUserPhoneDelete, mVerifyCodeDelete;
    private String id = "";
    /**
     * Seconds left in the get-code countdown. It is reset to 60 on each successful code request
     * and lowered by mHandler on each tick.
     */
    private int getCodeTime = 60;
    private TextView mTvAreaCode, mTvCountryCode;
    /**
     * Country number sent with every code, login and check request. onActivityResult replaces it
     * and drops its first two characters for the area label, so "0086" is shown as "+86".
     */
    private String mCountryNumber = "0086";
    /**
     * Holds -1 when the intent has no KEY_NEED_MAIL_CHECK extra.
     */
    private int needMailCheck = -1;
    private String intentNumber; //上个界面传过来的手机号
    /**
     * Set from the phone field in onNext and overwritten with the server's phone by
     * OtherLoginObserver. toMainImeActivityForLogin hands it to onLoginOK.
     */
    private String mNumber;    //本界面的手机号

    /**
     * Only a third-party login whose account has an empty phone sets this to true. It sends the
     * user to LoginBindPhoneActivity instead of the home page.
     */
    private boolean isNeedBind = false;

    private LinearLayout llHuawei;
    TextView tvUnableGetCode;
    ImageView imageViewHuawei, imageViewQQ, imageViewWeixin;


    /**
     * Filled by whichever sign-in answered last. A phone login also overwrites nickname, and
     * nickname is what onLoginOK stores.
     */
    private String nickname;
    private String openid;
    private String uid;
    /**
     * The server's dicList string, passed to the home page as the "dictList" extra. It stays empty
     * when no login returned one.
     */
    String diciListStr = "";

    @Override
    protected void onCreate(Bundle saveInstance) {
        super.onCreate(saveInstance);
        setContentView(R.layout.activity_register);
        // Asks for runtime permissions with request code 123. The request is asynchronous, so the
        // screen goes on building without waiting for the user's answer.
        ActivityCompat.requestPermissions(this, new String[]{
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CALL_PHONE,
                Manifest.permission.READ_LOGS,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.SET_DEBUG_APP,
                Manifest.permission.SYSTEM_ALERT_WINDOW,
                Manifest.permission.GET_ACCOUNTS,
                Manifest.permission.WRITE_APN_SETTINGS}, 123);
        // initView must run first: initData reads tvUnableGetCode's layout params and sets text on
        // views that initView looks up.
        initView();
        initData();
    }

    private void initView() {
        mTvAreaCode = findViewById(R.id.area_code);
        ImageView back = findViewById(R.id.iv_go_back);
        // The back arrow is wired to onBackPressed but hidden, so this screen shows no back
        // control of its own.
        back.setVisibility(View.GONE);
        back.setOnClickListener(this);
        mTvCountryCode = findViewById(R.id.tv_country_code_value);
        mTvCountryCode.setOnClickListener(this);
        mEtUserPhone = findViewById(R.id.et_user_phone);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mUserPhoneDelete = findViewById(R.id.register_user_phone_delete);
        mUserPhoneDelete.setOnClickListener(this);
        mUserPhoneDelete.setVisibility(View.GONE);
        mVerifyCodeDelete = findViewById(R.id.register_code_delete);
        mVerifyCodeDelete.setOnClickListener(this);
        mVerifyCodeDelete.setVisibility(View.GONE);
        mEtUserPhone.addTextChangedListener(mUserTextWatcher);
        mEtUserPhone.setOnFocusChangeListener(focusChangeListener);
        mEtVerifyCode.addTextChangedListener(mCodeTextWatcher);
        mEtVerifyCode.setOnFocusChangeListener(codeFocusChangeListener);
        titleText = findViewById(R.id.tv_title_text);
        getCode = findViewById(R.id.btn_getcode);
        submit = findViewById(R.id.btn_register);
        mCheckBoxProtocol = findViewById(R.id.cb_use_protocol);
        LinearLayout protocolCheckArea = findViewById(R.id.login_use_protocol);
        mLLProtocol = findViewById(R.id.use_protocol);
        mLLProtocol.setOnClickListener(this);
        protocolCheckArea.setOnClickListener(this);


        // Connects the Huawei HMS agent when the screen is built so the later Huawei sign-in can
        // use it. The connect result is only logged.
        HMSAgent.connect(this, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                Logger.logError("zhangsan", "HMSAgent onResult", "HMS connect end:" + rst);
            }
        });

        imageViewHuawei = findViewById(R.id.iv_logo_huawei);
        llHuawei = findViewById(R.id.ll_huawei);
        // The Huawei entry is made visible only on a Huawei ROM; elsewhere it keeps the visibility
        // the layout gives it.
        if (RomUtils.checkIsHuaweiRom())
            llHuawei.setVisibility(View.VISIBLE);


        imageViewHuawei.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Passing true lets HMS show its authorization screen when the account has not yet
                // granted access.
                signIn(true);
            }
        });

        imageViewQQ = findViewById(R.id.iv_logo_QQ);
        imageViewQQ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // QQ and WeChat both go through the Umeng share API, and authListener receives
                // their answers.
                singByUmeng(SHARE_MEDIA.QQ);
            }
        });

        imageViewWeixin = findViewById(R.id.iv_logo_weixin);
        imageViewWeixin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                singByUmeng(SHARE_MEDIA.WEIXIN);
            }
        });

        tvUnableGetCode = findViewById(R.id.tv_unable_get_code);
        tvUnableGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.getInstance().showHowToGetCodeDialog(LoginVerifyPhoneActivity.this);
            }
        });

        // The right-hand title text is turned into a skip button that leaves without logging in.
        TextView textView = findViewById(R.id.tv_title_right);
        textView.setVisibility(View.VISIBLE);
        textView.setText(R.string.skip);
        textView.setTextColor(getResources().getColor(R.color.theme_color));
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Stores the current time as the first-start time, then navigates. isNeedBind is
                // normally still false here, so the home page opens.
                LocalRepository.getInstance().getSPManager().commitLong("key_first_start_app_time", System.currentTimeMillis());
                toMainImeActivity();
            }
        });
    }

    private void initData() {
        Intent intent = getIntent();
        if (intent != null) {
            // Each extra is read only when present, so field defaults (null phone, MODE_REGISTER,
            // -1) survive a bare intent.
            if (intent.hasExtra(KEY_PHONE_NUMBER))
                intentNumber = intent.getStringExtra(KEY_PHONE_NUMBER);
            if (intent.hasExtra(KEY_MODE))
                currentMode = intent.getIntExtra(KEY_MODE, 1);
            if (intent.hasExtra(KEY_NEED_MAIL_CHECK))
                needMailCheck = intent.getIntExtra(KEY_NEED_MAIL_CHECK, -1);
        }

        // The cast requires tvUnableGetCode's parent to be a RelativeLayout. The rules added below
        // position it per mode.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tvUnableGetCode.getLayoutParams();

        if (currentMode == MODE_REGISTER) {
            titleText.setText(R.string.title_login);
            submit.setText(R.string.title_login);

            // Prefills the phone from the last saved login phone, and from the device's own number
            // when none is saved.
            String phone = LocalRepository.getInstance().getSPManager().getString("key_login_phone", "");
            if (StringUtils.isNullOrEmpty(phone))
                phone = DeviceUtils.getPhoneNumber(this);

            if (!StringUtils.isNullOrEmpty(phone) && RegexUtil.isMobileSimple(phone)) {
                // A number containing "+" loses its first three characters, so "+86" followed by
                // 11 digits becomes the 11 digits alone.
                if (phone.contains("+"))
                    phone = phone.substring(3, phone.length());
                setLoginInfo(phone);
            }

            tvUnableGetCode.setVisibility(View.GONE);
            layoutParams.addRule(RelativeLayout.BELOW, R.id.btn_register);
            tvUnableGetCode.setLayoutParams(layoutParams);

            // Runs after the prefill. An empty intentNumber only moves focus, so the prefilled
            // number stays; a non-empty one replaces it.
            setLoginInfo(intentNumber);
            // Entering login or safety verification logs out the current user; password recovery
            // does not.
            UserInfoManager.getInstance().onLogoutOK();
        } else if (currentMode == MODE_VERIFY_SAFETY) {
            titleText.setText(R.string.title_verify_phone);
            submit.setText(R.string.sure);
            mLLProtocol.setVisibility(View.GONE);
            mEtUserPhone.setClickable(false);

            tvUnableGetCode.setVisibility(View.GONE);

            setLoginInfo(intentNumber);
            UserInfoManager.getInstance().onLogoutOK();
        } else {
            titleText.setText(R.string.title_getback_password);
            submit.setText(R.string.sure);
            mLLProtocol.setVisibility(View.GONE);

            tvUnableGetCode.setVisibility(View.VISIBLE);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            tvUnableGetCode.setLayoutParams(layoutParams);

            setLoginInfo(intentNumber);
        }
    }


    /**
     * Shows a loading dialog and asks HMS to sign in. On result 0 with an account, it sends uid,
     * open id, display name, login type "2", photo URL and the current time to otherLogin, and
     * OtherLoginObserver continues from there.
     */
    private void signIn(boolean hasRequestPermission) {
        LoadingDialogManager.getInstance().showLoading(getString(R.string.loging));
        boolean isUseAuthorizationActivity = hasRequestPermission;
        HMSAgent.Hwid.signIn(isUseAuthorizationActivity, new SignInHandler() {
            @Override
            public void onResult(int i, SignInHuaweiId signInHuaweiId) {
                if (i == 0 && signInHuaweiId != null) {
                    Logger.logError("zhangsan", "HMSAgent onResult", "signIn successful=========");
                    nickname = signInHuaweiId.getDisplayName();
                    openid = signInHuaweiId.getOpenId();
                    uid = signInHuaweiId.getUid();

                    UserApi.otherLogin(signInHuaweiId.getUid(), signInHuaweiId.getOpenId(), signInHuaweiId.getDisplayName(), "2",
                            signInHuaweiId.getPhotoUrl(), String.valueOf(System.currentTimeMillis()), new OtherLoginObserver());
                    LoadingDialogManager.getInstance().dismissLoading();
                } else {
                    Logger.logError("zhangsan", "HMSAgent onResult", "signIn---error: " + i);
                    LoadingDialogManager.getInstance().dismissLoading();
                    // Any other result closes the dialog and shows the Huawei failure text
                    // followed by the numeric HMS result.
                    ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, getString(R.string.auth_fail_huawei) + ":" + i);
                }
            }
        });
    }

    /**
     * A non-empty phone fills the field and moves focus to the code box; otherwise the phone box
     * gets focus. Either way the get-code button is reset to its enabled default look.
     */
    private void setLoginInfo(String phone) {
        if (!TextUtils.isEmpty(phone)) {
            mEtUserPhone.setText(phone);
            mEtVerifyCode.requestFocus();
        } else {
            mEtUserPhone.requestFocus();
        }
        getCode.setEnabled(true);  //获取验证码按钮可用
        getCode.setClickable(true);
        getCode.setText(R.string.register_getcode);
        getCode.setBackgroundResource(R.drawable.btn_bg);
    }

    /**
     * The phone clear button shows only while the phone field has focus and text, and losing focus
     * always hides it.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                mUserPhoneDelete.setVisibility(View.GONE);
            } else {
                if (mEtUserPhone.getText().toString().length() > 0) {
                    mUserPhoneDelete.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Toggles the clear button on every edit, whether or not the field has focus.
     */
    private TextWatcher mUserTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() != 0) {
                mUserPhoneDelete.setVisibility(View.VISIBLE);
            } else {
                mUserPhoneDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };


    /**
     * Same focus rule as the phone field, applied to the code clear button.
     */
    private View.OnFocusChangeListener codeFocusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View v, boolean hasFocus) {
            if (!hasFocus) {
                mVerifyCodeDelete.setVisibility(View.GONE);
            } else {
                if (mEtVerifyCode.getText().toString().length() > 0) {
                    mVerifyCodeDelete.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    /**
     * Shows the code clear button while the code field has text and hides it when the field is
     * emptied.
     */
    private TextWatcher mCodeTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s != null && s.length() != 0) {
                mVerifyCodeDelete.setVisibility(View.VISIBLE);
            } else {
                mVerifyCodeDelete.setVisibility(View.GONE);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * Dispatches by view id. The social logos, help link and skip button have their own listeners
     * and never reach this method.
     */
    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.register_user_phone_delete) {
            if (mEtUserPhone != null) {
                mEtUserPhone.setText("");
            }
            // Clearing the phone also hands focus back to it so the user can retype at once.
            mEtUserPhone.requestFocus();
        } else if (i == R.id.register_code_delete) {
            if (mEtVerifyCode != null) {
                mEtVerifyCode.setText("");
            }
        } else if (i == R.id.iv_go_back) {
            onBackPressed();
        } else if (i == R.id.tv_country_code_value) {
            startActivityForResult(new Intent(this, LoginCountryActivity.class), START_ACTIVITY_COUNTRY_CODE);
        } else if (i == R.id.login_use_protocol) {
            // Opens the user agreement through the router's web-view page, with the address in the
            // "url" extra.
            ARouter.getInstance().build("/newshieldime/activity/webView").withString("url", "http://203.0.113.10/agreement").navigation();
        } else if (i == R.id.btn_getcode) {
            // getFormatNumber normalises the typed number before the empty check and the request
            // both use it.
            String phoneNumber = StringUtils.getFormatNumber(mEtUserPhone.getText().toString().trim());
            if (TextUtils.isEmpty(phoneNumber)) {
                ToastUtils.showLongToast(this, getString(R.string.phone_empty));
            } else {
                // The mainland mobile format is enforced only when the area label reads "+86";
                // other areas send any non-empty number.
                if (mTvAreaCode.getText().toString().trim().equalsIgnoreCase("+86") && !RegexUtil.isMainlandMobile(phoneNumber)) {
                    ToastUtils.showLongToast(this, getString(R.string.phone_format_error));
                } else {
                    LoadingDialogManager.getInstance().showLoading(getString(R.string.verify_code_loading));
                    // Passes currentMode with the request. Type 1 makes the callback start the
                    // countdown on success.
                    UserApi.getVerifyCode(mCountryNumber, phoneNumber, currentMode, new VerifyPhoneCallBack(1));
                }
            }
        } else if (i == R.id.btn_register) {
            onNext();
        }

    }

    private void onNext() {
        if (currentMode == MODE_REGISTER) {
            // Only the login mode requires the agreement box to be ticked before anything is sent.
            boolean isChecked = mCheckBoxProtocol.isChecked();
            if (!isChecked) {
                ToastUtils.showLongToast(this, getString(R.string.user_to_read_protocol));
                return;
            }
        }
        String numberStr = mEtUserPhone.getText().toString().trim();
        String verifyCodeStr = mEtVerifyCode.getText().toString().trim();
        // mNumber is stored here, before the request, because the type-2 callback reads it to
        // decide whether to continue.
        mNumber = StringUtils.getFormatNumber(numberStr);
        // An empty phone or an empty code shows one combined notice and sends nothing.
        if (TextUtils.isEmpty(mNumber) || TextUtils.isEmpty(verifyCodeStr)) {
            ToastUtils.showLongToast(this, getString(R.string.phone_verify_empty_notice));
        } else {
            LoadingDialogManager.getInstance().showLoading(getString(R.string.loging));
            // type 2 routes the reply to the login branch of VerifyPhoneCallBack. Password recovery
            // only checks the code: it logs nobody in.
            if (currentMode == MODE_SETPSW)
                UserApi.checkVerifyCode(mCountryNumber, mNumber, verifyCodeStr, new VerifyPhoneCallBack(2));
            else
                UserApi.phoneLogin(mCountryNumber, mNumber, verifyCodeStr, new VerifyPhoneCallBack(2));
        }
    }

    /**
     * When isTopActivity is true, NEW_TASK together with CLEAR_TASK discards the current task so
     * this screen starts as the root of a fresh one. An empty phone adds no extra, so initData
     * leaves intentNumber null.
     */
    public static void startActivity(Activity activity, int mode, String securitPhone, boolean isTopActivity) {
        Intent phoneVerifyActivityIntent = new Intent(activity, LoginVerifyPhoneActivity.class);
        phoneVerifyActivityIntent.putExtra(LoginVerifyPhoneActivity.KEY_MODE, mode);
        if (!TextUtils.isEmpty(securitPhone)) {
            phoneVerifyActivityIntent.putExtra(LoginVerifyPhoneActivity.KEY_PHONE_NUMBER, securitPhone);
        }
        if (isTopActivity) {
            phoneVerifyActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        activity.startActivity(phoneVerifyActivityIntent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    /**
     * Same launch, plus the needMailCheck extra and without the task flags.
     */
    public static void startActivity(Activity activity, int mode, String securitPhone, int needMailCheck) {
        Intent phoneVerifyActivityIntent = new Intent(activity, LoginVerifyPhoneActivity.class);
        phoneVerifyActivityIntent.putExtra(LoginVerifyPhoneActivity.KEY_MODE, mode);
        if (!TextUtils.isEmpty(securitPhone)) {
            phoneVerifyActivityIntent.putExtra(LoginVerifyPhoneActivity.KEY_PHONE_NUMBER, securitPhone);
        }
        phoneVerifyActivityIntent.putExtra(LoginVerifyPhoneActivity.KEY_NEED_MAIL_CHECK, needMailCheck);
        activity.startActivity(phoneVerifyActivityIntent);
        activity.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The picker returns a name and a number. The number's first two characters are dropped
        // for the label, so "0086" shows "+86".
        if (requestCode == START_ACTIVITY_COUNTRY_CODE && resultCode == Activity.RESULT_OK) {
            String countryName = data.getStringExtra("countryName");
            mCountryNumber = data.getStringExtra("countryNumber");
            mTvCountryCode.setText(countryName);
            mTvAreaCode.setText("+" + mCountryNumber.substring(2, mCountryNumber.length()));
        }
        // Every result, the country picker's included, is forwarded to UMShareAPI so a pending QQ
        // or WeChat authorization can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }


    /**
     * Records the login with mNumber and nickname before leaving, so both must be set by the
     * preceding success handler.
     */
    public void toMainImeActivityForLogin() {
        // For third-party logins mNumber is the phone the server answered.
        UserInfoManager.getInstance().onLoginOK(mNumber, nickname);
        toMainImeActivity();
    }

    /**
     * Opens the bind screen or the home page, then finishes so that back does not return to this
     * screen.
     */
    private void toMainImeActivity() {
        if (isNeedBind){
            startActivity(new Intent(this, LoginBindPhoneActivity.class));
        }else {
            ARouter.getInstance().build("/newshieldime/activity/homepage").withString("dictList", diciListStr).navigation();
        }
        finish();
        onNextViewAnimation();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Each time the screen stops, an OnHomeClickEvent is posted through LocalRepository.
        LocalRepository.getInstance().postEvent(new OnHomeClickEvent());
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so mHandler does not touch this screen's views after
        // destruction. This runs before super.onDestroy.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }


    /**
     * type 1 handles the get-code request and type 2 the phone login (in set-password mode the code
     * check). On success any other value does nothing.
     */
    class VerifyPhoneCallBack extends SimpleObserver<Map<String, Object>> {
        private int type;

        public VerifyPhoneCallBack(int type) {
            this.type = type;
        }

        /**
         * Any request failure makes submit and get-code usable again and shows the throwable's
         * message as a toast.
         */
        @Override
        protected void onFailure(Throwable e) {
            submit.setClickable(true);
            getCode.setEnabled(true);
            getCode.setClickable(true);

            Logger.logError("LoginVerifyPhoneActivity", "VerifyPhoneCallBack", "e.getMessage(): " + e.getMessage());
            LoadingDialogManager.getInstance().dismissLoading();
            ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, e.getMessage());
        }

        @Override
        protected void onSuccess(XindunResponse<Map<String, Object>> xindunResponse) {
            // Closes the loading dialog and re-enables submit before branching on type. A server
            // code of 1 means success in both branches.
            LoadingDialogManager.getInstance().dismissLoading();
            submit.setClickable(true);
            Logger.logInfo("LoginVerifyPhoneActivity", "VerifyPhoneCallBack", "type: " + type);
            Logger.logInfo("LoginVerifyPhoneActivity", "VerifyPhoneCallBack", "responseBean: " + xindunResponse.toString());
            if (type == 1) {
                try {
                    // On success the phone field and get-code button are locked and the countdown
                    // starts at 60, with its first tick one second later.
                    if (xindunResponse.getCode() == 1) {
                        getCode.setEnabled(false); //获取验证码按钮不可用
                        getCode.setClickable(false);
                        mEtUserPhone.setEnabled(false); //获取验证码后不能修改手机号
                        mUserPhoneDelete.setVisibility(View.GONE);
                        mEtVerifyCode.requestFocus();
                        getCode.setBackgroundResource(R.drawable.login_btn_disable); //禁用的背景
                        getCodeTime = 60;
                        getCode.setText(String.format(getString(R.string.verify_code_notice), getCodeTime));
                        Message msg = mHandler.obtainMessage(1);
                        mHandler.sendMessageDelayed(msg, 1 * 1000);
                    } else {
                        getCode.setClickable(true);
                        String failReason = getString(R.string.get_verify_code_fail);
                        String msg = xindunResponse.getMsg();
                        if (!TextUtils.isEmpty(msg))
                            failReason = msg;
                        ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, failReason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, getString(R.string.get_verify_code_fail));
                }
            } else if (type == 2) {
                try {

                    Logger.logDebug("verifyCodeCallback", "===========-----------===", "");
                    if (xindunResponse.getCode() == 1) {
                        Map<String, Object> resultData = xindunResponse.getData();
                        // The nickname the server holds is what onLoginOK stores for this phone. The
                        // code check of a password recovery answers no data.
                        nickname = resultData == null ? null : (String) resultData.get("nickName");
                        Logger.logError("zhangsan", "OtherLoginObserver", "其他登录成功" + String.valueOf(xindunResponse.getData()));
                        // mNumber is set in onNext before every type-2 request. In set-password
                        // mode success goes on to setting the new password.
                        if (!TextUtils.isEmpty(mNumber)) {
                            Logger.logDebug("verifyCodeCallback", "===========-----------===", "1");
                            // Safety verification stores the user id only when it is non-empty,
                            // keeps dicList, and saves the login time as elapsedRealtime (time
                            // since boot), then clears isNeedBind so the home page opens.
                            if (currentMode == MODE_VERIFY_SAFETY) {
                                if (resultData.containsKey("userId") && !StringUtils.isNullOrEmpty((String) resultData.get("userId")))
                                    LocalRepository.getInstance().getSPManager().commitString("user_login_id", (String) resultData.get("userId"));
                                if (resultData.containsKey("dicList")) {
                                    diciListStr = (String) resultData.get("dicList");
                                }
                                LocalRepository.getInstance().getSPManager().commitLong("login_last_time", SystemClock.elapsedRealtime());
                                isNeedBind = false;
                                toMainImeActivityForLogin();
                            } else if (currentMode == MODE_REGISTER) {
                                if (mEtVerifyCode != null) {
                                    mEtVerifyCode.setText("");
                                }
                                Map<String, Object> map = new HashMap<>();
                                if (resultData.containsKey("nickName"))
                                    map.put("user_login_nick_name", resultData.get("nickName"));
                                if (resultData.containsKey("headPortraitPath"))
                                    map.put("key_login_head", resultData.get("headPortraitPath"));
                                if (resultData.containsKey("userId"))
                                    map.put("user_login_id", resultData.get("userId"));
                                if (resultData.containsKey("dicList")) {
                                    diciListStr = (String) resultData.get("dicList");
                                }
                                map.put("key_login_phone", StringUtils.getFormatNumber(mEtUserPhone.getText().toString().trim()));
                                LocalRepository.getInstance().getSPManager().commitList(map);
                                toMainImeActivityForLogin();
                            } else {
                                // Any other mode continues to password setting with the country
                                // number and the number the code was checked for.
                                Logger.logDebug("verifyCodeCallback", "===========-----------===", "2");
                                if (mEtVerifyCode != null) {
                                    mEtVerifyCode.setText("");
                                }
                                // The set-password screen's recovery mode (4), where resetPassword
                                // sets the new password.
                                LoginSetPasswordActivity.startWithAreaCode(LoginVerifyPhoneActivity.this, 4,
                                        mCountryNumber, mNumber, "");
                            }
                        }
                    } else {
                        String failReason = getString(R.string.operation_fail);
                        String msg = xindunResponse.getMsg();
                        if (!TextUtils.isEmpty(msg))
                            failReason = msg;
                        ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, failReason);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtils.showLongToast(LoginVerifyPhoneActivity.this, getString(R.string.operation_fail));
                }
            }

        }


    }


    /**
     * A message with what 1 is one countdown tick. It shows the current seconds and then
     * decrements: after a success it shows 60 and 60 again one second later, then 59 and so on,
     * and the tick that shows 0 drops the value to -1 and ends the countdown, roughly 61 seconds
     * in.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getCode.setText((String.format(getString(R.string.verify_code_notice), getCodeTime)));
                    getCodeTime--;
                    // Below zero, the get-code button, its look, the phone field and the clear
                    // button are restored; otherwise the next tick is scheduled one second out.
                    if (getCodeTime < 0) {
                        getCode.setEnabled(true);
                        getCode.setClickable(true);
                        mEtUserPhone.setEnabled(true);
                        getCode.setBackgroundResource(R.drawable.btn_bg);
                        getCode.setText(getString(R.string.register_getcode));
                        mUserPhoneDelete.setVisibility(View.VISIBLE);
                    } else {
                        Message messageAgain = mHandler.obtainMessage(1);
                        mHandler.sendMessageDelayed(messageAgain, 1000);
                    }
                    break;
                default:
                    break;
            }
        }
    };


    UMAuthListener authListener = new UMAuthListener() {
        @Override
        public void onStart(SHARE_MEDIA platform) {
            // Umeng calls this when authorization begins, so the loading dialog covers the whole
            // third-party flow.
            LoadingDialogManager.getInstance().showLoading(getString(R.string.loging));
        }

        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            // Joins every returned key and value, one per line, for the log.
            StringBuilder sb = new StringBuilder();
            for (String key : data.keySet()) {
                sb.append(key).append(" : ").append(data.get(key)).append("\n");
            }
            Logger.logError("zhangsan", "onComplete", "sb    " + sb);
            String strLoginType;
            // WEIXIN maps to login type "0" and any other platform to "1"; the Huawei path sends
            // "2".
            if (platform == SHARE_MEDIA.WEIXIN) {
                strLoginType = "0";
            } else {
                strLoginType = "1";
            }
            //调用登录
            nickname = data.get("name");
            openid = data.get("openid");
            uid = data.get("uid");
            UserApi.otherLogin(uid, openid, nickname, strLoginType,
                    data.get("iconurl"), data.get("expiration"), new OtherLoginObserver());
        }

        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            LoadingDialogManager.getInstance().dismissLoading();
            String platFormName = "";
            if (platform == SHARE_MEDIA.WEIXIN) {
                platFormName = "微信";
            } else {
                platFormName = "QQ";
            }

            // An error message containing "2008" shows an install hint naming the platform; any
            // other error shows a generic login failure.
            if (t.getMessage().contains("2008")) {
                Toast.makeText(mContext, "请先安装" + platFormName, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(mContext, "登录失败", Toast.LENGTH_SHORT).show();
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancelled authorization only closes the loading dialog.
            LoadingDialogManager.getInstance().dismissLoading();
        }
    };

    /**
     * Shared by the Huawei and Umeng paths. On server code 1 the payload is cast to a map of login
     * fields; any other code only closes the dialog.
     */
    class OtherLoginObserver<T> extends SimpleObserver<T> {
        @Override
        protected void onSuccess(XindunResponse<T> t) {
            LoadingDialogManager.getInstance().dismissLoading();
            if (t.getCode() == 1) {
                Logger.logError("zhangsan", "OtherLoginObserver", "其他登录成功" + t.getData());

                Map<String, Object> resultData = (Map) t.getData();

                // If the "phone" key is absent, mNumber keeps whatever it held before this login.
                if (resultData.containsKey("phone")) {
                    // The phone the account has ("" when none) is the one the login stores.
                    mNumber = (String) resultData.get("phone");
                    // An empty phone marks the account for binding, so toMainImeActivity opens
                    // LoginBindPhoneActivity instead of the home page.
                    if (StringUtils.isNullOrEmpty((String) resultData.get("phone"))) {
                        isNeedBind = true;
                    }
                }

                // The user id is committed only when present and non-empty, so an earlier stored
                // id is not blanked.
                if (resultData.containsKey("userId") && !StringUtils.isNullOrEmpty((String) resultData.get("userId"))) {
                    LocalRepository.getInstance().getSPManager().commitString("user_login_id", (String) resultData.get("userId"));
                }
                if (resultData.containsKey("dicList")) {
                    diciListStr = (String) resultData.get("dicList");
                }
                // Records the login through onLoginOK and then routes to the bind screen or the
                // home page.
                toMainImeActivityForLogin();
            }
        }

        @Override
        protected void onFailure(Throwable e) {
            // A failed third-party login only logs the message and closes the dialog; no toast is
            // shown.
            Logger.logError("zhangsan", "OtherLoginObserver", "其他登录失败  " + e.getMessage());
            LoadingDialogManager.getInstance().dismissLoading();
        }
    }

    /**
     * Asks Umeng for the platform's user info. The answer arrives in authListener and depends on
     * onActivityResult forwarding results to UMShareAPI.
     */
    private void singByUmeng(SHARE_MEDIA sharePlatform) {
        UMShareAPI.get(mContext).getPlatformInfo(this, sharePlatform, authListener);
    }
}
