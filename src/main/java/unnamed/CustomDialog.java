/*
 * Builds and shows a centered text dialog with an optional title bar, a content line and confirm
 * and cancel buttons. A Builder creates the dialog up front, and its setters write text, listeners
 * and flags straight into the dialog's fields. Nothing reaches the views until show: the first
 * super.show runs onCreate, which inflates the layout and finds the views, and applyTo then copies
 * the stored fields into them. The window type is picked by API level so the dialog can appear as
 * an overlay window.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class CustomDialog extends Dialog {

    private Context context;

    protected CustomDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    protected CustomDialog(@NonNull Context context, int resId) {
        super(context, resId);
        this.context = context;
    }

    public static Builder create(Context context) {
        return new Builder(context);
    }

    /**
     * The views stay null until onCreate runs; the string fields are set by the Builder and only
     * copied into the views by applyTo.
     */
    TextView contentView;
    TextView titleView;
    TextView confirmView;
    TextView cancelView;
    String content;
    String title;
    String confirmText;
    String cancelText;
    RelativeLayout titleLayout;
    View titleDivider;
    private DialogInterface.OnKeyListener keyListener;
    private boolean cancelable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_dialog_custom);
        Window window = getWindow();
        if (window!=null){
            window.setGravity(Gravity.CENTER);
            // TYPE_APPLICATION_OVERLAY exists only from API 26 (O); level 25 (N_MR1) falls back to
            // TYPE_PHONE and anything older to TYPE_TOAST.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }
        contentView = findViewById(R.id.tv_dialog_content);
        titleView = findViewById(R.id.tv_dialog_title);
        confirmView = findViewById(R.id.tv_dialog_confim);
        cancelView = findViewById(R.id.tv_dialog_cancel);
        titleLayout = findViewById(R.id.rl_dialog_title);
        titleDivider = findViewById(R.id.title_divider);

    }

    @Override
    public void show() {
        // super.show must come first: on the first call it runs onCreate, which assigns the views
        // that applyTo writes to, so reversing the order would hit null views.
        super.show();
        applyTo(this);
    }

    /**
     * Runs again on every show, so Builder changes made between shows take effect the next time.
     * Text comes from this instance's fields, while the outside-touch and key settings go to the
     * given dialog.
     */
    protected void applyTo(CustomDialog dialog) {
        contentView.setText(content);

        // An empty title hides the title bar and divider; a non-empty title shows them again.
        if (StringUtils.isNullOrEmpty(title)) {
            titleLayout.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        } else {
            titleLayout.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
            titleView.setText(title);
        }

        // A null or empty confirm or cancel text keeps whatever label the layout already has
        // rather than clearing it.
        if (!StringUtils.isNullOrEmpty(confirmText))
            confirmView.setText(confirmText);

        if (!StringUtils.isNullOrEmpty(cancelText))
            cancelView.setText(cancelText);

        dialog.setCanceledOnTouchOutside(cancelable);

        // A null key listener leaves any earlier one in place, whereas the two click listeners
        // below are set even when null.
        if (keyListener != null)
            dialog.setOnKeyListener(keyListener);

        cancelView.setOnClickListener(cancelListener);
        confirmView.setOnClickListener(confirmListener);
    }

    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * Each Builder wraps one dialog instance. Setters write straight into it, and repeated show
     * calls show that same dialog.
     */
    public static class Builder {

        CustomDialog dialog;
        private Context context;
        private View customView;
        private int extraId = -1;
        private boolean flag;

        /**
         * The dialog is built here with the custom style, so every setter has a target before
         * show. Setting FLAG_ALT_FOCUSABLE_IM on a focusable window lets it cover the input method
         * without interacting with it.
         */
        public Builder(Context context) {
            this.context = context;
            dialog = new CustomDialog(context, R.style.dialogCustom);
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM, WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        public Builder setCustomView(int viewId) {
            customView = LayoutInflater.from(context).inflate(viewId,null);
            return this;
        }

        public Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public Builder setConfirmText(String confirmText) {
            dialog.confirmText = confirmText;

            return this;
        }

        public Builder setCancelText(String cancelText) {
            dialog.cancelText = cancelText;

            return this;
        }

        public Builder setCancelable(boolean cancelable) {
            dialog.cancelable = cancelable;

            return this;
        }

        public Builder setExtraId(int extraId) {
            this.extraId = extraId;

            return this;
        }

        public Builder setFlag(boolean flag) {
            this.flag = flag;

            return this;
        }

        public Builder setCancelListener(View.OnClickListener cancelListener) {
            dialog.cancelListener = cancelListener;


            return this;
        }

        public Builder setConfirmListener(View.OnClickListener confirmListener) {
            dialog.confirmListener = confirmListener;

            return this;
        }

        public Builder setKeyListener(DialogInterface.OnKeyListener keyListener) {
            dialog.keyListener = keyListener;

            return this;
        }

        public void dismiss() {
            dialog.dismiss();
        }

        public void show() {
            dialog.show();
        }

        public boolean isShowing() {
            return dialog.isShowing();
        }
    }
}
