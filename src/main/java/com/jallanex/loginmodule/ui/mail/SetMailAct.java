/*
 * Lets the user set a mail address in two steps: request a code to that address, then submit the
 * address with the code. Each step first checks the mail locally, and the server answers through
 * SetMailCallback, whose type chooses between starting a resend countdown and finishing the
 * change. A successful save broadcasts the new mail as a MailResultEvent, and a fresh MailInfoAct
 * replaces this screen. Leaving by back posts an empty MailResultEvent instead. The "from" extra
 * picks the title, tip and button text, so it must be read before initViews.
 */
package com.jallanex.loginmodule.ui.mail;

import unnamed.LoadingDialogManager;
import unnamed.StringUtils;
import unnamed.ToastUtils;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import unnamed.R;
import unnamed.BaseActivity;
import unnamed.ButtonStateWatcher;
import unnamed.MailResultEvent;
import unnamed.UserApi;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.loginmodule.manager.UserInfoManager;

/**
 * 设置邮箱
 */
public class SetMailAct extends BaseActivity implements View.OnClickListener {
  TextView titleText;
  EditText mailInput;
  EditText verifyCodeInput;
  Button getCodeButton;
  Button submitButton;
  ImageView clearMailButton;
  ImageView clearCodeButton;
  TextView tipsText;
  // 页面来源，决定标题和按钮文字
  int from;
  /**
   * Filled by validateMail on each tap and read again when the save succeeds, so it holds the
   * address validated at the last tap.
   */
  String mail;
  String verifyCode;
  private int countdownSeconds = 60;
  /**
   * Each message 1 shows countdownSeconds, then lowers it and reschedules itself 1000 ms later
   * while it is still 0 or more. From 60, the first tick shows 60 at once and each later one
   * follows a second apart. The tick at 60 s takes the count to -1, re-enables the button and sets
   * the reacquire text.
   */
  private Handler countdownHandler =
      new Handler() {
        @SuppressLint("StringFormatInvalid")
        @Override
        public void handleMessage(Message message) {
          switch (message.what) {
            case 1:
              getCodeButton.setText(
                  String.format(
                      getString(R.string.verify_code_notice), countdownSeconds));
              countdownSeconds--;
              if (countdownSeconds >= 0) {
                Message cdmessage = countdownHandler.obtainMessage(1);
                countdownHandler.sendMessageDelayed(cdmessage, 1000);
              } else {
                getCodeButton.setEnabled(true);
                getCodeButton.setClickable(true);
                getCodeButton.setText(
                    getString(R.string.verify_code_reacquire));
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
    titleText.setText(R.string.set_mail_box);
    mailInput = findViewById(R.id.act_setMail_edt_mail);
    verifyCodeInput = findViewById(R.id.act_setMail_edt_verifyCode);
    getCodeButton = findViewById(R.id.act_setMail_btn_getCode);
    submitButton = findViewById(R.id.act_setMail_btn_set);
    clearMailButton = findViewById(R.id.act_setMail_img_clearMail);
    clearCodeButton = findViewById(R.id.act_setMail_img_clearCode);

    submitButton.setOnClickListener(this);
    getCodeButton.setOnClickListener(this);
    clearMailButton.setOnClickListener(this);
    clearCodeButton.setOnClickListener(this);

    verifyCodeInput.addTextChangedListener(new ButtonStateWatcher(submitButton));
    mailInput.addTextChangedListener(new ButtonStateWatcher(getCodeButton));
    tipsText = findViewById(R.id.act_setMail_tv_tips);
    // Any other value, including 0 when no "from" extra came in, keeps the set_mail_box title set
    // above and the layout's own tip and button text.
    if (from == 1) {
      titleText.setText(R.string.mail_box);
      tipsText.setVisibility(View.GONE);
      submitButton.setText(getResources().getString(R.string.next));
    } else if (from == 2) {
      titleText.setText(R.string.set_mail_box);
      tipsText.setVisibility(View.VISIBLE);
      submitButton.setText(getResources().getString(R.string.set_mail_box));
    }
  }

  private void initData() {
  }

  /**
   * Checks only that the text is non-empty and contains "@", so "a@b" passes and "ab" fails. It
   * also stores the text in mail, which the requests and the success path read.
   */
  private boolean validateMail() {
    boolean result = false;
    mail = mailInput.getText().toString();
    if (StringUtils.isNullOrEmpty(mail)) {
      ToastUtils.showShortToastResId(this, R.string.input_mail_tips);
      mailInput.requestFocus();
      return result;
    } else if (!mail.contains("@")) {
      ToastUtils.showShortToastResId(this, R.string.correct_mail_toast);
      mailInput.requestFocus();
      return result;
    } else {
      return true;
    }
  }

  private boolean validateVerifyCode() {
    // Stores the text in verifyCode for saveSecuritySet; only emptiness is checked.
    verifyCode = verifyCodeInput.getText().toString();
    if (StringUtils.isNullOrEmpty(verifyCode)) {
      ToastUtils.showShortToastResId(
          this, R.string.input_verificode);
      verifyCodeInput.requestFocus();
      return false;
    } else {
      return true;
    }
  }

  @Override
  public void onBackPressed() {
    // The empty result tells listeners such as MailInfoAct that nothing changed, so they stay
    // open.
    EventBus.getDefault().post(new MailResultEvent(""));

    super.onBackPressed();
  }

  @Override
  public void onClick(View v) {
    int i = v.getId();
    if (i == R.id.iv_go_back) {
      EventBus.getDefault().post(new MailResultEvent(""));
      onBackPressed();
    } else if (i == R.id.act_setMail_btn_getCode) {
      if (validateMail()) {
        LoadingDialogManager.getInstance().showLoading(getString(R.string.verify_code_loading));
        // Blocks repeat taps while the code request is loading. Only the countdown handler makes
        // the button clickable again, or a request that fails.
        getCodeButton.setClickable(false);
        // The code goes to the mail being set, whichever screen this was opened from.
        UserApi.getMailVerifyCode(mail, 2, new SetMailCallback(1));
      }
    } else if (i == R.id.act_setMail_btn_set) {
      // && stops at the first failing check, so a bad mail shows only its own toast and the code
      // field is not read.
      if (validateMail() && validateVerifyCode()) {
        LoadingDialogManager.getInstance().showLoading("");
        // The account is named by the login phone from UserInfoManager, not by anything typed
        // here.
        UserApi.saveSecuritySet(UserInfoManager.getInstance().getLoginPhone(), mail, verifyCode, new SetMailCallback(2));
      }
    } else if (i == R.id.act_setMail_img_clearMail) {
      mailInput.setText("");
    } else if (i == R.id.act_setMail_img_clearCode) {
      verifyCodeInput.setText("");
    }
  }

  /**
   * type 1 answers the code request (code 1 starts the countdown), type 2 the saving of the mail
   * (code 1 tells the mail screens the new mail and shows it).
   */
  class SetMailCallback extends SimpleObserver<Object> {
    private final int type;

    SetMailCallback(int type) {
      this.type = type;
    }

    @Override
    protected void onSuccess(XindunResponse<Object> response) {
      LoadingDialogManager.getInstance().dismissLoading();
      if (response.getCode() != 1) {
        // Re-enables taps after any code other than 1, for either request type, so a failed
        // request can be retried.
        getCodeButton.setClickable(true);
        ToastUtils.showShortToast(SetMailAct.this,
            StringUtils.isNullOrEmpty(response.getMsg()) ? getString(R.string.operation_fail) : response.getMsg());
      } else if (type == 1) {
        getCodeButton.setEnabled(false);
        // Reset to 60 before the first tick so a second countdown starts over; the first message
        // is sent without delay.
        countdownSeconds = 60;
        countdownHandler.sendEmptyMessage(1);
      } else {
        // Posting before starting the new MailInfoAct lets an open one close itself. The new one
        // registers only in its own onCreate, so it misses this event.
        EventBus.getDefault().post(new MailResultEvent(mail));
        Intent intent = new Intent(SetMailAct.this, MailInfoAct.class);
        intent.putExtra("strMail", mail);
        startActivity(intent);
        finish();
      }
    }

    @Override
    protected void onFailure(Throwable t) {
      LoadingDialogManager.getInstance().dismissLoading();
      getCodeButton.setClickable(true);
      ToastUtils.showShortToast(SetMailAct.this, getString(R.string.operation_fail));
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    setContentView(R.layout.act_set_mail);

    Bundle bundle = getIntent().getExtras();
    if (bundle != null && bundle.containsKey("from")) {
      from = bundle.getInt("from", 1);
    }

    // Runs after the extras are read, because initViews picks its texts from "from".
    initViews();
    initData();
  }

  @Override
  protected void onDestroy() {
    // Drops the pending countdown message, which would otherwise keep ticking and update views of
    // a destroyed activity.
    countdownHandler.removeCallbacksAndMessages(null);
    super.onDestroy();
  }
}
