/*
 * Shows a circular progress dialog in an overlay window whose ring and message follow a stream of
 * progress events. A run starts with an event at 50 or below, which records the run's data size
 * and operation time. Later events above 50 are drawn only when their operation time matches, so
 * events from another run are dropped. At 90 the ring gets a four-color array, and at 100 the
 * message changes to a completion text chosen by the event's type. Tapping the message before 100
 * closes the dialog and records that the user did so.
 */
package unnamed;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.jallanex.imemodule.view.CircleProgress;
import com.jallanex.newshieldimebase.BaseApplication;
import com.jallanex.newshieldimebase.eventbus.OnCircleProgressChangeEvent;

public class CircleProgressDialog extends ProgressDialog {

    private View contentView;                                //对话框布局view
    private CircleProgress progressView;                                //圆形进度view
    private TextView messageView;                             //消息提示
    private Context context;

    /**
     * Last value passed to updateProgress; the message tap compares it with 100.
     */
    private int progress;                                     //进度
    private int dataSize;                                     //当前任务的数据大小
    /**
     * Set by a message tap before completion and cleared when a new run starts, so callers can
     * tell a user close from a finished run.
     */
    private boolean dismissedByUser;
    /**
     * Color array handed to the ring once progress reaches 90.
     */
    private int[] colors = new int[]{Color.parseColor("#BD2C1B"), Color.parseColor(
            "#CE3900"), Color.parseColor("#EDDB05"), Color.parseColor("#28D100")};


    /**
     * Operation time of the current run, taken from its first event at 50 or below; events above
     * 50 that carry another value are ignored.
     */
    private long operationTime;

    public CircleProgressDialog(Context context) {
        super(context, R.style.xindunDialogStyle);
        this.context = context;
        initView();
    }

    private void initView() {
        contentView = View.inflate(context, R.layout.circle_progress_dialog_layout, null);
        messageView = (TextView) contentView.findViewById(R.id.message);
        progressView = (CircleProgress) contentView.findViewById(R.id.pb_br);
        Window window = getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();

        // Each API range gets its own overlay window type; changing one branch only affects
        // devices in that range.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);

        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            window.setType(WindowManager.LayoutParams.TYPE_PHONE);
        } else {
            window.setType(WindowManager.LayoutParams.TYPE_TOAST);
        }

        layoutParams.gravity = Gravity.CENTER;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        // Plain assignment replaces every flag already in the layout params, leaving
        // keep-screen-on as the only one.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        window.setAttributes(layoutParams);
        window.setDimAmount(0.2f);

        messageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap at 100 does nothing, so the completion message stays until the dialog is
                // closed another way.
                if (progress != 100) {
                    dismissedByUser = true;
                    dismiss();
                }
            }
        });
    }

    public void setMessageResource(int messageResource) {
        // Zero or a negative id counts as no message and hides the message view through
        // setMessage.
        if (messageResource <= 0) {
            setMessage("");
        } else {
            setMessage(context.getString(messageResource));
        }
    }

    public void updateProgress(int progress, OnCircleProgressChangeEvent progressChangeEvent) {
        // Progress is stored before the operation-time check, so even a dropped event changes the
        // value the message tap compares against.
        this.progress = progress;

        // 设置进度条,
        if (progress <= 50) {
            // Example: an event at 20 with time T starts a run; a later event at 70 with time T is
            // drawn, while one at 70 with time U returns early.
            dataSize = progressChangeEvent.getDataSize();
            operationTime = progressChangeEvent.getOperationTime();
            dismissedByUser = false;
        } else if (operationTime != progressChangeEvent.getOperationTime()) {
            return;
        }

        // Every drawn event gives the message back its pressable background and normal text color,
        // undoing the completion styling left by an earlier run.
        progressView.animateProgress(progress, dataSize);
        messageView.setBackground(BaseApplication.getInstance().getResources().getDrawable(R.drawable.selector_circle_progress));
        messageView.setTextColor(getContext().getResources().getColor(R.color.title_text_color));

        // At 90 only the colors change; a completion text needs exactly 100 with type 0 for
        // encryption or 1 for decryption, and any other type at 100 keeps the earlier text.
        if (progress == 90) {
            progressView.setColorArray(colors);
        } else if (progressChangeEvent.getType() == 0 && progress == 100) {
            messageView.setText(BaseApplication.getInstance().getResources().getString(R.string.encryption_completed));
            messageView.setBackground(null);
            messageView.setTextColor(getContext().getResources().getColor(R.color.ss3));
        } else if (progressChangeEvent.getType() == 1 && progress == 100) {
            messageView.setText(BaseApplication.getInstance().getResources().getString(R.string.finished_decrypting));
            messageView.setBackground(null);
            messageView.setTextColor(getContext().getResources().getColor(R.color.ss3));

        }

    }

    public void setProgressMessage(String msg) {
        progressView.setMessg(msg);
    }

    @Override
    public void setMessage(CharSequence message) {
        // Null or empty text hides the view instead of showing a blank; the null check makes any
        // call before initView assigns the view do nothing.
        if (messageView != null && !TextUtils.isEmpty(message)) {
            messageView.setText(message);
            messageView.setVisibility(View.VISIBLE);
        } else if (messageView != null) {
            messageView.setVisibility(View.GONE);
        }
    }

    @Override
    public void show() {
        try {
            // Showing first runs the dialog's creation, which sets up ProgressDialog's own layout;
            // setting the inflated view afterwards puts it in place on every show.
            super.show();
            setContentView(contentView);
        } catch (WindowManager.BadTokenException e) {
            // A rejected window token is only logged, so the caller does not crash, and the
            // content view is not set on that attempt.
            e.printStackTrace();
        }
    }

    public long getOperationTime() {
        return this.operationTime;
    }

    /**
     * True only when the latest run was closed by a message tap; the next event at 50 or below
     * resets it.
     */
    public boolean isDismissedByUser() {
        return dismissedByUser;
    }
}
