package com.jallanex.imemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.view.SwitchView;

import unnamed.R;
import unnamed.SwitchSettingsListener;

/**
 * 通用设置项开关view: a name and a SwitchView in one row.
 */
public class SwitchViewSettingsView extends LinearLayout {

    private TextView nameText;
    private SwitchView switchView;
    private SwitchSettingsListener listener;

    public SwitchViewSettingsView(Context context) {
        this(context, null);
    }

    public SwitchViewSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        LayoutInflater.from(context).inflate(R.layout.view_settings_item_switch, this, true);
        nameText = findViewById(R.id.tv_view_switch_name);
        switchView = findViewById(R.id.switch_view_settings);
        // Only user clicks reach the listener; setCheckBoxChecked does not.
        switchView.setOnChangedListener((SwitchView v, boolean checked) -> {
            if (listener != null) {
                listener.onCheckedChanged(this, v, checked);
            }
        });
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SwitchViewSettingsView);
            setCheckBoxName(a.getString(R.styleable.SwitchViewSettingsView_checkBoxName));
            a.recycle();
        }
    }

    public void setCheckBoxName(String name) {
        nameText.setText(name);
    }

    public void setCheckBoxChecked(boolean checked) {
        switchView.setChecked(checked);
    }

    public boolean isCheckBoxChecked() {
        return switchView.isChecked();
    }

    public void setCheckBoxOnCheckedChangeListener(SwitchSettingsListener listener) {
        this.listener = listener;
    }
}
