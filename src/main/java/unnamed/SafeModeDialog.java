/*
 * Lets the user pick one of four safe modes for an EncryptHeadView and writes the choice back to
 * it. onCreate inflates the layout, sets the overlay window type, finds the views, attaches the
 * radio listener and checks the button that matches the head view's current mode. Choosing a radio
 * button stores the mode number and its name in the head view and closes the dialog. The confirm
 * button, wired on each show, writes the same two values again. A detail link opens a second
 * dialog describing the modes, and detaching this dialog closes that one as well.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.view.EncryptHeadView;

public class SafeModeDialog extends Dialog {
    /**
     * Mode read from the head view: 1 ji, 2 ou, 3 dao, 4 cang.
     */
    private int encryptMode;
    /**
     * Number and name of the last checked mode, set by the group listener and written to the head
     * view by that listener and by confirm.
     */
    private int selectedMode;
    private String selectedModeName;
    private boolean selectionPending = false;
    private Context context;
    RadioGroup modeGroup;
    private RadioButton jiButton;
    private RadioButton ouButton;
    private RadioButton daoButton;
    private RadioButton cangButton;
    TextView messageView;
    TextView confirmView;
    TextView cancelView;
    TextView titleView;
    ImageView closeView;
    RelativeLayout titleLayout;
    View titleDivider;
    TextView detailView;
    private EncryptHeadView encryptHeadView;
    /**
     * Mode description dialog; a new instance replaces it on each detail click.
     */
    Dialog detailDialog;
    /**
     * Points at this dialog only when the three-argument constructor is used; the buttons and
     * onDetachedFromWindow dismiss through it.
     */
    Dialog dialog;

    public SafeModeDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public SafeModeDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    /**
     * The only constructor that sets encryptHeadView, which bindEncryptMode and both write paths
     * read.
     */
    public SafeModeDialog(@NonNull Context context, int themeResId, EncryptHeadView encryptHeadView) {
        super(context, themeResId);
        this.context = context;
        this.encryptHeadView = encryptHeadView;
        dialog = this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_custom_select);
        Window window = this.getWindow();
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
        initViews();
        bindEncryptMode();
    }

    public void initViews() {
        messageView = findViewById(R.id.tv_dialog_content);
        titleView = findViewById(R.id.tv_dialog_title);
        confirmView = findViewById(R.id.tv_dialog_confim);
        cancelView = findViewById(R.id.tv_dialog_cancel);
        closeView = findViewById(R.id.iv_dialog_close);
        titleLayout = findViewById(R.id.rl_dialog_title);
        titleDivider = findViewById(R.id.title_divider);
        modeGroup = findViewById(R.id.safe_mode_radiogroup);
        jiButton = findViewById(R.id.rb_safe_mode_ji);
        ouButton = findViewById(R.id.rb_safe_mode_ou);
        daoButton = findViewById(R.id.rb_safe_mode_dao);
        cangButton = findViewById(R.id.rb_safe_mode_cang);
        detailView = findViewById(R.id.tv_dialog_detail);
        // All four buttons get the same text color in code, replacing whatever color the layout
        // gives them.
        jiButton.setTextColor(Color.parseColor("#111111"));
        ouButton.setTextColor(Color.parseColor("#111111"));
        daoButton.setTextColor(Color.parseColor("#111111"));
        cangButton.setTextColor(Color.parseColor("#111111"));
        setupModeGroup();
        detailView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showDetailDialog(context);
            }
        });//显示安全模式分级描述
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               dismiss();
            }
        });//关闭对话框
    }

    /**
     * 操作数据与界面绑定
     * 获取存在EncryptHeadView中的安全模式参数 encryptMode
     * 安全模式参数 encryptMode 对应4种安全模式
     *
     * @see SafeModeDialog#showDetailDialog(Context)
     */
    public void bindEncryptMode() {
        // Values outside 1 to 4, such as 0, fall back to the ji button, the same as 1.
        this.encryptMode = encryptHeadView.getEncryptMode();
        switch (encryptMode) {
            case 1:
                this.jiButton.setChecked(true);
                break;
            case 2:
                this.ouButton.setChecked(true);
                break;
            case 3:
                this.daoButton.setChecked(true);
                break;
            case 4:
                this.cangButton.setChecked(true);
                break;
            default:
                this.jiButton.setChecked(true);
                break;
        }
    }

    @Override
    public void show() {
        super.show();
        // Listeners are attached after every show, replacing the previous ones; the views exist by
        // then because the first show ran onCreate.
        this.setupActions(this);
    }

    /**
     * 取消/确认按钮绑定方法
     * 调用方法的点事件
     * 添加各button绑定事件
     *
     * @param safeModeDialog
     */
    protected void setupActions(SafeModeDialog safeModeDialog) {
        // Cancel closes the dialog without writing any mode back.
        this.cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        this.confirmView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm writes the mode and name as last set by the group listener, then closes.
                encryptHeadView.setEncryptMode(selectedMode);
                encryptHeadView.setTvEncryptSwitchMode(selectedModeName);
                dialog.dismiss();
            }
        });
    }

    /**
     * 安全模式切换按钮
     * 对4种模式进行设置,修改
     * 对安全模式显示文本进行变更
     */
    private void setupModeGroup() {
        this.modeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each id maps to a mode number and string: ji 1, ou 2, dao 3, cang 4; an unknown
                // id is treated as ji.
                if (checkedId == R.id.rb_safe_mode_ji) {
                    selectedMode = 1;
                    selectedModeName = context.getString(R.string.ji);
                    jiButton.setChecked(true);
                } else if (checkedId == R.id.rb_safe_mode_ou) {
                    selectedMode = 2;
                    selectedModeName = context.getString(R.string.ou);
                    ouButton.setChecked(true);
                } else if (checkedId == R.id.rb_safe_mode_dao) {
                    daoButton.setChecked(true);
                    selectedModeName = context.getString(R.string.dao);
                    selectedMode = 3;
                } else if (checkedId == R.id.rb_safe_mode_cang) {
                    cangButton.setChecked(true);
                    selectedMode = 4;
                    selectedModeName = context.getString(R.string.cang);
                } else {
                    jiButton.setChecked(true);
                    selectedMode = 1;
                    selectedModeName = context.getString(R.string.ji);
                }
                // A choice is applied to the head view and the dialog closes right away, without
                // waiting for confirm.
                encryptHeadView.setEncryptMode(selectedMode);
                encryptHeadView.setTvEncryptSwitchMode(selectedModeName);

                dialog.dismiss();
            }
        });


    }

    /**
     * 安全模式介绍页面显示（由更多点击查看中调用）
     *
     * @param context 上下文
     */
    public void showDetailDialog(Context context) {
        // Any open description dialog is closed before a new one is built, so at most one is shown
        // from here.
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        // Built with the context passed in, which the detail click supplies from this dialog.
        detailDialog = new Dialog(context, R.style.dialogCustom);
        detailDialog.setContentView(R.layout.dialog_safemode_detail);
        // A touch outside does not close it; its cancel_update button does.
        detailDialog.setCanceledOnTouchOutside(false);

        Button cancelBtn = detailDialog.findViewById(R.id.cancel_update);
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                detailDialog.dismiss();
            }
        });

        Window window = detailDialog.getWindow();
        if (window != null) {
            // The overlay window type follows the same API-level choice as in onCreate.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                window.setType(WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY);
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
                window.setType(WindowManager.LayoutParams.TYPE_PHONE);
            } else {
                window.setType(WindowManager.LayoutParams.TYPE_TOAST);
            }
        }
        //窗口不与输入法交互
        detailDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM,
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
        detailDialog.show();
    }


    /**
     * 重写onDetachedFromWindow方法
     * 在撤销展示的时候要予以同步消除对话框
     * 两个对话框应该要关系到消除
     */
    @Override
    public void onDetachedFromWindow() {
        if (detailDialog != null && detailDialog.isShowing()) {
            detailDialog.dismiss();
        }
        dialog.dismiss();

        super.onDetachedFromWindow();

    }
}
