/*
 * Checks the signed-in user's current password before a change. It sends a digest of the typed
 * password plus a salt constant, with the phone stored under key_login_phone. On code 1 it opens
 * LoginSetPasswordActivity in mode 2 with the token the server returns. On code 9 it logs the user
 * out and shows a dialog that leads only to password retrieval; other codes show a toast. The
 * confirm button stays disabled while a request is in flight, and the callback enables it again;
 * the forgot-password link opens phone verification directly.
 */
package com.jallanex.loginmodule.ui;

import unnamed.LoadingDialogManager;
import unnamed.Logger;
import unnamed.DigestUtil;
import unnamed.ToastUtils;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.R;
import unnamed.SecurityConstants;
import com.jallanex.loginmodule.manager.UserInfoManager;
import unnamed.UserApi;
import unnamed.BaseActivity;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.loginmodule.activity.LoginVerifyPhoneActivity;
public class LoginVerifyOldpwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText oldPasswordInput;
    private TextView confirmButton;
    private TextView forgotPasswordView;


    /**
     * 显示找回密码的dialog
     *
     * @param phone   登录手机号
     * @param message 提示内容
     */
    private void showRetrievePasswordDialog(final String phone, final String message) {

        // The dialog cannot be dismissed by Back or an outside touch, and the cancel button is
        // hidden below, so confirm is the only way out.
        final Dialog dialog = new Dialog(this, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_confirm_operation);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView content = dialog.findViewById(R.id.tv_confirm_content);
        content.setText(message);

        Button cancel = dialog.findViewById(R.id.btn_cancel_operation);
        Button confirm = dialog.findViewById(R.id.btn_confirm_operation);
        confirm.setText(R.string.title_getback_password);
        dialog.findViewById(R.id.line_operation_lock).setVisibility(View.GONE);

        confirm.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
                //重置上次登录时间
                LocalRepository.getInstance().getSPManager().commitLong("login_last_time", 0L);
                LoginVerifyPhoneActivity.startActivity(LoginVerifyOldpwdActivity.this, 2, phone, true);
                finish();
            }
        });

        cancel.setVisibility(View.GONE);
        dialog.show();
    }

    /**
     * Binds the title, the back button, the password field, the confirm button and the
     * forgot-password link; initListeners must follow because it uses the last two.
     */
    protected void initViews() {
        TextView title = findViewById(R.id.tv_title_text);
        title.setText(getString(R.string.title_verify_old_pwd));
        ImageView backToLogin = findViewById(R.id.iv_go_back);
        backToLogin.setVisibility(View.VISIBLE);
        backToLogin.setOnClickListener(this);
        oldPasswordInput = findViewById(R.id.et_password);
        confirmButton = findViewById(R.id.tv_confim_oldpwd);
        forgotPasswordView = findViewById(R.id.pass_wj);
    }

    protected void initListeners() {
        confirmButton.setOnClickListener(this);
        forgotPasswordView.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_go_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_confim_oldpwd) {
            String password = oldPasswordInput.getText().toString().trim();
            // Only emptiness is checked here; the password format is not validated on this screen.
            if (TextUtils.isEmpty(password)) {
                ToastUtils.showLongToast(this, getString(R.string.password_empty_notice));
                return;
            }
            // Blocks repeat submissions until VerifyOldPwdCallback enables the button again in
            // onFailure or onSuccess.
            confirmButton.setEnabled(false);
            LoadingDialogManager.getInstance().show("");
            // The phone comes from preferences, which LoginSetPasswordActivity writes; it is ""
            // when nothing is stored.
            UserApi.verifyOldPassword(LocalRepository.getInstance().getSPManager().getString("key_login_phone", ""), DigestUtil.stringSM3Digest(password + SecurityConstants.PASSWORD_SALT), new VerifyOldPwdCallback
                    (1));
        } else if (viewId == R.id.pass_wj) {
            // Stays unclickable until this screen resumes. onResume turns it
            // back on.
            forgotPasswordView.setClickable(false);
            // Opens verification in mode 2 with the flag false and leaves this screen open
            // underneath, unlike the dialog path, which passes true and finishes.
            LoginVerifyPhoneActivity.startActivity(LoginVerifyOldpwdActivity.this, 2, LocalRepository.getInstance().getSPManager().getString("key_login_phone", ""), false);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_verification_oldpwd);
        initViews();
        initListeners();
    }

    @Override
    protected void onResume() {
        super.onResume();
        forgotPasswordView.setClickable(true);
    }


    /**
     * 验证密码回调
     */
    class VerifyOldPwdCallback extends SimpleObserver<String> {
        /**
         * Always 1 from onClick, and case 1 is the only branch onSuccess handles.
         */
        private int type;

        public VerifyOldPwdCallback(int type) {
            this.type = type;
        }

        @Override
        protected void onFailure(Throwable e) {
            // A failed request shows no toast; it only lets the user try again.
            LoadingDialogManager.getInstance().dismiss();
            confirmButton.setEnabled(true);
        }

        @Override
        protected void onSuccess(XindunResponse<String> response) {
            LoadingDialogManager.getInstance().dismiss();
            confirmButton.setEnabled(true);

            Logger.logInfo("", "LoginVerifyOldpwdCallBack", "type: " + type);
            Logger.logInfo("", "LoginVerifyOldpwdCallBack", "responseBean: " + response.toString());

            switch (type) {
                case 1: {
                    try {
                        int code = response.getCode();

                        if (code == 1) {
                            // The data string is parsed as a JSON object; without a "data" key
                            // idOrpwd stays "", and text that is not JSON lands in the
                            // JSONException handler.
                            JSONObject obj = new JSONObject(response.getData());
                            String idOrpwd = "";
                            if (obj.has("data")) {
                                idOrpwd = obj.getString("data");
                            }
                            // Clears the field because this screen stays in the back stack behind
                            // the set-password screen.
                            oldPasswordInput.setText("");
                            String phone = LocalRepository.getInstance().getSPManager().getString("key_login_phone", "");
                            LoginSetPasswordActivity.startWithPhone(LoginVerifyOldpwdActivity.this, 2, phone, idOrpwd);
                        } else if (code == 9) {
                            String notice = getString(R.string.operation_fail);
                            String msg = response.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                notice = msg;
                            }
                            String phone = LocalRepository.getInstance().getSPManager().getString("key_login_phone", "");
                            // Reads the phone before logging out, clears user_select_phone, and
                            // then shows the retrieval dialog with the server message when there
                            // is one.
                            LocalRepository.getInstance().getSPManager().commitString("user_select_phone", "");
                            UserInfoManager.getInstance().onLogoutOK();
                            showRetrievePasswordDialog(phone, notice);
                        } else {
                            // Any other code shows the server message, or the generic
                            // password-error text when the message is empty.
                            String notice = getString(R.string.password_error);
                            String msg = response.getMsg();
                            if (!TextUtils.isEmpty(msg)) {
                                notice = msg;
                            }
                            ToastUtils.showLongToast(LoginVerifyOldpwdActivity.this, notice);
                        }
                    } catch (JSONException e) { //异常
                        e.printStackTrace();
                        ToastUtils.showLongToast(LoginVerifyOldpwdActivity.this, getString(R.string.password_error));
                    }
                    break;
                }
            }
        }
    }

}
