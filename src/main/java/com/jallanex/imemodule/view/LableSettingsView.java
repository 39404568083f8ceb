/*
 * Shows a settings label made of a name line and a summary line, filled from XML attributes or
 * later through the two setters. Each setter shows its line with a fixed text size, 16 for the
 * name and 14 for the summary, when given text. It hides the line when the text is null or empty,
 * so an unused line takes no space.
 */
package com.jallanex.imemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

/**
 * 通用设置项标签view
 */

public class LableSettingsView extends LinearLayout{


    private TextView nameText;
    private TextView summaryText;

    public LableSettingsView(Context context) {
        super(context);
        initView();
    }

    public LableSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
        applyAttributes(context, attrs);
    }

    public LableSettingsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        initView();
        applyAttributes(context, attrs);
    }
    private void initView() {

        View view = LayoutInflater.from(getContext()).inflate(R.layout.sdk_view_settings_item_lable, null);
        addView(view);

        nameText = view.findViewById(R.id.tv_view_lable_name);
        summaryText = view.findViewById(R.id.tv_view_lable_summary);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {

        // Attributes are read here rather than in initView because the one-argument constructor
        // has none; in that case both lines keep the layout's defaults.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LableSettingsView);

        String lableSettingsName =a.getString(R.styleable.LableSettingsView_itemLableName);
        setLableSettingsName(lableSettingsName);
        String lableSettingsSummary =a.getString(R.styleable.LableSettingsView_itemLableSummary);
        setLableSettingsSummary(lableSettingsSummary);

        // Defaults to true. A false value turns clicking off, while true leaves the view's own
        // clickable state unchanged.
        boolean lableSettingsClickable = a.getBoolean(R.styleable.LableSettingsView_itemLableClickable, true);

        if (!lableSettingsClickable) {
            setClickable(false);
        }

        a.recycle();
    }

    /**
     * 设置lable层显示标题
     * @param name
     */
    public void setLableSettingsName(String name) {
        if (nameText != null && !TextUtils.isEmpty(name)){
            nameText.setText(name);
            // The size is in scaled pixels, the unit setTextSize uses when given one argument.
            nameText.setTextSize(16);
            nameText.setVisibility(VISIBLE);
        }else {
            if (nameText != null) {
                nameText.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置lable层显示摘要
     * @param summary
     */
    public void setLableSettingsSummary(String summary) {
        if (summaryText != null && !TextUtils.isEmpty(summary)) {

            summaryText.setText(summary);
            summaryText.setTextSize(14);
            summaryText.setVisibility(VISIBLE);
        }else {
            if (summaryText != null) {

                summaryText.setVisibility(GONE);
            }
        }

    }


}
