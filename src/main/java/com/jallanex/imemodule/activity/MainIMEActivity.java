/*
 * Hosts the main keyboard-module screen. Each onStart rebuilds the tab and function-item lists and
 * hands them, with an encrypt-click callback and display options, to the SkbInitBuilderManager
 * singleton. It then opens ImeGuideActivity if this input method is not the default. Separately,
 * dispatchTouchEvent watches for presses outside a focused EditText and hides the soft keyboard
 * through isShouldHideKeyboard and hideKeyboard.
 */
package com.jallanex.imemodule.activity;

import unnamed.InputHelper;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallanex.imemodule.entity.SkbFunItem;
import com.jallanex.imemodule.entity.SkbTabItem;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import java.util.ArrayList;
import java.util.List;

import unnamed.R;
import unnamed.BaseActivity;
import unnamed.EncryClickCallback;
import unnamed.ToastUtils;

public class MainIMEActivity extends BaseActivity {
    private RelativeLayout titleBg;
    private ViewPager mViewPager;
    private LinearLayout llTitle;
    private TextView titleleft;
    private LinearLayout ll_tab_item;
    private ImageView titleRight;
    private View titleLine;
    public String dictListStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_ime_main);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // This runs on every start, not once, so the lists are built and passed to the manager
        // again each time the screen becomes visible, including on return from the guide.
        addList();
        if (!InputHelper.isDefaultIme(this)) {
            startActivity(new Intent(this, ImeGuideActivity.class));
            onNextViewAnimation();
        }

    }

    /**
     * Builds four tab items and twelve function entries and configures the shared manager with
     * them, so the configuration lives in that singleton rather than in this activity. The same
     * tab list object is passed for both the logged-in and the logged-out case.
     */
    public void addList() {

        //自定义底部导航按钮
        List<SkbTabItem> mTabList = new ArrayList<>();
        SkbTabItem skbTabItem = new SkbTabItem();
        skbTabItem.setImageResoureId(R.mipmap.sdk_anxingrey);
        skbTabItem.setImageResourenSeletedId(R.mipmap.sdk_anxinbule);
        skbTabItem.setImageResourenUnclickable(R.mipmap.sdk_anxingrey);
        SkbTabItem skbTabItem2 = new SkbTabItem();
        skbTabItem2.setImageResoureId(R.drawable.sdk_level_list_candidates_smile);
        SkbTabItem skbTabItem3 = new SkbTabItem();
        skbTabItem3.setImageResoureId(R.mipmap.sdk_btn_keyboard);
        skbTabItem3.setImageResourenSeletedId(R.mipmap.sdk_btn_keyboard_selected);

        SkbTabItem skbTabItem4 = new SkbTabItem();
        skbTabItem4.setImageResoureId(R.drawable.sdk_selector_icon_main_indictor_language);
        skbTabItem4.setImageResourenSeletedId(R.mipmap.sdk_btn_keyboard_selected);
        skbTabItem4.setEncryIcon(true);

        SkbTabItem skbTabItem5 = new SkbTabItem();
        skbTabItem5.setView(ll_tab_item);

        mTabList.add(skbTabItem);
        mTabList.add(skbTabItem2);
        mTabList.add(skbTabItem3);
        mTabList.add(skbTabItem4);


        // Entries built with setType(true) carry only a name, while entries with setType(false)
        // also carry an icon resource.
        List<SkbFunItem> lFun = new ArrayList<>();
        SkbFunItem skbFunItem = new SkbFunItem();
        skbFunItem.setFunName("加密常用");
        skbFunItem.setType(true);
        SkbFunItem skbFunItem1 = new SkbFunItem();
        skbFunItem1.setFunImgRecource(R.mipmap.sdk_safe_mode);
        skbFunItem1.setFunName("文件加密");
        skbFunItem1.setType(false);
        SkbFunItem skbFunItem2 = new SkbFunItem();
        skbFunItem2.setFunImgRecource(R.mipmap.sdk_safe_mode);
        skbFunItem2.setFunImgRecoureSelected(R.mipmap.sdk_safe_mode_selected);
        skbFunItem2.setFunName("视频加密");
        skbFunItem2.setType(false);
        SkbFunItem skbFunI0 = new SkbFunItem();
        skbFunI0.setFunName("普通商用");
        skbFunI0.setType(true);
        SkbFunItem skbFunItem3 = new SkbFunItem();
        skbFunItem3.setFunImgRecource(R.mipmap.sdk_safe_mode);
        skbFunItem3.setFunName("视频加密");
        skbFunItem3.setType(false);
        SkbFunItem skbFunItem4 = new SkbFunItem();
        skbFunItem4.setFunImgRecource(R.mipmap.sdk_safe_mode);
        skbFunItem4.setFunName("视频加密");
        skbFunItem4.setType(false);
        // The same instance is added several times, for example skbFunItem3 five times, so a
        // change to one object affects every slot that holds it.
        lFun.add(skbFunItem);
        lFun.add(skbFunItem1);
        lFun.add(skbFunItem2);
        lFun.add(skbFunItem2);
        lFun.add(skbFunItem3);
        lFun.add(skbFunItem4);
        lFun.add(skbFunI0);
        lFun.add(skbFunItem3);
        lFun.add(skbFunItem3);
        lFun.add(skbFunItem4);
        lFun.add(skbFunItem3);
        lFun.add(skbFunItem3);

        //添加功能区按钮
        SkbInitBuilderManager.getInstance().setOnEncryClickListener(new EncryClickCallback() {
            @Override
            public void onEncryClick(String value) {
                // Receives the value handed to the encrypt callback and only shows it in a long
                // toast; the setters around it return the manager, which is why the calls chain.
                ToastUtils.showLongToast(MainIMEActivity.this,"需要加密的信息："+value);
            }
        }).setActColor("#FF0000").addFunItemList(lFun).setEncryLockStatue(1);

        //初始化键盘：登录状态及底部导航按钮
        SkbInitBuilderManager.getInstance().setLoginStatue(false).addTabItemList(mTabList).addTabItemListUnLogin(mTabList);

    }

    private void initView() {
        titleBg = (RelativeLayout) findViewById(R.id.rl_title);
        mViewPager = (ViewPager) findViewById(R.id.viewpager_main);
        llTitle = (LinearLayout) findViewById(R.id.ll_title);
        titleleft = (TextView) findViewById(R.id.tv_title_left);
        titleleft.setVisibility(View.VISIBLE);
        TextView tv_title_text = (TextView) findViewById(R.id.tv_title_text);
        tv_title_text.setVisibility(View.GONE);
        titleRight = (ImageView) findViewById(R.id.iv_title_right);
        titleLine = findViewById(R.id.v_title_line);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Only the press that starts a gesture is checked, and the event is passed on to super
        // afterwards either way, so the touch still reaches the view beneath it.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                hideKeyboard(v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }


    /**
     * 根据EditText所在坐标和用户点击的坐标相对比，来判断是否隐藏键盘，因为当用户点击EditText时则不能隐藏
     *
     * @param v     传入是否为EditText判断条件
     * @param event 传入点击事件
     * @return 是否需要隐藏键盘
     */
    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returns false for a null focus or for any view that is not an EditText, so only a
        // focused text field can trigger hiding.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            // Window coordinates are compared with the event's x and y. With left 100, top 200,
            // width 300 and height 50, the box runs from 100 to 400 across and 200 to 250 down, so
            // a touch at (150, 220) keeps the keyboard and one at (50, 220) hides it.
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // The comparisons are strict, so a touch exactly on the field's edge counts as outside
            // and hides the keyboard.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }

    /**
     * 获取InputMethodManager，隐藏软键盘
     */
    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (inputMethodManager != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                inputMethodManager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
