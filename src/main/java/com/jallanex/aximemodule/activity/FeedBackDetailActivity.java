/*
 * Collects a feedback text and an optional contact, sorts the contact into a phone, email or QQ
 * field, and sends them with the app's version name through LexiconApi.sendFeedback. onCreate
 * binds the two text fields and the back button, and onClick routes clicks by view id.
 * feedBackCommit validates the input, then shows the shared loading dialog. The observer callbacks
 * close that dialog and either finish the screen with a success toast or stay on it with a failure
 * toast.
 */
package com.jallanex.aximemodule.activity;

import unnamed.ToastUtils;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import com.jallanex.newshieldimebase.utils.RegexUtil;
import unnamed.LexiconApi;
import unnamed.ListenerBaseActivity;
import unnamed.LoadingDialogManager;
import unnamed.R;

public class FeedBackDetailActivity extends ListenerBaseActivity implements View.OnClickListener {
    private EditText edFeedBackDetail;
    /**
     * Holds the trimmed contact text read at the latest submit; it is overwritten on every call to
     * feedBackCommit.
     */
    private String constant = "";
    private EditText etConstant;
    private String content;
    /**
     * Stays "" if the package lookup has never succeeded, and is sent exactly as it is.
     */
    private String currentVersion = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back_detail);
        ImageView iv_go_back = findViewById(R.id.iv_go_back);

        iv_go_back.setOnClickListener(this);
        edFeedBackDetail = findViewById(R.id.et_feed_back_detail);
        etConstant = findViewById(R.id.et_constant);

        // The window resizes above the soft keyboard so the fields are not covered, and the
        // keyboard starts hidden until a field is touched.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {
            onBackPressed();
        } else if (view.getId() == R.id.btn_commit) {
            feedBackCommit();
        }
    }

    public void feedBackCommit() {

        PackageManager manager = getBaseContext().getPackageManager();

        // The version name is read again on each submit; if NameNotFoundException is thrown, only
        // the stack trace is printed and currentVersion keeps its earlier value.
        try {
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            currentVersion = info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        content = edFeedBackDetail.getText().toString().trim();
        // Text made only of spaces trims to "", so its length is 0; the tip toast is shown and no
        // dialog or request is started.
        if (content.length() <= 0) {
            ToastUtils.showShortToast(this, this.getString(R.string.question_detail_commit_tip));
            return;
        }
        // The contact goes in the field of its kind; the others are sent empty.
        String phoneNum = "";
        String email = "";
        String qq = "";
        constant = etConstant.getText().toString().trim();
        // The checks run in order and the first match wins. An empty contact is allowed and sends
        // all three fields as "". Text that matches none of the three patterns stops the submit
        // with a toast.
        if (constant.length() <= 0) {
            phoneNum = "";
        } else if (RegexUtil.isMobileSimple(constant)) {
            phoneNum = constant;
        } else if (RegexUtil.isEmail(constant)) {
            email = constant;
        } else if (RegexUtil.isQQ(constant)) {
            qq = constant;
        } else {
            ToastUtils.showShortToast(this, this.getString(R.string.question_contact_check));
            return;
        }

        // Shown only after both checks pass, so the early returns above never leave a dialog open.
        LoadingDialogManager.getInstance().show(getResources().getString(R.string.common_loading_data));

        LexiconApi.sendFeedback(content, phoneNum, email, qq, currentVersion, new SimpleObserver<String>() {
            @Override
            protected void onSuccess(XindunResponse<String> response) {
                ToastUtils.showShortToast(FeedBackDetailActivity.this, FeedBackDetailActivity.this.getString(R.string.question_detail_commit_success));
                FeedBackDetailActivity.this.finish();
            }

            @Override
            protected void onFailure(Throwable e) {
                ToastUtils.showShortToast(FeedBackDetailActivity.this, FeedBackDetailActivity.this.getString(R.string.question_detail_commit_fail));
                // On failure the screen stays open so the user can edit and resend, and the dialog
                // is closed here; onComplete also closes it.
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onComplete() {
                super.onComplete();
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }
}
