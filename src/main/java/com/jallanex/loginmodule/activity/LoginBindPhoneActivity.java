/*
 * Runs the screen where a signed-in user binds a mobile number. The user enters the number and
 * requests an SMS code, then enters the code and submits. onClick checks the number and calls
 * UserApi. VerifyPhoneCallBack handles the code request: it locks the number field and starts a
 * countdown driven by mHandler. BindPhoneObserver handles the bind request. A successful bind
 * stores the number and first-start time, then opens the home page with any dicList the server
 * returned; skip opens it without storing a number.
 */
package com.jallanex.loginmodule.activity;

import unnamed.Logger;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.annotation.SuppressLint;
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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.loginmodule.manager.UserInfoManager;
import com.jallanex.newshieldimebase.eventbus.OnHomeClickEvent;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.newshieldimebase.utils.RegexUtil;
import com.jallanex.newshieldimebase.utils.floatpermission.DialogUtils;

import java.util.HashMap;
import java.util.Map;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.ListenerBaseActivity;
import unnamed.LoadingDialogManager;
import unnamed.R;
import unnamed.UserApi;

/**
 * Registered under this route path so it can be opened through ARouter by path rather than by
 * class.
 */
@Route(path = "/loginmodule/activity/binding")
public class LoginBindPhoneActivity extends ListenerBaseActivity implements View.OnClickListener {

    /**
     * Mode values are sent as the code type with each code request and choose the branch taken in
     * onNext and in the type 2 callback; only MODE_REGISTER requires the protocol checkbox.
     */
    public static final int MODE_REGISTER = 1;
    public static final int MODE_SETPSW = 2;
    public static final int MODE_VERIFY_SAFETY = 3;
    TextView tvUnableGetCode;
    private ImageView mUserPhoneDelete;
    private EditText mEtUserPhone;
    private ImageView mVerifyCodeDelete;
    private String intentNumber;
    private EditText mEtVerifyCode;
    private Button getCode;
    private TextView titleText;
    private int currentMode = MODE_REGISTER;
    private CheckBox mCheckBoxProtocol;
    private String id = "";
    /**
     * Seconds left on the get-code countdown; reset to 60 on each successful code request and
     * lowered by one on each handler tick.
     */
    private int getCodeTime = 60;
    private String mNumber;
    /**
     * Country prefix sent with every code request, next to a number that has passed
     * RegexUtil.isMainlandMobile.
     */
    private String mCountryNumber = "0086";
    private LinearLayout mLLProtocol;
    private Button submit;
    private int needMailCheck = -1;
    /**
     * Nickname cached by an earlier login; handed to onLoginOK together with the bound number.
     */
    private String nickname;

    /**
     * Dictionary list from a successful bind response; it stays null on skip or when the response
     * has no dicList, and is passed to the home page as the dictList extra.
     */
    String diciListStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initView, because initView finds every widget by id and
        // initData then uses those fields.
        setContentView(R.layout.activity_bind);
        initView();
        initData();
    }

    private void initView() {
        ImageView ivGoBack = findViewById(R.id.iv_go_back);
        // The back arrow is hidden, so the screen is left through skip, system back or a
        // successful bind.
        ivGoBack.setVisibility(View.GONE);
        ivGoBack.setOnClickListener(this);

        mEtUserPhone = findViewById(R.id.et_user_phone);
        mEtVerifyCode = findViewById(R.id.et_verify_code);
        mUserPhoneDelete = findViewById(R.id.register_user_phone_delete);
        mUserPhoneDelete.setOnClickListener(this);
        mUserPhoneDelete.setVisibility(View.GONE);
        mVerifyCodeDelete = findViewById(R.id.register_code_delete);
        mVerifyCodeDelete.setOnClickListener(this);
        mVerifyCodeDelete.setVisibility(View.GONE);
        // Watchers and focus listeners keep each delete icon shown only while its field has text.
        mEtUserPhone.addTextChangedListener(mUserTextWatcher);
        mEtUserPhone.setOnFocusChangeListener(focusChangeListener);
        mEtVerifyCode.addTextChangedListener(mCodeTextWatcher);
        mEtVerifyCode.setOnFocusChangeListener(codeFocusChangeListener);
        titleText = findViewById(R.id.tv_title_text);
        getCode = findViewById(R.id.btn_getcode);
        submit = findViewById(R.id.btn_register);
        mCheckBoxProtocol = findViewById(R.id.cb_use_protocol);
        TextView userProtocol = findViewById(R.id.login_use_protocol);
        // Html.fromHtml renders the protocol string resource, so any markup in it is shown styled.
        userProtocol.setText(Html.fromHtml(getString(R.string.user_read_protocol)));

        mLLProtocol = findViewById(R.id.use_protocol);

        nickname = LocalRepository.getInstance().getSPManager().getString("user_login_nick_name", "");
        tvUnableGetCode = findViewById(R.id.tv_unable_get_code);
        tvUnableGetCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DialogUtils.getInstance().showHowToGetCodeDialog(LoginBindPhoneActivity.this);
            }
        });

        TextView tvRight = findViewById(R.id.tv_title_right);
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setText(R.string.skip);
        tvRight.setTextColor(getResources().getColor(R.color.theme_color));
        tvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转首页: the signed-in account stays as it is, no phone is stored
                LocalRepository.getInstance().getSPManager().commitLong("key_first_start_app_time", System.currentTimeMillis());
                toMainImeActivity();

            }
        });
    }

    private void initData() {
        titleText.setText(R.string.title_bind_phone);
        submit.setText(R.string.sure);
        // Binding hides the protocol row, and the submit button reads as a confirm.
        mLLProtocol.setVisibility(View.GONE);

        setLoginInfo(intentNumber);

    }


    /**
     * 设置一些基本布局
     */
    private void setLoginInfo(String number) {
        // Puts focus on the number field and gives the get-code button its ready state, the same
        // state the countdown restores when it ends.
        mEtUserPhone.requestFocus();
        getCode.setEnabled(true);
        getCode.setClickable(true);
        getCode.setText(R.string.register_getcode);
        getCode.setBackgroundResource(R.drawable.btn_bg);
    }

    /**
     * Countdown driver: each what-1 message writes getCodeTime into the button, decrements it and
     * reposts itself one second later. From 60, the ticks show 60, 59 … 1; the tick that sees 0
     * drops it to -1 and restores the button, about 61 seconds after the request.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    getCode.setText(String.format(getString(R.string.verify_code_notice), getCodeTime));
                    getCodeTime--;
                    if (getCodeTime >= 0) {
                        Message message = mHandler.obtainMessage(1);
                        mHandler.sendMessageDelayed(message, 1000);
                    } else {
                        getCode.setEnabled(true);
                        getCode.setClickable(true);
                        mEtUserPhone.setEnabled(true);
                        mUserPhoneDelete.setVisibility(View.VISIBLE);
                        getCode.setBackgroundResource(R.drawable.btn_bg);
                        getCode.setText(getString(R.string.register_getcode));
                    }
                    break;

                default:
                    break;
            }
        }
    };

    @Override
    public void onClick(View v) {
        // This local id shadows the id field; the branches compare it with view ids.
        int id = v.getId();
        if (id == R.id.register_user_phone_delete) {
            if (mEtUserPhone != null) {
                mEtUserPhone.setText("");
            }
        } else if (id == R.id.register_code_delete) {
            if (mEtVerifyCode != null) {
                mEtVerifyCode.setText("");
            }
        } else if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.login_use_protocol) {


            String language = getResources().getConfiguration().locale.getLanguage();

            // Any language other than "zh" falls back to "en" for the agreement page's language
            // parameter.
            if (!"zh".equals(language)) {
                //如果不是中文，则用英文
                language = "en";
            }
            Intent intent = new Intent(LoginBindPhoneActivity.this, LoginWebViewActivity.class);
            intent.putExtra("url", "http://203.0.113.10/agreement?language=" + language);
            startActivity(intent);
            onNextViewAnimation();
        } else if (id == R.id.btn_getcode) {
            String number = mEtUserPhone.getText().toString().trim();
            // The value returned by StringUtils.getFormatNumber is the one checked for empty and
            // mainland format, and the one sent.
            number = StringUtils.getFormatNumber(number);
            if (TextUtils.isEmpty(number)) {
                ToastUtils.showLongToast(this, getString(R.string.phone_empty));
            } else if (!RegexUtil.isMainlandMobile(number)) {
                ToastUtils.showLongToast(this, getString(R.string.phone_format_error));
            } else {
                LoadingDialogManager.getInstance().show(getString(R.string.verify_code_loading));
                // Type 1 makes VerifyPhoneCallBack treat the reply as a code request; both of its
                // outcomes dismiss the loading dialog shown above.
                UserApi.getVerifyCode(mCountryNumber, number, currentMode, new VerifyPhoneCallBack(1));
            }
        } else if (id == R.id.btn_register) {
            onNext();
        }
    }


    /**
     * In MODE_REGISTER the protocol box must be ticked; after that, both the formatted number and
     * the code must be non-empty before otherBindingPhone is called.
     */
    private void onNext() {
        boolean isReadProtocol = true;
        if (currentMode == MODE_REGISTER) {
            isReadProtocol = mCheckBoxProtocol.isChecked();
        }

        if (!isReadProtocol) {
            ToastUtils.showLongToast(this, getString(R.string.user_to_read_protocol));
        } else {
            String number = null;
            String inValidate = null;
            number = mEtUserPhone.getText().toString().trim();
            inValidate = mEtVerifyCode.getText().toString().trim();
            // Kept in a field because toMainImeActivityForLogin saves it after the asynchronous
            // bind succeeds.
            mNumber = StringUtils.getFormatNumber(number);
            if (TextUtils.isEmpty(mNumber) || TextUtils.isEmpty(inValidate)) {
                ToastUtils.showLongToast(this, getString(R.string.phone_verify_empty_notice));
            } else {
                LoadingDialogManager.getInstance().show(getString(R.string.loging));
                // The id saved by an earlier login, read from shared preferences; the bind
                // attaches the number to this account.
                String userId = LocalRepository.getInstance().getSPManager().getString("user_login_id", "");

                Logger.logError("login_debug", "LoginBindPhone ", "userId  :" + userId);

                //绑定手机号
                UserApi.otherBindingPhone(userId, mNumber, inValidate, new BindPhoneObserver<>());

            }
        }

    }


    //绑定手机
    class BindPhoneObserver<T> extends SimpleObserver<T> {

        /**
         * The loading dialog is dismissed first in every case. Server code 1 means the number is
         * bound: dicList is kept and navigation follows. Any other code shows the server message,
         * or a generic failure text when that message is empty.
         */
        @Override
        protected void onSuccess(XindunResponse<T> responseBean) {
            LoadingDialogManager.getInstance().dismiss();
            if (responseBean.getCode() == 1) {
                Logger.logError("login_debug", "LoginBindPhone responseBean", "responseBean :" + responseBean.getData());
                Logger.logError("login_debug", "LoginBindPhone OtherLoginObserver", "绑定成功");

                // The payload is read as a string-to-string map, so the response must carry one
                // for dicList to be found.
                Map<String, String> data = (Map<String, String>) responseBean.getData();
                if (data.containsKey("dicList")) {
                    diciListStr = data.get("dicList");
                }

                //在这里跳转
                toMainImeActivityForLogin();
            } else {
                String message = responseBean.getMsg();
                if (TextUtils.isEmpty(message)) {
                    message = getString(R.string.operation_fail);
                }
                ToastUtils.showLongToast(LoginBindPhoneActivity.this, message);
            }
        }

        @Override
        protected void onFailure(Throwable throwable) {
            // Transport or parsing failures end here: the dialog closes and the throwable's
            // message is shown as a toast.
            Logger.logError("login_debug", "OtherLoginObserver", "绑定失败  " + throwable.getMessage());
            LoadingDialogManager.getInstance().dismiss();
            ToastUtils.showLongToast(LoginBindPhoneActivity.this, throwable.getMessage());
        }
    }


    //保存登录信息并跳转首页
    public void toMainImeActivityForLogin() {
        // Must run after mNumber is set, as onNext does. It saves the login, then commits the
        // bound phone and first-start time, then navigates, which finishes this activity.
        UserInfoManager.getInstance().onLoginOK(mNumber, nickname);//保存登录信息

        //保存绑定的手机号码
        LocalRepository.getInstance().getSPManager().commitString("user_login_bind_phone", mNumber);

        //记录第一次打开应用的时间
        long time = System.currentTimeMillis();
        LocalRepository.getInstance().getSPManager().commitLong("key_first_start_app_time", time);
        toMainImeActivity();


    }

    /**
     * 跳转到主界面
     */
    private void toMainImeActivity() {
        // dictList carries diciListStr, which is null when nothing came back; finish removes this
        // screen so going back from home does not return here.
        ARouter.getInstance().build("/newshieldime/activity/homepage").withString("dictList", diciListStr).navigation();
        finish();
        onNextViewAnimation();

    }

    @Override
    protected void onStop() {
        super.onStop();
        // Every onStop posts an OnHomeClickEvent through LocalRepository, including the one after
        // navigating away.
        LocalRepository.getInstance().postEvent(new OnHomeClickEvent());
    }

    @Override
    protected void onDestroy() {
        // Drops pending countdown ticks so handleMessage does not touch the views of a destroyed
        // activity.
        mHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    /* 获取验证码及验证回调 */
    class VerifyPhoneCallBack extends SimpleObserver<Map<String, String>> {

        /**
         * Type 1 handles a code request reply and type 2 a code check; the get-code button passes
         * 1.
         */
        private int type;

        public VerifyPhoneCallBack(int type) {
            this.type = type;
        }

        @Override
        protected void onFailure(Throwable throwable) {
            // On failure, submit and get-code are re-enabled so the user can retry.
            submit.setClickable(true);
            getCode.setEnabled(true);
            getCode.setClickable(true);
            LoadingDialogManager.getInstance().dismiss();
            ToastUtils.showLongToast(LoginBindPhoneActivity.this, throwable.getMessage());
        }

        @Override
        protected void onSuccess(XindunResponse<Map<String, String>> linkedTreeMapBaseResponse) {
            LoadingDialogManager.getInstance().dismiss();
            submit.setClickable(true);
            if (type == 1) {
                try {
                    if (linkedTreeMapBaseResponse.getCode() == 1) {
                        // Disables and greys the button and locks the number with its delete icon
                        // hidden, which keeps the code tied to the number sent. Focus moves to the
                        // code field and the countdown starts at 60, with its first tick one
                        // second later.
                        getCode.setEnabled(false);
                        getCode.setClickable(false);
                        mEtUserPhone.setEnabled(false);
                        mEtVerifyCode.requestFocus();
                        getCode.setBackgroundResource(R.drawable.login_btn_disable);
                        mUserPhoneDelete.setVisibility(View.GONE);
                        getCodeTime = 60;
                        getCode.setText(String.format(getString(R.string.verify_code_notice), getCodeTime));
                        Message msg = mHandler.obtainMessage(1);
                        mHandler.sendMessageDelayed(msg, 1000);
                    } else {
                        getCode.setClickable(true);
                        String message = getString(R.string.get_verify_code_fail);
                        // The server's message is shown unless it is empty, in which case the
                        // generic failure text is used.
                        message = linkedTreeMapBaseResponse.getMsg();
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.get_verify_code_fail);
                        }
                        ToastUtils.showLongToast(LoginBindPhoneActivity.this, message);
                        return;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = getString(R.string.get_verify_code_fail);
                    ToastUtils.showLongToast(LoginBindPhoneActivity.this, message);

                }
            } else if (type == 2) {
                try {
                    Logger.logDebug("verifyCodeCallback", "===========-----------===", "");
                    // Acts only on code 1 with a non-empty mNumber. MODE_VERIFY_SAFETY records the
                    // time and logs in. MODE_REGISTER stores the returned profile fields and then
                    // logs in. Other modes just clear the code field.
                    if (linkedTreeMapBaseResponse.getCode() == 1) {

                        if (!TextUtils.isEmpty(mNumber)) {
                            Logger.logDebug("verifyCodeCallback", "===========-----------===", "1");

                            if (currentMode == MODE_VERIFY_SAFETY) {
                                // elapsedRealtime counts from device boot, so this value is not
                                // comparable across reboots.
                                LocalRepository.getInstance().getSPManager().commitLong("login_last_time", SystemClock.elapsedRealtime());

                                toMainImeActivityForLogin();

                            } else if (currentMode == MODE_REGISTER) {
                                if (mEtVerifyCode != null) {
                                    mEtVerifyCode.setText("");
                                }
                                Map<String, String> data = linkedTreeMapBaseResponse.getData();

                                // Only the profile keys present in the response are added; the
                                // formatted phone from the field is always added.
                                HashMap<String, Object> loginData = new HashMap<>();

                                if (data.containsKey("nickName")) {
                                    loginData.put("user_login_nick_name", data.get("nickName"));
                                }
                                if (data.containsKey("headPortraitPath")) {

                                    loginData.put("key_login_head", data.get("headPortraitPath"));
                                }

                                if (data.containsKey("userId")) {

                                    loginData.put("user_login_id", data.get("userId"));
                                }

                                loginData.put("key_login_phone"
                                        , StringUtils.getFormatNumber(mEtUserPhone.getText().toString().trim()));


                                // All gathered login values are written in one commitList call
                                // before toMainImeActivityForLogin runs.
                                LocalRepository.getInstance().getSPManager().commitList(loginData);

                                toMainImeActivityForLogin();
                            } else {

                                Logger.logDebug("verifyCodeCallback", "===========-----------===", "2");


                                if (mEtVerifyCode != null) {
                                    mEtVerifyCode.setText("");
                                }

                            }
                        }
                    } else {

                        String message = getString(R.string.operation_fail);
                        message = linkedTreeMapBaseResponse.getMsg();
                        if (TextUtils.isEmpty(message)) {
                            message = getString(R.string.operation_fail);
                        }
                        ToastUtils.showLongToast(LoginBindPhoneActivity.this, message);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    String message = getString(R.string.operation_fail);
                    ToastUtils.showLongToast(LoginBindPhoneActivity.this, message);
                }
            }
        }
    }


    /**
     * On blur the phone delete icon hides; on focus it shows only if the field has text.
     */
    private View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        @Override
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

    private TextWatcher mUserTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Runs on every change, including setText("") from the delete icon, which hides the
            // icon.
            if (s != null && s.length() != 0) {
                mUserPhoneDelete.setVisibility(View.VISIBLE);
            } else {
                mUserPhoneDelete.setVisibility(View.GONE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };


    /**
     * Same rule as the phone field, applied to the code field's delete icon.
     */
    private View.OnFocusChangeListener codeFocusChangeListener = new View.OnFocusChangeListener() {
        @Override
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

    private TextWatcher mCodeTextWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Shows the code delete icon while the code field has text and hides it when the field
            // is emptied.
            if (s != null && s.length() != 0) {
                mVerifyCodeDelete.setVisibility(View.VISIBLE);
            } else {
                mVerifyCodeDelete.setVisibility(View.GONE);
            }

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
        }
    };
}
