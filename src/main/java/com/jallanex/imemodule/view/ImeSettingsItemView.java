/*
 * Builds one settings row from an inflated layout holding an icon, a title, an entry arrow and a
 * red dot, all set from XML attributes when the row is created. An icon resource of 0 hides the
 * icon, and the arrow and dot stay hidden unless an attribute says otherwise. After construction
 * only the red dot can be changed, through setIvRedPointVisibility.
 */
package com.jallanex.imemodule.view;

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

    private TextView titleText;
    private ImageView iconView;
    private ImageView enterView;
    private ImageView redPointView;

    public ImeSettingsItemView(final Context context) {
        super(context);
        initView();
    }

    public ImeSettingsItemView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        initView();
        applyAttributes(context, attrs);
    }

    public ImeSettingsItemView(final Context context, final AttributeSet attrs,
                               final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        applyAttributes(context, attrs);
    }

    private void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.view_ime_setting_item, null);
        addView(view);
        iconView = (ImageView) view.findViewById(R.id.iv_view_ime_settings_item_icon);
        titleText = (TextView) view.findViewById(R.id.iv_view_ime_settings_item_title);
        enterView = (ImageView) view.findViewById(R.id.iv_view_ime_settings_item_enter);
        redPointView = (ImageView) view.findViewById(R.id.red_point_update_new);
    }

    private void applyAttributes(Context context, AttributeSet attrs) {
        TypedArray a =
                context.obtainStyledAttributes(attrs,
                        R.styleable.ImeSettingsItemView);
        // 0 is the default when no icon is given and is never a valid resource id, so a missing
        // attribute hides the icon.
        int iconSrc =
                a.getResourceId(R.styleable.ImeSettingsItemView_settingItemIcon, 0);
        if (iconSrc != 0) {
            iconView.setImageResource(iconSrc);
            iconView.setVisibility(View.VISIBLE);
        } else {
            iconView.setVisibility(View.GONE);
        }

        String title =
                a.getString(R.styleable.ImeSettingsItemView_settingItemTitle);
        titleText.setText(title);

        // The raw integer goes straight to setVisibility, so the attribute must hold one of
        // View.VISIBLE, INVISIBLE or GONE. With no attribute it is GONE.
        int enter =
                a.getInt(R.styleable.ImeSettingsItemView_visibilityEnter, View.GONE);
        enterView.setVisibility(enter);

        int redPoint = a.getInt(R.styleable.ImeSettingsItemView_visibilityRedPoint, View.GONE);

        redPointView.setVisibility(redPoint);
        a.recycle();
    }


    /**
     * Takes a View visibility constant and does nothing if the layout had no red dot view.
     */
    public void setIvRedPointVisibility(int visibility) {

        if (redPointView == null) {
            return;
        }

        redPointView.setVisibility(visibility);
    }

}
