/*
 * Shows the mail from the "strMail" extra, masked by StringUtils.getEncryptMail. The modify button
 * starts a change through VerifyPhoneAndMailAct in mail mode with isReset set. The screen listens
 * on EventBus from onCreate to onDestroy and closes itself when a MailResultEvent carries a
 * non-empty mail.
 */
package com.jallanex.loginmodule.ui.mail;

import unnamed.StringUtils;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import unnamed.R;
import unnamed.BaseActivity;
import unnamed.MailResultEvent;

/**
 * 邮箱信息
 */
public class MailInfoAct extends BaseActivity implements View.OnClickListener {
    TextView mailText;
    Button modifyButton;
    String mail;

    /**
     * 初始化控件
     */
    protected void initViews() {
        findViewById(R.id.iv_go_back).setVisibility(View.VISIBLE);
        findViewById(R.id.iv_go_back).setOnClickListener(this);
        mailText = findViewById(R.id.act_mailInfo_tv_mail);
        modifyButton = findViewById(R.id.act_mailInfo_btn_modify);
        ((TextView) findViewById(R.id.tv_title_text)).setText(R.string.mail_box);
        modifyButton.setOnClickListener(this);
    }

    /**
     * 显示加密后的邮箱账号
     */
    protected void showEncryptedMail() {
        mailText.setText(StringUtils.getEncryptMail(mail));
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.iv_go_back) {
            onBackPressed();
        } else if (i == R.id.act_mailInfo_btn_modify) {
            // 修改邮箱
            Intent intent = new Intent(this, VerifyPhoneAndMailAct.class);
            intent.putExtra("verifyType", 2);
            intent.putExtra("strMail", mail);
            intent.putExtra("isReset", true);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        EventBus.getDefault().register(this);

        setContentView(R.layout.act_mail_info);

        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            // Without any extras, mail stays null.
            mail = bundle.getString("strMail", "");
        }

        initViews();

        // Must follow initViews, which assigns mailText.
        showEncryptedMail();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);

        super.onDestroy();
    }

    /**
     * SetMailAct posts the saved mail after a successful change and posts empty results on back.
     * Only the first kind closes this screen, so backing out of the change flow returns here.
     */
    public void onEventMainThread(MailResultEvent event) {
        if (StringUtils.isNotEmpty(event.result)) {
            finish();
        }
    }
}
