/*
 * Verifies the user with a code sent to the login phone or to the mail passed in, then opens
 * SetMailAct. onCreate reads the "verifyType", "strMail" and "isReset" extras before initViews and
 * updateVerifyInfo, which use them. MailCodeCallback handles both server replies: after a code is
 * sent it runs a one-second countdown on the get-code button, and after a passed check it replaces
 * this screen with SetMailAct. Back posts an empty MailResultEvent.
 */
package com.jallanex.loginmodule.ui.mail;

import unnamed.LoadingDialogManager;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.newshieldimebase.utils.floatpermission.DialogUtils;

import de.greenrobot.event.EventBus;

import unnamed.R;
import unnamed.BaseActivity;
import unnamed.ButtonStateWatcher;
import com.jallanex.loginmodule.manager.UserInfoManager;
import unnamed.MailResultEvent;
import unnamed.UserApi;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;

/**
 * 验证手机或邮箱
 */
public class VerifyPhoneAndMailAct extends BaseActivity implements View.OnClickListener {
  TextView titleText;
  TextView showNumText; // 显示手机号/邮箱的控件
  EditText verifyCodeInput; // 输入验证码输入框
  Button getCodeButton; // 获取验证码按钮
  TextView unableGetCodeText; // 无法获取验证码的控件
  Button nextButton;
  // verifyType - 验证类型,1:验证手机,2:验证邮箱
  private int verifyType;
  /**
   * Starts at 59, so the button counts down from 59 and is re-enabled with the reacquire text 59 s
   * after the first tick, on the tick that takes the count to -1.
   */
  private int countdownSeconds = 59;
  private int retryCount = 5;
  // 是否为修改邮箱进入
  boolean isReset = false;
  String phone;
  String mail;
  /**
   * Each message 1 shows the count, lowers it and reschedules itself 1000 ms later while the count
   * is still 0 or more.
   */
  private Handler countdownHandler =
      new Handler() {

        @Override
        public void handleMessage(Message message) {
          switch (message.what) {
            case 1:
              getCodeButton.setText(
                  String.format(getString(R.string.verify_code_notice), countdownSeconds));
              countdownSeconds--;
              if (countdownSeconds >= 0) {
                Message cdmessage = countdownHandler.obtainMessage(1);
                countdownHandler.sendMessageDelayed(cdmessage, 1000);
              } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setClickable(true);
                getCodeButton.setText(getString(R.string.verify_code_reacquire));
              }
              break;
          }
        }
      };

  private void initViews() {
    ImageView goBackImage = findViewById(R.id.iv_go_back);
    goBackImage.setVisibility(View.VISIBLE);
    goBackImage.setOnClickListener(this);
    titleText = findViewById(R.id.tv_title_text);
    showNumText = findViewById(R.id.act_verifyPhoneForMail_tv_showNum);
    nextButton = findViewById(R.id.act_verifyPhoneForMail_btn_next);
    verifyCodeInput = findViewById(R.id.act_verifyPhoneForMail_edt_verifyCode);
    findViewById(R.id.act_verifyPhoneForMail_img_clear).setOnClickListener(this);
    verifyCodeInput.addTextChangedListener(new ButtonStateWatcher(nextButton));
    getCodeButton = findViewById(R.id.act_verifyPhoneForMail_btn_getCode);

    nextButton.setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
    unableGetCodeText = findViewById(R.id.tv_unable_get_code);
    unableGetCodeText.setOnClickListener(
        new View.OnClickListener() {

          @Override
          public void onClick(View v) {
            // 弹框显示 如何获取验证码
            DialogUtils.getInstance().showHowToGetCodeDialog(VerifyPhoneAndMailAct.this);
          }
        });
  }

  // 根据verifyType更新标题和显示号码(手机或邮箱)
  private void updateVerifyInfo() {
    // The mail mode masks the mail passed in and hides the "can't get code" link. The phone mode
    // reads the number from UserInfoManager, not from the extras, and shows the link.
    if (verifyType == 2) {
      titleText.setText(getResources().getString(R.string.verify_mail));
      showNumText.setText(StringUtils.getEncryptMail(mail));
      unableGetCodeText.setVisibility(View.GONE);
    } else if (verifyType == 1) {
      titleText.setText(getResources().getString(R.string.verify_phone));
      phone = UserInfoManager.getInstance().getLoginPhone();
      showNumText.setText(StringUtils.getEncryptPhoneNum(phone));
      unableGetCodeText.setVisibility(View.VISIBLE);
    }
  }

  @Override
  public void onBackPressed() {
    // Listeners such as MailInfoAct ignore an empty result, so they stay open after the user backs
    // out.
    EventBus.getDefault().post(new MailResultEvent(""));
    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.iv_go_back) {
      EventBus.getDefault().post(new MailResultEvent(""));
      onBackPressed();
    } else if (i == R.id.act_verifyPhoneForMail_img_clear) {
      verifyCodeInput.setText("");
    } else if (i == R.id.act_verifyPhoneForMail_btn_getCode) {
      LoadingDialogManager.getInstance().showLoading(getString(R.string.verify_code_loading));
      // Only mail mode with isReset asks for a mail code. Every other case, including verifyType 2
      // without isReset, asks for a code to phone with the 0086 prefix.
      if (verifyType != 1 && isReset) {
        UserApi.getMailVerifyCode(mail, 2, new MailCodeCallback(1));
      } else {
        UserApi.getVerifyCode("0086", phone, 1, new MailCodeCallback(1));
      }
    } else if (i == R.id.act_verifyPhoneForMail_btn_next) {
      String code = verifyCodeInput.getText().toString();
      // Only emptiness is checked before the server sees the code.
      if (StringUtils.isNullOrEmpty(code)) {
        ToastUtils.showShortToastResId(this, R.string.mail_info_tips);
        return;
      }
      LoadingDialogManager.getInstance().showLoading("");
      // Phone codes are checked with the 0086 prefix; mail codes pass an empty prefix and the mail
      // as the account.
      if (verifyType == 1) {
        UserApi.checkVerifyCode("0086", phone, code, new MailCodeCallback(2));
      } else {
        UserApi.checkVerifyCode("", mail, code, new MailCodeCallback(2));
      }
    }
  }

  /**
   * type 1 answers the code request (code 1 starts the countdown), type 2 the code check (code 1
   * opens the mail setting: a first mail after the phone, a new one after the old mail).
   */
  class MailCodeCallback extends SimpleObserver<Object> {
    private final int type;

    MailCodeCallback(int type) {
      this.type = type;
    }

    @Override
    protected void onSuccess(XindunResponse<Object> response) {
      LoadingDialogManager.getInstance().dismissLoading();
      if (response.getCode() != 1) {
        ToastUtils.showShortToast(VerifyPhoneAndMailAct.this,
            StringUtils.isNullOrEmpty(response.getMsg()) ? getString(R.string.operation_fail) : response.getMsg());
      } else if (type == 1) {
        getCodeButton.setEnabled(false);
        // Reset before the first immediate tick so a repeated request restarts the count from 59.
        countdownSeconds = 59;
        countdownHandler.sendEmptyMessage(1);
      } else {
        Intent intent = new Intent(VerifyPhoneAndMailAct.this, SetMailAct.class);
        // isReset true, as set by MailInfoAct, gives from 1, the SetMailAct variant with the
        // "next" button. Otherwise from is 2, the set-mail variant with its tip shown.
        intent.putExtra("from", isReset ? 1 : 2);
        startActivity(intent);
        // finish removes this screen, so pressing back in SetMailAct skips the verification step.
        finish();
      }
    }

    @Override
    protected void onFailure(Throwable t) {
      LoadingDialogManager.getInstance().dismissLoading();
      ToastUtils.showShortToast(VerifyPhoneAndMailAct.this, getString(R.string.operation_fail));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_verify_phone_for_mail);
    Bundle bundle = getIntent().getExtras();
    if (bundle != null) {
      // Missing keys fall back to phone mode, an empty mail and no reset. With no extras at all,
      // verifyType stays 0 and updateVerifyInfo sets neither the title nor the number.
      verifyType = bundle.getInt("verifyType", 1);
      mail = bundle.getString("strMail", "");
      isReset = bundle.getBoolean("isReset", false);
    }

    initViews();

    updateVerifyInfo();
  }

  @Override
  protected void onDestroy() {
    // Drops the pending tick so the handler stops updating views after destroy.
    countdownHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
