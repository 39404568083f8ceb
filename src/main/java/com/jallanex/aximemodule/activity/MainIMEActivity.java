/*
 * Hosts the input-method module's home screen: a three-page ViewPager (lexicon, language settings,
 * myself), three tab buttons kept in step with it, and a title bar whose look follows the selected
 * tab. onCreate injects router extras, builds views and pages, may jump to the last page, starts
 * dictionary downloads from the injected list, starts a sync service when one is due, syncs user
 * config and registers on the global event bus, which onDestroy undoes. Each onStart sends the
 * user to a guide screen unless this IME is the default; otherwise it runs update checks and a
 * float-window permission flow that may add a full-screen overlay, removed again on pause, restart
 * or its button. A touch outside a focused text field hides the soft keyboard.
 */
package com.jallanex.aximemodule.activity;

import unnamed.InputHelper;
import unnamed.Logger;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.aximemodule.manager.DictSyncManager;
import com.jallanex.aximemodule.manager.UpdateManager;
import com.jallanex.aximemodule.service.DictSyncService;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.UserConfigSyncManager;
import com.jallanex.imemodule.view.BadgeRadioButton;
import com.jallanex.imemodule.network.translator.FileTranslator;
import com.jallanex.newshieldimebase.eventbus.OnUpdateCheckFinish;
import com.jallanex.newshieldimebase.utils.floatpermission.FloatWindowManager;
import com.umeng.socialize.UMShareAPI;

import java.io.InputStream;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import com.alibaba.android.arouter.launcher.ARouter;
import unnamed.DictDownloadObserver;
import unnamed.FragmentListAdapter;
import unnamed.LanguageSettingsFragment;
import unnamed.LexiconApi;
import unnamed.LexiconFragment;
import unnamed.ListenerBaseActivity;
import unnamed.LoadingDialogManager;
import unnamed.MyselfFragment;
import unnamed.R;

/**
 * 输入法模块的主界面
 */
@Route(path = "/newshieldime/activity/homepage")
public class MainIMEActivity extends ListenerBaseActivity implements ViewPager.OnPageChangeListener {

    private ViewPager mViewPager;
    private ArrayList<Fragment> mFragments;

    private BadgeRadioButton mRadioButtonLexicon;
    private BadgeRadioButton mRadioButtonLanguage;
    private BadgeRadioButton mRadioButtonMyself;
    /**
     * Tab buttons in page order, so a pager position and a list index name the same tab.
     */
    private ArrayList<BadgeRadioButton> mRadioButtons;
    private MyselfFragment mImeMeFragment;
    private View contentView;
    private LinearLayout llTitle;
    private TextView titleleft;
    private ImageView titleRight;
    private View titleLine;
    private RelativeLayout titleBg;

    /**
     * Values of the "category" intent extra that choose the first page in initData.
     */
    private static final int LAUNCH_CATEGORY_DEFAULT = 0;
    private static final int LAUNCH_CATEGORY_IME = 1;
    private static final int LAUNCH_CATEGORY_LANGUAGE = 2;

    /**
     * True while a float-window permission request is pending or has just been answered;
     * checkFloatWindow uses it so that the overlay appears only after a request, not on every
     * start.
     */
    private boolean isAskFloatWindow = false;
    /**
     * Set together with contentView only while the overlay is attached; both are nulled whenever
     * it is removed.
     */
    private WindowManager windowManager;

    @Autowired(name = "dictList")
    public String dictListStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets the window paint the status bar area itself, then clears translucency so the
        // transparent color below takes effect.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        getWindow().setStatusBarColor(Color.TRANSPARENT);
        Logger.logDebug("MainIMEActivity", "onCreate", "");
        setContentView(R.layout.activity_ime_main);
        // Must run before toSyncLoadDict, which parses the injected dictListStr.
        ARouter.getInstance().inject(this);
        initView();
        mFragments = new ArrayList<>();
        mViewPager.addOnPageChangeListener(this);
        initData();

        // The "intent_imesetting" extra opens the last page: with three pages, count is 3, so page
        // 2 and button 2 (myself) are selected.
        if (getIntent().getBooleanExtra("intent_imesetting", false)
                && mViewPager != null && mRadioButtons != null) {
            int count = mFragments.size();
            mViewPager.setCurrentItem(count-1,true);
            mRadioButtons.get(count-1).setChecked(true);
        }

        toSyncLoadDict();

        // Starts DictSyncService when DictSyncManager judges from the stored previous sync date
        // that a sync is due.
        if (DictSyncManager.isNeedSyncNow(DictSyncManager.getPreSyncDate())){
            Intent syncIntent = new Intent(this, DictSyncService.class);
            startService(syncIntent);
        }

        //同步用户配置信息: a change cached after a failed upload is newer than the server's copy, so it goes up
        // first and the download waits for the next start.
        if (UserConfigSyncManager.isNeedSyncCacheConfig()) {
            UserConfigSyncManager.getInstance().uploadCacheUserConfig();
        } else {
            UserConfigSyncManager.getInstance().getUserConfig();
        }

        // Registration lets onEventMainThread receive update-check results; onDestroy unregisters
        // it.
        LauncherModel.getInstance().getGlobalEventBus().register(this);
    }

    /** The update check found a newer version (status 1): the update dialog. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(OnUpdateCheckFinish event) {
        if (event.getStatus() == 1) {
            UpdateManager.getUpdateManager().checkIsUpdateNew(this);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // A non-default IME leads to the guide screen and skips the update and overlay steps for
        // this start.
        if (!InputHelper.isDefaultIme(this)) {
            Intent intent = new Intent(this, ImeGuideActivity.class);
            startActivity(intent);
            this.onNextViewAnimation();
        }else{
            UpdateManager.getUpdateManager().cacheUpdate(this, true);
            UpdateManager.getUpdateManager().toUpdateLexicon(this);
            // Drops an overlay left from an earlier start before checkFloatWindow may add a new
            // one, so at most one is attached.
            if (contentView!=null&&windowManager!=null){
                windowManager.removeViewImmediate(contentView);
                windowManager = null;
                contentView  =null;
            }
            checkFloatWindow();
        }
    }

    private void checkFloatWindow(){
        // Example flow: first start without permission sets the flag and requests it; the callback
        // sets the flag again and re-checks, and if permission is now granted the first branch
        // clears the flag and shows the overlay once. Permission already granted with the flag
        // false shows nothing.
        if (FloatWindowManager.checkPermission(this)&&isAskFloatWindow){
            isAskFloatWindow = false;
            showPermissionsDialog();
        }else if (!FloatWindowManager.checkPermission(this)&&!isAskFloatWindow){
            isAskFloatWindow = true;
            // The result argument is ignored; the re-check reads the permission state directly.
            FloatWindowManager.applyPermission(this, result -> {
                isAskFloatWindow = true;
                checkFloatWindow();
            });
        }
    }


    private void showPermissionsDialog(){

        // Builds a full-screen overlay window holding a tip and one button that removes it.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.format = PixelFormat.RGBA_8888;
        layoutParams.gravity = Gravity.CENTER;
        // Not-touch-modal lets touches outside the view reach windows behind it; layout-in-screen
        // sizes it against the whole screen; watch-outside-touch delivers outside touches to it.
        layoutParams.flags =
                WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                        | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;

        // Android 8.0 and later require the application-overlay type for such windows; earlier
        // versions use the toast type.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            //8.0新特性
            layoutParams.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        }else {
            layoutParams.type = WindowManager.LayoutParams.TYPE_TOAST;
        }

        //加载悬浮框布局文件
        contentView = LayoutInflater.from(this).inflate(R.layout.dialog_flowindow, null);
        TextView tip = contentView.findViewById(R.id.get_connect_body2);
        tip.setText(getString(R.string.top_ci_tip));
        Button button = contentView.findViewById(R.id.failed_restart_download2);
        button.setText(getString(R.string.dialog_request_key_ok));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nulling both fields keeps onPause and onStart from removing the view a second
                // time.
                windowManager.removeViewImmediate(contentView);
                windowManager = null;
                contentView  =null;
            }
        });

        windowManager.addView(contentView, layoutParams);

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Takes the overlay down whenever the activity leaves the foreground; onStart may show it
        // again.
        if (contentView!=null&&windowManager!=null){
            windowManager.removeViewImmediate(contentView);
            windowManager = null;
            contentView  =null;
        }
    }

    /**
     * Caches the title and tab views; the left title text serves as the page title and the
     * centered one is hidden.
     */
    private void initView() {
        titleBg = findViewById(R.id.rl_title);
        mViewPager = findViewById(R.id.viewpager_main);
        mRadioButtonLexicon = findViewById(R.id.rb_main_lexicon);
        mRadioButtonLanguage = findViewById(R.id.rb_main_language);
        mRadioButtonMyself = findViewById(R.id.rb_main_myself);
        llTitle = findViewById(R.id.ll_title);
        titleleft = findViewById(R.id.tv_title_left);
        titleleft.setVisibility(View.VISIBLE);
        TextView titleCenter = findViewById(R.id.tv_title_text);
        titleCenter.setVisibility(View.GONE);
        titleRight = findViewById(R.id.iv_title_right);
        titleLine = findViewById(R.id.v_title_line);
    }

    /**
     * 设置BadgeView
     *
     * @param index      显示的位置
     * @param badgeCount 显示的个数
     */
    public void setBadgeView(int index, int badgeCount) {
        // Only index 2 is handled, and it updates the lexicon button's badge; a count of zero or
        // less passes -1 instead of the count. Other indexes are ignored.
        switch (index) {
            case 2:
                if (mRadioButtonLexicon != null) {
                    if (badgeCount > 0) {
                        mRadioButtonLexicon.setBadgeCount(badgeCount);
                    } else {
                        mRadioButtonLexicon.setBadgeCount(-1);
                    }
                }
                break;
            default:
                break;
        }

    }

    /**
     * Builds the three pages and their buttons in the same order, wires the pager adapter and
     * picks the first page from the "category" extra. Buttons missing from the layout are skipped,
     * while their pages are still added.
     */
    private void initData() {
        mFragments = new ArrayList<>();

        int category = getIntent().getIntExtra("category", LAUNCH_CATEGORY_DEFAULT);

        mRadioButtons = new ArrayList<>();

        LexiconFragment lexiconFragment = LexiconFragment.newInstance();
        mFragments.add(lexiconFragment);
        if (mRadioButtonLexicon != null) {
            mRadioButtonLexicon.setVisibility(View.VISIBLE);
            // The lexicon button starts checked, which lets the first-button check below set the
            // title on launch.
            mRadioButtonLexicon.setChecked(true);
            mRadioButtons.add(mRadioButtonLexicon);
        }

        LanguageSettingsFragment languageFragment = LanguageSettingsFragment.newInstance();
        mFragments.add(languageFragment);
        if (mRadioButtonLanguage != null) {
            mRadioButtonLanguage.setVisibility(View.VISIBLE);
            mRadioButtons.add(mRadioButtonLanguage);
        }

        // Myself fragment
        mImeMeFragment = MyselfFragment.newInstance();
        mFragments.add(mImeMeFragment);
        if (mRadioButtonMyself != null) {
            mRadioButtonMyself.setVisibility(View.VISIBLE);
            mRadioButtons.add(mRadioButtonMyself);
        }

        FragmentListAdapter adapter = new FragmentListAdapter(getSupportFragmentManager(), mFragments);
        adapter.setFragments(mFragments);
        mViewPager.setAdapter(adapter);
        // A limit of 3 covers every page, so the pager keeps all three fragments alive instead of
        // recreating them on swipes.
        mViewPager.setOffscreenPageLimit(3);

        if (category == LAUNCH_CATEGORY_IME) {
            mRadioButtonLexicon.setChecked(true);
            mViewPager.setCurrentItem(mFragments.lastIndexOf(mRadioButtonLexicon));
        } else if (category == LAUNCH_CATEGORY_LANGUAGE) {
            mRadioButtonLanguage.setChecked(true);
            mViewPager.setCurrentItem(1);
        } else {
            mViewPager.setCurrentItem(0);
        }

        // 只检查第一个按钮
        Iterator<BadgeRadioButton> iterator = mRadioButtons.iterator();
        // Only the first button in the list is examined, so the title is set here only when that
        // button is checked.
        if (iterator.hasNext()) {
            RadioButton radioButton = iterator.next();
            if (radioButton.isChecked()) {
                setTitleRightView(radioButton);
            }
        }

    }

    /**
     * Shows the loading dialog, then starts one download per entry parsed from dictListStr. Each
     * download uses the stored login id, or an empty string when none is stored. A null or empty
     * list starts no downloads and shows no dialog, since only a download's end closes it.
     */
    public void toSyncLoadDict(){
        //读取用户ID、获取字典列表并逐个下载
        String imei = LocalRepository.getInstance().getSPManager().getString("user_login_id", "");
        // Gson needs a TypeToken subclass to keep the generic element type at run time; fromJson
        // returns null for a null string.
        Type type = new TypeToken<List<LexiconItemEntity>>() {
        }.getType();
        List<LexiconItemEntity> dictList = new Gson().fromJson(dictListStr, type);
        if (dictList != null && dictList.size() > 0) {
            LoadingDialogManager.getInstance().show(getString(R.string.sync_dict));
            for (int i = 0; i < dictList.size(); i++) {
                final LexiconItemEntity dictEntity = dictList.get(i);
                // Each entry gets its own observer built from the entity, -1 and a translator that
                // yields the response as an InputStream.
                LexiconApi.downloadDic(dictEntity.getDicName(), imei,
                        new DictDownloadObserver(dictEntity, -1, new FileTranslator<>(InputStream.class)));
            }
        }
    }

    /**
     * Chooses the title layout by comparing the button's displayed text with string resources: the
     * myself tab hides the whole title bar, the lexicon tab shows a search icon that opens
     * DictSearchActivity, and any other tab hides the right icon.
     */
    private void setTitleRightView(RadioButton radioButton) {
        titleleft.setText(radioButton.getText());
        // Made visible first so switching away from the myself tab restores the bar it hid.
        llTitle.setVisibility(View.VISIBLE);
        if (radioButton.getText().equals(getResources().getString(R.string.navigation_main_myself))) {
            llTitle.setVisibility(View.GONE);
        } else if (radioButton.getText().equals(getResources().getString(R.string.navigation_main_lexicon))) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setImageResource(R.drawable.search_popup_icon);
            titleLine.setVisibility(View.VISIBLE);
            titleBg.setBackgroundResource(R.color.page_bg_color);
            titleleft.setTextColor(getResources().getColor(R.color.black));
            titleRight.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MainIMEActivity.this, DictSearchActivity.class));
                    MainIMEActivity.this.onNextViewAnimation();
                }
            });
        } else {
            titleRight.setVisibility(View.GONE);
            titleLine.setVisibility(View.VISIBLE);
            titleBg.setBackgroundResource(R.color.page_bg_color);
            titleleft.setTextColor(getResources().getColor(R.color.black));
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // Requires a button for every page position; the button and title follow swipes as well as
        // taps.
        RadioButton radioButton = mRadioButtons.get(position);
        setTitleRightView(radioButton);
        if (!radioButton.isChecked()) {
            radioButton.setChecked(true);
        }

        // Calls onResume on the shown page and onPause on every other page, so fragments can tell
        // which page is visible.
        for (int i = 0; i < mFragments.size(); i++) {
            if (i == position) {
                mFragments.get(i).onResume();
            } else {
                mFragments.get(i).onPause();
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /**
     * Switches to the page matching a tapped tab button; indexOf gives -1 for views that are not
     * tab buttons, and a tap on the current tab does nothing.
     */
    public void onClick(View v) {
        int beforeIndex = mViewPager.getCurrentItem();
        int currentIndex = mRadioButtons.indexOf(v);
        if (currentIndex != -1 && beforeIndex != currentIndex) {
            mViewPager.setCurrentItem(currentIndex, true);
            ((RadioButton) v).setChecked(true);
        }
    }

    public void onImeItemClick(View v) {
        // Delegates to the myself fragment, which is created in initData before any click can
        // arrive.
        mImeMeFragment.handleItemClick(v);
    }

    public void onMyselfItemClick(View v) {

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus stops delivering events to this
        // activity.
        LauncherModel.getInstance().getGlobalEventBus().unregister(this);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Example: a focused EditText at window position (100, 200) sized 300 by 50 covers x 100
        // to 400 and y 200 to 250; a press at (50, 220) lies outside, so the keyboard is hidden
        // before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            if (isShouldHideKeyboard(v, ev)) {
                IBinder token = v.getWindowToken();
                hideKeyboard(token);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    private boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Only a focused EditText counts; with no focus or another view type the keyboard is left
        // alone.
        if (v != null && (v instanceof EditText)) {
            int[] l = {0, 0};
            v.getLocationInWindow(l);
            int left = l[0],
                    top = l[1],
                    bottom = top + v.getHeight(),
                    right = left + v.getWidth();
            // Comparisons are strict, so a press exactly on an edge counts as outside.
            return !(event.getX() > left && event.getX() < right
                    && event.getY() > top && event.getY() < bottom);
        }
        return false;
    }


    private void hideKeyboard(IBinder token) {
        if (token != null) {
            InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
            if (im != null) {
                // HIDE_NOT_ALWAYS leaves the keyboard up if it was shown with SHOW_FORCED.
                im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
            }
        }
    }

    /**
     * Returns the pager's page index, not a fragment object.
     */
    public int getCurrentFragment() {
        return mViewPager.getCurrentItem();
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the share SDK so its login and share callbacks can complete.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }
}
