/*
 * Builds and shows a confirm dialog in an overlay window with a title, content text and confirm
 * and cancel actions. The Builder creates the dialog at once, and each setter writes straight into
 * the dialog's fields, so values changed after a show appear at the next show. The first show runs
 * onCreate, which chooses the custom or fixed layout, sets the window type and finds the views.
 * Every show then calls bindContent to copy the current fields onto those views and attach the
 * listeners.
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

public class ConfirmDialog extends Dialog {

    private Context context;

    private boolean cancelable;
    private DialogInterface.OnKeyListener keyListener;
    private View.OnClickListener confirmListener;
    private View.OnClickListener cancelListener;

    /**
     * Looked up in onCreate; null until the dialog's first show.
     */
    TextView contentView;
    TextView titleView;
    TextView confirmView;
    TextView cancelView;

    /**
     * Filled by the Builder and read by bindContent on every show.
     */
    String title;
    String confirmText;
    String cancelText;
    String content;
    View titleDivider;
    RelativeLayout titleLayout;
    /**
     * Inflated by Builder.setCustomLayout and used by onCreate instead of the fixed layout;
     * onCreate runs once per dialog, so setting it after the first show has no effect.
     */
    View customView;

    public static Builder builder(Context context) {
        return new Builder(context);

    }

    protected ConfirmDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    protected ConfirmDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A layout set on the Builder takes the fixed one's place; it holds the same view ids.
        if (customView != null) {
            setContentView(customView);
        } else {
            setContentView(R.layout.dialog_custom);
        }

        Window window = this.getWindow();
        // The overlay window type is picked by API level, the same choice the other dialogs here
        // make.
        if (window != null) {
            window.setGravity(Gravity.CENTER);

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
        // super.show creates the dialog on first use, which is why binding comes after it: before
        // that the view fields are null.
        super.show();
        this.bindContent(this);
    }

    /**
     * The argument receives the touch-outside and key settings, while text and buttons come from
     * this instance; show passes itself, so both are the same dialog.
     */
    protected void bindContent(ConfirmDialog dialog) {
        contentView.setText(this.content);
        if (!StringUtils.isNullOrEmpty(this.title)) {
            titleView.setText(this.title);
            titleLayout.setVisibility(View.VISIBLE);
            titleDivider.setVisibility(View.VISIBLE);
        } else {
            // Without a title these views are hidden until a later show has a title.
            titleLayout.setVisibility(View.GONE);
            titleDivider.setVisibility(View.GONE);
        }

        // Empty confirm or cancel text leaves whatever the layout or an earlier show put there.
        if (!StringUtils.isNullOrEmpty(this.confirmText)) {
            confirmView.setText(this.confirmText);
        }
        if (!StringUtils.isNullOrEmpty(this.cancelText)) {
            cancelView.setText(this.cancelText);
        }
        // Reads the flag set by Builder.setCanceledOnTouchOutside; Builder.setCancelable applies
        // its value to the dialog directly instead.
        dialog.setCanceledOnTouchOutside(cancelable);
        // A null key listener leaves any earlier one in place, while the click listeners below are
        // set even when null, which removes earlier ones.
        if (this.keyListener != null) {
            dialog.setOnKeyListener(this.keyListener);
        }
        this.cancelView.setOnClickListener(this.cancelListener);
        this.confirmView.setOnClickListener(this.confirmListener);

    }

    /**
     * Creates its dialog in the constructor, so one Builder stands for exactly one dialog, and
     * show, dismiss and isShowing act on that dialog.
     */
    public static class Builder {
        ConfirmDialog dialog;
        private Context context;
        private View customView;//自定义布局view
        private int contentResId = -1;
        private boolean cancelable;

        public Builder(Context context) {
            this.context = context;
            // The window exists right after construction, so the flag that keeps the window from
            // interacting with the input method is set before any show.
            dialog = new ConfirmDialog(context, R.style.dialogCustom);
            //窗口不与输入法交互
            dialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                    WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        }

        public ConfirmDialog.Builder setCustomLayout(int layoutResId) {
            // Inflated without a parent, so the layout params on the resource's root view are not
            // applied.
            this.customView = LayoutInflater.from(this.context).inflate(layoutResId, null);
            dialog.customView = this.customView;
            return this;
        }

        public ConfirmDialog.Builder setContent(String content) {
            dialog.content = content;
            return this;
        }

        public ConfirmDialog.Builder setTitle(String title) {
            dialog.title = title;
            return this;
        }

        public ConfirmDialog.Builder setConfirmText(String confirmText) {
            dialog.confirmText = confirmText;
            return this;
        }

        public ConfirmDialog.Builder setCancelText(String cancelText) {
            dialog.cancelText = cancelText;
            return this;
        }

        public ConfirmDialog.Builder setCanceledOnTouchOutside(boolean val) {
            dialog.cancelable = val;
            return this;
        }

        /**
         * Resolves the string at once with the builder's context; an id that does not exist throws
         * Resources.NotFoundException here.
         */
        public ConfirmDialog.Builder setContentResId(int contentResId) {
            this.contentResId = contentResId;
            dialog.content = this.context.getString(contentResId);
            return this;
        }


        /**
         * Applied to the dialog at once, unlike setCanceledOnTouchOutside, which takes effect only
         * when bindContent runs.
         */
        public ConfirmDialog.Builder setCancelable(boolean cancelable) {
            this.cancelable = cancelable;
            dialog.setCancelable(cancelable);
            return this;
        }

        public ConfirmDialog.Builder setCancelListener(View.OnClickListener listener) {
            dialog.cancelListener = listener;
            return this;
        }

        public ConfirmDialog.Builder setConfirmListener(View.OnClickListener listener) {
            dialog.confirmListener = listener;
            return this;
        }

        public ConfirmDialog.Builder setKeyListener(DialogInterface.OnKeyListener listener) {
            dialog.keyListener = listener;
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
