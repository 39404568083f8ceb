/*
 * Application entry point that sets up the input-method keyboard module once per process and keeps
 * its instance reachable through getInstance. onCreate prepares LauncherModel and the event bus,
 * builds three candidate tabs and five keyboard entries, and passes them to the
 * SkbInitBuilderManager builder. SkbConfigurer is then applied on top. ClipBoardService starts
 * when the synced clipboard setting is on. refreshEncryptHeadView later shows or hides the
 * encryption header according to the login and safe-mode state.
 */
package unnamed;

import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.newshieldimebase.BaseApplication;
import android.content.Intent;
import android.view.View;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.entity.SkbKeyboardItem;
import com.jallanex.imemodule.entity.SkbTabItem;
import com.jallanex.imemodule.eventbus.onResetCandidatesEncryTabEvent;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.service.ClipBoardService;
import com.jallanex.aximemodule.view.EncryptHeadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * <p/>
 * 应用程序Context, 保持整个生命周期
 */
public class ImeApplication extends BaseApplication {


    private static ImeApplication instance;
    EncryptHeadView encryptHeadView;
    /**
     * Returns null until onCreate has stored the instance.
     */
    public static synchronized ImeApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        // LauncherModel and the event bus must be ready before super.onCreate(), which runs the
        // AppInitListeners (ImeApplicationImpl reads LauncherModel).
        LauncherManager.getInstance().initData(getApplicationContext());
        // 设置EventBus
        LocalRepository.getInstance().initEventBus(EventBus.getDefault());
        super.onCreate();
        // The instance is set once and never replaced.
        if (instance == null) {
            instance = this;
        }

        // Tabs are added in this order, so their list positions are 0, 1 and 2.
        SkbTabItem tabItem0 = new SkbTabItem();
        tabItem0.setImageResoureId(R.mipmap.sdk_anxingrey);
        tabItem0.setImageResourenSeletedId(R.mipmap.sdk_anxinbule);
        // 笑脸tab
        SkbTabItem tabItem1 = new SkbTabItem();
        tabItem1.setImageResoureId(R.drawable.sdk_level_list_candidates_smile);
        tabItem1.setImageResourenSeletedId(R.mipmap.sdk_btn_keyboard_selected);
        // 键盘tab
        SkbTabItem tabItem2 = new SkbTabItem();
        tabItem2.setImageResoureId(R.mipmap.sdk_btn_keyboard);
        tabItem2.setImageResourenSeletedId(R.mipmap.sdk_btn_keyboard_selected);

        List<SkbTabItem> listtabItem = new ArrayList<>();
        listtabItem.add(tabItem0);
        listtabItem.add(tabItem1);
        listtabItem.add(tabItem2);

        //需要添加的键盘
        List<SkbKeyboardItem> list = new ArrayList<>();
        // Each entry pairs a label, a normal icon, a selected icon and a CustomConstant keyboard
        // value.
        SkbKeyboardItem skbKeyboardMode91 = new SkbKeyboardItem("中文9键",R.mipmap.sdk_selece_input_mode_py91,
                R.mipmap.sdk_selece_input_mode_py91_selected, CustomConstant.KEYBOARD_VALUE_T9);

        // 拼音全键
        SkbKeyboardItem skbKeyboardMode261 = new SkbKeyboardItem("拼音全键",R.mipmap.sdk_selece_input_mode_py261,
                R.mipmap.sdk_selece_input_mode_py261_selected, CustomConstant.KEYBOARD_VALUE_CN26);
        // 英文全键
        SkbKeyboardItem skbKeyboardMode261En = new SkbKeyboardItem("英文全键",R.mipmap.sdk_selece_input_mode_enk261,
                R.mipmap.sdk_selece_input_mode_enk261_selected, CustomConstant.KEYBOARD_VALUE_EN);

        // 阿拉伯键盘
        SkbKeyboardItem skbKeyboardModeArabic = new SkbKeyboardItem("阿拉伯键盘",R.mipmap.sdk_selece_input_mode_arabic,
                R.mipmap.sdk_selece_input_mode_arabic_selected, CustomConstant.KEYBOARD_VALUE_ALB);
        // 注音键盘
        SkbKeyboardItem skbKeyboardMode810Alpha = new SkbKeyboardItem("注音键盘",R.mipmap.sdk_selece_input_mode_handwriting,
                R.mipmap.sdk_selece_input_mode_handwriting_selected, CustomConstant.KEYBOARD_VALUE_ZHUYIN);

        list.add(skbKeyboardMode91);
        list.add(skbKeyboardMode261);
        list.add(skbKeyboardMode261En);
        list.add(skbKeyboardModeArabic);
        list.add(skbKeyboardMode810Alpha);

        encryptHeadView = new EncryptHeadView(this);
        encryptHeadView .setEtEncryptText("");
        // Configures the builder for the logged-out state. setFunStatue is called for 1 twice,
        // first with false and then with true.
        SkbInitBuilderManager.getInstance()
                .addTabItemListUnLogin(listtabItem)
                .setLoginStatue(false)
                .setSettingClickStatue(true)
                .addKeyboardItemList(list)
                .setIsOpenCandidatesEncryBtn(true)
                .setSkbTips("null")
                .setFunStatue(1,false)
                .setFunStatue(2,true)
                .setFunStatue(1,true)
                .setIsOpenlanspaceEdittext(false);
        // The fuller set-up of the same builder: function items, the clipboard tab, the chooser's
        // "other input" cell, user-word upload and the keyboards; the Arabic keyboard above stays.
        SkbConfigurer.configureSkb();
        // Appended to whatever list getKeyboardItemList returns once configureSkb has run,
        // together with the ALB switch on the next line.
        SkbInitBuilderManager.getKeyboardItemList().add(skbKeyboardModeArabic);
        SkbInitBuilderManager.getInstance().setIsOpenALB(true);


        // When the synced preference has never been written, the default of true starts the
        // clipboard service.
        boolean opentClipboard = LauncherModel.getInstance().getSyncSPManager()
                .getBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true);
        if (opentClipboard) {
            startService(new Intent(this, ClipBoardService.class));
        }
    }
    /**
     * Does nothing before onCreate has built the header. When logged out, or logged in with safe
     * mode on, the header is shown and its text emptied. When logged in with safe mode off, it is
     * hidden and onResetCandidatesEncryTabEvent is posted through LauncherModel.
     */
    public  void refreshEncryptHeadView(){
        if(null !=encryptHeadView){
            if (!SkbInitBuilderManager.getLoginStatue()) { //未登录
                encryptHeadView.setVisibility(View.VISIBLE);
                encryptHeadView .setEtEncryptText("");
            }else {
                if(ImeSettings.getSafeMode()) {
                    encryptHeadView.setVisibility(View.VISIBLE);
                    encryptHeadView .setEtEncryptText("");
                }else{
                    // Reached only when getSafeMode has already returned false, so false is
                    // written again.
                    ImeSettings.setSafeMode(false);
                    encryptHeadView.setVisibility(View.GONE);
                    LauncherModel.getInstance().postEvent(new onResetCandidatesEncryTabEvent());
                }
            }
        }

    }
}
