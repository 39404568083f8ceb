/*
 * Header bar for an encrypt input mode. It is an inflated layout holding a text field, a middle
 * mode button and a cancel button. Clicks on all three are forwarded to the callback held by
 * SkbInitBuilderManager, which is checked for null on each click. setEtEncryptText is the main
 * entry: it refreshes the mode label from getEncryptMode, which caches the stored mode after its
 * first read, and restyles both buttons depending on whether the text is empty.
 */
package com.jallanex.aximemodule.view;

import unnamed.StringUtils;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import unnamed.R;
public class EncryptHeadView extends LinearLayout {

    private EncryEditView editText;
    private TextView switchModeView, cancelView;

    /**
     * Label last shown on the middle button; both switch-mode setters write it, and
     * getEncryptModeS recomputes it from the mode.
     */
    private String modeText;
    /**
     * Cached mode; 0 means it has not been read yet, so getEncryptMode loads it from preferences
     * on first use.
     */
    private int encryptMode = 0;

    /**
     * Only this constructor skips applyAttributes, so no attribute text is applied to the three
     * views.
     */
    public EncryptHeadView(Context context) {
        super(context);
        initViews();
    }

    public EncryptHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    public EncryptHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(context, attrs);
    }

    private void initViews() {
        // Inflated with a null parent, so layout_ attributes on the layout's root are not applied;
        // addView gives it default LinearLayout params instead.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_luanxu_encrypt_head, null);
        addView(view);

        editText = view.findViewById(R.id.et_encrypt_text);
        switchModeView = view.findViewById(R.id.tv_encrypt_switch);
        cancelView = view.findViewById(R.id.tv_encrypt_cancal);
        // Must follow the lookups above, since the listeners are set on the views found there.
        bindClickListeners();
    }

    private void bindClickListeners() {
        editText.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the field reports clickIntercepted as true, the click is swallowed and not
                // forwarded.
                if(!editText.clickIntercepted) {
                    if (SkbInitBuilderManager.getOnEncryHeadClickListener() != null) {
                        SkbInitBuilderManager.getOnEncryHeadClickListener().setEtEncryptTextClick();
                    }
                }
            }
        });
        cancelView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SkbInitBuilderManager.getOnEncryHeadClickListener() != null) {
                    SkbInitBuilderManager.getOnEncryHeadClickListener().setTvEncryptCancelClick();
                }
            }
        });
        switchModeView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                if (SkbInitBuilderManager.getOnEncryHeadClickListener() != null) {
                    SkbInitBuilderManager.getOnEncryHeadClickListener().setTvEncryptSwitchModeClick();
                }
            }
        });
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.EncryptHeadView);
        String etEncryptText = a.getString(R.styleable.EncryptHeadView_mEtEncryptText);
        // An absent attribute yields null, which setEtEncryptText treats as empty text.
        setEtEncryptText(etEncryptText);
        String showKey = a.getString(R.styleable.EncryptHeadView_mTvEncryptSwitch);
        // Runs after setEtEncryptText, so this value overwrites the mode label it chose and
        // re-enables the button; a null value shows as an empty label.
        setTvEncryptSwitchMode(showKey);
        String hideKey = a.getString(R.styleable.EncryptHeadView_mtvEncryptCancel);
        // Likewise overrides the cancel label, and always resets it to the close color.
        setMtvEncryptCancel(hideKey);
        a.recycle();
    }

    //设置用户输入内容
    public void setEtEncryptText(String text) {
        editText.setText(text);

        // Resolves modeText from the stored mode before either branch uses it.
        getEncryptModeS();
        // For empty or null text, cancel shows the close label in the close color and the mode
        // button stays enabled.
        if (TextUtils.isEmpty(text)) {
            setMtvEncryptCancel(getContext().getString(R.string.close_close));
            setTvEncryptSwitchMode(modeText);
        } else {
            //光标移动到末尾
            editText.setSelection(text.length());
            // With text present, the cancel button is relabelled with the switch string in the
            // theme color.
            setMtvEncryptCancelToSwitch(getContext().getString(R.string.tv_switch));
            // The mode button stays enabled only when StringUtils.startsWithGreekLetter accepts
            // the text; otherwise it shows the same label but is disabled.
            if (StringUtils.startsWithGreekLetter(text)) {
                setTvEncryptSwitchMode(modeText);
            } else {
                setTvEncryptSwitchModeGray(modeText);
            }
        }
    }

    /**
     * Maps the mode to its button label: 1 ji, 2 ou, 3 dao, 4 cang. Any other value, such as 7,
     * falls back to the label for 1.
     */
    private void getEncryptModeS() {
        int encryptMode = getEncryptMode();
        if (encryptMode == 1) {
            modeText = getContext().getString(R.string.ji);
        } else if (encryptMode == 2) {
            modeText = getContext().getString(R.string.ou);
        } else if (encryptMode == 3) {
            modeText = getContext().getString(R.string.dao);
        } else if (encryptMode == 4) {
            modeText = getContext().getString(R.string.cang);
        } else {
            modeText = getContext().getString(R.string.ji);
        }
    }

    //设置中间按钮文字
    public void setTvEncryptSwitchMode(String text) {
        modeText = text;
        switchModeView.setText(text);
        switchModeView.setEnabled(true);
    }

    /**
     * Same as setTvEncryptSwitchMode but leaves the button disabled; setEtEncryptText chooses
     * between the two.
     */
    public void setTvEncryptSwitchModeGray(String text) {
        modeText = text;
        switchModeView.setText(text);
        switchModeView.setEnabled(false);
    }

    //设置关闭
    public void setMtvEncryptCancel(String text) {
        cancelView.setText(text);
        cancelView.setTextColor(getContext().getResources().getColor(R.color.dialog_encryptview_close_color));
    }

    public void setMtvEncryptCancelToSwitch(String text) {
        cancelView.setText(text);
        cancelView.setTextColor(getContext().getResources().getColor(R.color.theme_color));
    }


    /**
     * Returns the field's text with surrounding whitespace trimmed, or an empty string if the
     * field was not found.
     */
    public String getEtEncryptText() {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    /**
     * setOnClickListener replaces the forwarding listener installed by bindClickListeners, so the
     * SkbInitBuilderManager callback stops firing for this button.
     */
    public void setTvEncryptCancelClickListener(View.OnClickListener listener) {
        cancelView.setOnClickListener(listener);
    }

    /**
     * Replaces the forwarding listener in the same way.
     */
    public void setTvEncryptSwitchModeClickListener(View.OnClickListener listener) {
        switchModeView.setOnClickListener(listener);
    }

    /**
     * Replaces the forwarding listener, including its clickIntercepted check.
     */
    public void setEtEncryptTextClickListener(View.OnClickListener listener) {
        editText.setOnClickListener(listener);
    }

    /**
     * Reads the preference key text_encrypt_by_luanxu, with default 1, only while the cached value
     * is not positive. A stored 0 or negative value is therefore read again on every call.
     */
    public int getEncryptMode() {
        if (encryptMode > 0) {
            return encryptMode;
        } else {
            encryptMode = LauncherModel.getInstance().getSPManager().getInt("text_encrypt_by_luanxu", 1);
            return encryptMode;
        }
    }

    /**
     * Does nothing when the mode is unchanged. Otherwise it updates the cache, notifies the
     * callback if one is set, and then saves the new value under the key getEncryptMode reads.
     */
    public void setEncryptMode(int encryptType) {
        if (encryptMode != encryptType) {
            encryptMode = encryptType;
            if (SkbInitBuilderManager.getOnEncryHeadClickListener() != null) {
                SkbInitBuilderManager.getOnEncryHeadClickListener().encryptModeChange();
            }
            LauncherModel.getInstance().getSPManager().commitInt("text_encrypt_by_luanxu", encryptType);
        }
    }
}
