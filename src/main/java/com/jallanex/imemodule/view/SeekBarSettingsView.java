package com.jallanex.imemodule.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import unnamed.R;
import unnamed.SeekBarSettingsListener;

/**
 * 通用设置项滑动条view: a name, then a SeekBar between a start and an end image.
 */
public class SeekBarSettingsView extends LinearLayout implements SeekBar.OnSeekBarChangeListener {

    private SeekBar seekBar;
    private ImageView startImage;
    private ImageView endImage;
    private SeekBarSettingsListener listener;

    public SeekBarSettingsView(Context context) {
        this(context, null);
    }

    public SeekBarSettingsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.view_settings_item_seekbar, this, true);
        TextView nameText = findViewById(R.id.tv_view_seekbar_name);
        seekBar = findViewById(R.id.seekbar_view_settings);
        startImage = findViewById(R.id.iv_view_seekbar_start);
        endImage = findViewById(R.id.iv_view_seekbar_end);
        seekBar.setOnSeekBarChangeListener(this);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.SeekBarSettingsView);
            nameText.setText(a.getString(R.styleable.SeekBarSettingsView_seekBarName));
            seekBar.setMax(a.getInt(R.styleable.SeekBarSettingsView_seekBarMax, 100));
            a.recycle();
        }
    }

    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    public void setSeekBarMaxProgress(int max) {
        seekBar.setMax(max);
    }

    public void setSeekBarTextResIds(int startResId, int endResId) {
        startImage.setImageResource(startResId);
        endImage.setImageResource(endResId);
    }

    public void setSeekBarOnSeekBarChangeListener(SeekBarSettingsListener listener) {
        this.listener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (listener != null) {
            listener.onProgressChanged(this, seekBar, progress, fromUser);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
