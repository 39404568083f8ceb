/*
 * Settings list row built from an inflated layout with an icon, a title, an enter arrow and a red
 * dot. Its look is set once from XML attributes. After that, only the red dot can be changed,
 * through setIvRedPointVisibility.
 */
package com.jallanex.aximemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import unnamed.R;

public class ImeSettingsItemView extends LinearLayout {

    private ImageView iconView;
    private TextView titleView;
    private ImageView enterView;
    private ImageView redPointView;

    public ImeSettingsItemView(Context context) {
        super(context);
        initViews();
    }

    public ImeSettingsItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews();
        applyAttributes(context, attrs);
    }

    public ImeSettingsItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        applyAttributes(context, attrs);
    }

    /**
     * Inflated without a parent, so the layout root's layout_ attributes are dropped and the row
     * gets default LinearLayout params.
     */
    private void initViews() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ime_setting_item, null);
        addView(view);

        iconView = view.findViewById(R.id.iv_view_ime_settings_item_icon);
        titleView = view.findViewById(R.id.iv_view_ime_settings_item_title);
        enterView = view.findViewById(R.id.iv_view_ime_settings_item_enter);
        redPointView = view.findViewById(R.id.red_point_update_new);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.ImeSettingsItemView);

        int icon = a.getResourceId(R.styleable.ImeSettingsItemView_settingItemIcon, 0);
        // A resource id of 0 means no icon attribute was given, so the icon is removed from layout
        // with GONE instead of being left blank.
        if (icon != 0) {
            iconView.setImageResource(icon);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        // A missing title yields null, which shows as empty text.
        String title = a.getString(R.styleable.ImeSettingsItemView_settingItemTitle);
        titleView.setText(title);

        // The raw int goes straight to setVisibility, so the attribute must hold View's constants
        // (0 visible, 4 invisible, 8 gone); when it is absent, the arrow is GONE.
        int enterVisibility = a.getInt(R.styleable.ImeSettingsItemView_visibilityEnter, View.GONE);
        enterView.setVisibility(enterVisibility);
        // Same rule for the red dot, which is also hidden by default.
        int i = a.getInt(R.styleable.ImeSettingsItemView_visibilityRedPoint, View.GONE);
        redPointView.setVisibility(i);
        a.recycle();
    }

    /**
     * Ignored when the red dot view was not found in the inflated layout.
     */
    public void setIvRedPointVisibility(int visibility) {
        if (redPointView != null) {
            redPointView.setVisibility(visibility);
        }
    }
}
