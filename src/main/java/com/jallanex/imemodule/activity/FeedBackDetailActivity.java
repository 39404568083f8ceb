/*
 * Collects a feedback message and an optional contact from two text fields and sends them with the
 * app version name through FeedbackRequest. submitFeedback validates the input first and returns
 * with a toast on any rejection, so the loading dialog appears only for a request that is actually
 * sent. The SimpleObserver callbacks then close the loading dialog, report failure, or toast
 * success and finish the activity.
 */
package com.jallanex.imemodule.activity;

import unnamed.LoadingDialogManager;
import unnamed.ToastUtils;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.newshieldimebase.utils.RegexUtil;
import unnamed.BaseActivity;
import unnamed.FeedbackRequest;
import unnamed.R;

public class FeedBackDetailActivity extends BaseActivity implements View.OnClickListener {
    private EditText contentEdit;
    private String content;
    private EditText contactEdit;
    private String contact = "";

    /**
     * Stays empty if the package lookup in submitFeedback fails, so the request then carries an
     * empty version name instead of null.
     */
    private String versionName = "";

    public FeedBackDetailActivity() {
    }

    public void submitFeedback() {
        PackageManager pacMan = this.getPackageManager();
        PackageInfo pacInfo;
        try {
            pacInfo = pacMan.getPackageInfo(this.getPackageName(), 0);
            // The version name is re-read on every submit. A NameNotFoundException is only printed
            // and leaves the previous value in place.
            this.versionName = pacInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        this.content = this.contentEdit.getText().toString().trim();
        // Content is trimmed first, so a message of only spaces counts as empty and is rejected
        // with a tip.
        if (this.content.length() <= 0) {
            ToastUtils.showShortToast(this, this.getString(R.string.question_detail_commit_tip));
        } else {
            this.contact = this.contactEdit.getText().toString().trim();
            String contactInfo;
            // Contact is optional: empty text sends "". Otherwise it must pass one of the mobile,
            // email or QQ checks, or a toast is shown and nothing is sent.
            if (this.contact.length() <= 0) {
                contactInfo = "";
            } else {
                boolean isContactLegal = RegexUtil.isMobileSimple(this.contact) || RegexUtil.isEmail(this.contact) || RegexUtil.isQQ(this.contact);
                if (isContactLegal) {
                    contactInfo = this.contact;
                } else {
                    ToastUtils.showShortToast(this, this.getString(R.string.question_contact_check));
                    return;
                }
            }
            // Shown only after validation passes; onComplete and onFailure both dismiss it.
            LoadingDialogManager.getInstance().show(this.getResources().getString(R.string.common_loading_data));
            FeedbackRequest.send(this.content, "", contactInfo, "", this.versionName,
                    new SimpleObserver<String>() {
                        @Override
                        public void onComplete() {
                            super.onComplete();
                            LoadingDialogManager.getInstance().dismiss();
                        }

                        @Override
                        protected void onFailure(Throwable e) {
                            ToastUtils.showShortToast(FeedBackDetailActivity.this,
                                    FeedBackDetailActivity.this.getString(R.string.question_detail_commit_fail));
                            LoadingDialogManager.getInstance().dismiss();
                        }

                        @Override
                        protected void onSuccess(XindunResponse<String> response) {
                            ToastUtils.showShortToast(FeedBackDetailActivity.this,
                                    FeedBackDetailActivity.this.getString(R.string.question_detail_commit_success));
                            FeedBackDetailActivity.this.finish();
                        }
                    });
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            this.onBackPressed();
        } else if (view.getId() == R.id.btn_commit) {
            this.submitFeedback();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.getWindow().setSoftInputMode(32);
        this.setContentView(R.layout.activity_feed_back_detail);
        TextView tvTitleText = (TextView) this.findViewById(R.id.tv_title_text);
        tvTitleText.setText(this.getString(R.string.about_help));
        ImageView ivGoBack = (ImageView) this.findViewById(R.id.iv_go_back);
        ivGoBack.setVisibility(View.VISIBLE);
        ivGoBack.setOnClickListener(this);
        // Both fields are looked up here and read by submitFeedback, which therefore depends on
        // onCreate having run.
        this.contentEdit = (EditText) this.findViewById(R.id.et_feed_back_detail);
        this.contactEdit = (EditText) this.findViewById(R.id.et_constant);
    }
}
