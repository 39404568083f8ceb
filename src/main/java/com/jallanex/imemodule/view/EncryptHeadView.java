/*
 * Builds an input header from an inflated layout: a text field, an action label beside it and a
 * notice line. The label's text follows the state: a login prompt when SkbInitBuilderManager
 * reports no login, send once text has been put in, and otherwise close or cancel depending on the
 * safe-mode-cancel flag kept in ImeSettings. Tapping the label is passed on to an
 * EncryptInputCallback set from outside, and tapping an empty field clears that flag so the label
 * returns to cancel. Views are looked up in initView, so every other method expects it to have
 * run, which each constructor does.
 */
package com.jallanex.imemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import unnamed.R;
import unnamed.EncryptInputCallback;
import unnamed.ImeSettings;

public class EncryptHeadView extends LinearLayout {

    private EncryEditView encryptEditText;
    private TextView cancelText;
    private EncryptInputCallback encryptModeChangeListener;
    private TextView noticeText;
    private String cacheStr;
    private int mEncryptState = 0;

    public EncryptHeadView(Context context) {
        super(context);

        initView();
    }

    public EncryptHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView();
        applyAttributes(context, attrs);
    }

    public EncryptHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        applyAttributes(context, attrs);

    }

    private void initView() {
        // Inflated with no parent and then added, so the root's layout_ attributes in the XML are
        // dropped and default LinearLayout parameters apply.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.layout_luanxu_encrypt_head, null);
        addView(view);

        encryptEditText = (EncryEditView) view.findViewById(R.id.et_encrypt_text);
        cancelText = (TextView) view.findViewById(R.id.tv_encrypt_cancal);
        noticeText = (TextView) view.findViewById(R.id.tv_notice);

        setListener();
    }

    private void setListener() {

        // A view keeps only one click listener, so setEtEncryptTextClickListener and
        // setTvEncryptCancelClickListener replace these default handlers rather than adding to
        // them.
        encryptEditText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(encryptEditText.getText().toString().trim())) {
                    ImeSettings.setSafeModeCancel(false);
                    EncryptHeadView.this.setMtvEncryptCancel(getContext().getString(R.string.cancel));
                }
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (encryptModeChangeListener != null) {
                    encryptModeChangeListener.setTvEncryptCancelClick();
                }
            }
        });
    }

    /**
     * Only the constructors that receive attributes call this. When the attribute is absent,
     * getString gives null and the label is shown empty.
     */
    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs,
                        R.styleable.EncryptHeadView);
        String encryptCancel =
                a.getString(R.styleable.EncryptHeadView_mtvEncryptCancel);
        a.recycle();
        setMtvEncryptCancel(encryptCancel);
    }

    /**
     * 设置输入框内容
     *
     * @param et
     */

    public void setEtEncryptText(String et) {

        // Without a login the field is hidden, the notice is shown and the label switches to the
        // login text in its own colour. The given text is dropped.
        if (!SkbInitBuilderManager.getLoginStatue()) {
            setMtvEncryptCancelToSwitch(getContext().getString(R.string.login));
            noticeText.setVisibility(View.VISIBLE);
            encryptEditText.setVisibility(View.GONE);
         return;
        }
        noticeText.setVisibility(View.GONE);
        encryptEditText.setVisibility(View.VISIBLE);
        encryptEditText.setFocusable(true);
        encryptEditText.requestFocus();
        // Empty input clears the field, while other text is appended to what is already there. Two
        // calls with "ab" leave "abab", with the cursor at the end.
        if (TextUtils.isEmpty(et)) {
            encryptEditText.setText("");
            if (ImeSettings.getSafeModeCancel()){
                setMtvEncryptCancel(getContext().getString(R.string.close_close));
            }else {
                setMtvEncryptCancel(getContext().getString(R.string.cancel));
            }
        } else {
            encryptEditText.append(et);
            encryptEditText.setSelection(encryptEditText.length());
            setMtvEncryptCancel(getContext().getString(R.string.send));
        }

    }

    public void clearInput() {
        // A delete press and release are fed straight to the field's key handlers, so removal goes
        // through the same path as a typed delete key.
        KeyEvent kd = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL);
        KeyEvent ku = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DEL);
        encryptEditText.onKeyDown(KeyEvent.KEYCODE_DEL, kd);
        encryptEditText.onKeyUp(KeyEvent.KEYCODE_DEL, ku);
        // Once the field is blank again, the label drops back from send to close or cancel, using
        // the same flag check as setEtEncryptText.
        if (TextUtils.isEmpty(encryptEditText.getText().toString().trim())) {

            if (ImeSettings.getSafeModeCancel()){
                setMtvEncryptCancel(getContext().getString(R.string.close_close));
            }else {
                setMtvEncryptCancel(getContext().getString(R.string.cancel));
            }
        }
    }

    /**
     * 设置取消显示内容
     *
     * @param text
     */
    public void setMtvEncryptCancel(String text) {
        cancelText.setText(text);
        cancelText.setTextColor(getContext().getResources().getColor(R.color.dialog_encryptview_close_color));
    }

    /**
     * Same as setMtvEncryptCancel apart from the colour resource; the not-logged-in state uses
     * this one.
     */
    public void setMtvEncryptCancelToSwitch(String text) {
        cancelText.setText(text);
        cancelText.setTextColor(getContext().getResources().getColor(R.color.encry_head_login));
    }

    /**
     * 获取输入框内容
     *
     * @return
     */

    public String getEtEncryptText() {

        // The text is trimmed, so whitespace-only input reads as empty, the same test the click
        // handler and clearInput use.
        return encryptEditText == null ? "" : encryptEditText.getText().toString().trim();
    }

    /**
     * 获取输取消按钮显示文字
     *
     * @return
     */
    public String getBtnText() {

        return cancelText == null ? "" : cancelText.getText().toString().trim();
    }


    public void setTvEncryptCancelClickListener(OnClickListener onClick) {
        cancelText.setOnClickListener(onClick);
    }

    public void setEtEncryptTextClickListener(OnClickListener onClick) {
        encryptEditText.setOnClickListener(onClick);
    }

    public void setEncryptModeChangeListener(EncryptInputCallback encryptModeChangeListener) {
        this.encryptModeChangeListener = encryptModeChangeListener;
    }

}
