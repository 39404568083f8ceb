/*
 * Collects the keyboard's setup through chained setters on one shared instance, and static getters
 * let other code read each value without holding that instance. Values are kept in two ways.
 * Boolean flags, the tip text and the per-button selection list go through CacheManager under
 * CacheKeyConstants keys, and are read back as text that Gson parses, with missing text read as
 * false. Views, callbacks, tab and key lists, drawables, the color and the resource ids live only
 * in static fields. getInstance builds the instance lazily with LauncherManager's context, which
 * the constructor ignores.
 */
package com.jallanex.imemodule.manager;

import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;

import com.jallanex.imemodule.application.LauncherManager;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.entity.SkbFunItem;
import com.jallanex.imemodule.entity.SkbFunItemStatue;
import com.jallanex.imemodule.entity.SkbKeyboardItem;
import com.jallanex.imemodule.entity.SkbTabItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.CacheManager;
import unnamed.EncryptInputCallback;
import unnamed.InputConnectionHandler;
import unnamed.EncryClickCallback;
import unnamed.OnItemClickCallback;
import unnamed.StringUtils;
//类似于建造者模式
public class SkbInitBuilderManager {

    /**
     * The only instance field. Every other field is static, so it is shared by all instances and
     * read through static getters.
     */
    private List<SkbFunItem> funItemList;
    private static OnItemClickCallback onItemClickListener;
    private static List<SkbTabItem> tabItemList;
    private static List<SkbTabItem> tabItemListUnLogin;
    private static List<SkbKeyboardItem> keyboardItems;
    private static View encryView;
    private static Drawable imaComonbg;
    private static Drawable imaActhlbg;
    private static List<SkbFunItemStatue> skbFunItemStatues = new ArrayList<>();
    /**
     * actColor, skbMoreRecource and balloonSelectorRecource read 0 until their setters run.
     */
    private static int actColor;
    private static int skbMoreRecource;
    private static int balloonSelectorRecource;//候选词泡泡
    private static EncryClickCallback onEncryClickListener;
    private static SkbInitBuilderManager skbInitBuilderManager;
    private static InputConnectionHandler onDeleteClickListener;
    private static EncryptInputCallback onEncryHeadClickListener;
    /**
     * Held only in memory, unlike the flags passed to CacheManager, so it reads 0 again whenever
     * the class is loaded afresh.
     */
    private static int encryLockStatue;    //加密锁状态
    private static int iconRecource;

    //单例模式
    public static SkbInitBuilderManager getInstance() {

        // The object is created on the first call and later calls return the same one, so setters
        // chained through it all land on one instance.
        if (skbInitBuilderManager == null) {
            skbInitBuilderManager = new SkbInitBuilderManager(LauncherManager.getContext());
        }

        return skbInitBuilderManager;
    }

    /**
     * Keeps nothing from the context. A directly constructed instance still shares every static
     * field with the one from getInstance; only funItemList is its own.
     */
    public SkbInitBuilderManager(Context context) {

    }

    /**
     * Each setIs... setter hands its flag to CacheManager under its own key and returns this so
     * calls chain. The static getter for the same key reads the flag back.
     */
    public SkbInitBuilderManager setIsZhengpin(boolean isOpenZhengpin) {
        CacheManager.save(CacheKeyConstants.ISOPENZHENGPIN, isOpenZhengpin);
        return this;
    }

    public SkbInitBuilderManager setIsZhuyin(boolean isOpenZhuyin) {
        CacheManager.save(CacheKeyConstants.ISOPENZHUYIN, isOpenZhuyin);
        return this;
    }

    public SkbInitBuilderManager setIsBihua(boolean isOpenBihua) {
        CacheManager.save(CacheKeyConstants.ISOPENBIHUA, isOpenBihua);
        return this;
    }

    public SkbInitBuilderManager setIsOpenALB(boolean isOpenALB) {
        CacheManager.save(CacheKeyConstants.ISOPENALB, isOpenALB);
        return this;
    }

    /**
     * Paired with getIsIsOPenSX, which reads the same ISOPENESX key.
     */
    public SkbInitBuilderManager setIsOPenSX(boolean isOPenSX) {
        CacheManager.save(CacheKeyConstants.ISOPENESX, isOPenSX);
        return this;
    }

    public SkbInitBuilderManager setLoginStatue(boolean isLogin) {
        CacheManager.save(CacheKeyConstants.ISLOGIN, isLogin);
        return this;
    }

    public static boolean getLoginStatue() {
        Gson gson = new Gson();
        boolean isLogin = false;
        String string = CacheManager.getString(CacheKeyConstants.ISLOGIN);
        // The stored value comes back as text, and Gson parses it as a JSON boolean. Null or empty
        // text leaves the default false, so an unset key reads as not logged in.
        if (!StringUtils.isNullOrEmpty(string)) {
            isLogin = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        }

        return isLogin;
    }

    public SkbInitBuilderManager setIsUploadUserDic(boolean isUploadUserDic) {
        CacheManager.save(CacheKeyConstants.ISUPLOADUSREDICT, isUploadUserDic);
        return this;
    }

    public static boolean getIsUploadUserDic() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISUPLOADUSREDICT);
        // Same read as getLoginStatue: an unset or empty key yields false, never null.
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }

    public SkbInitBuilderManager setIsOpenlanspaceEdittext(boolean isOpenlanspaceEdittext) {
        CacheManager.save(CacheKeyConstants.ISOPENLANDSPACEEDITTEXT, isOpenlanspaceEdittext);
        return this;
    }

    public static boolean getIsOpenlanspaceEdittext() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISOPENLANDSPACEEDITTEXT);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }

    public SkbInitBuilderManager setIsOpenCandidatesEncryBtn(boolean isOpenCandidatesEncryBtn) {
        CacheManager.save(CacheKeyConstants.ISOPENLANDCANDIDATESENCRYBTN, isOpenCandidatesEncryBtn);
        return this;
    }

    public static boolean getIsOpenCandidatesEncryBtn() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISOPENLANDCANDIDATESENCRYBTN);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }

    public SkbInitBuilderManager setSkbTips(String SkbTips) {
        // Stored as plain text; getSkbTip returns that string without any Gson parsing.
        CacheManager.save(CacheKeyConstants.SKBTIPSSTR, SkbTips);
        return this;
    }

    public static String getSkbTip() {
        return CacheManager.getString(CacheKeyConstants.SKBTIPSSTR);
    }

    public SkbInitBuilderManager setSettingClickStatue(boolean settingClickStatue) {
        CacheManager.save(CacheKeyConstants.ISSETTINGONCLICKLISTEN, settingClickStatue);
        return this;
    }

    public static boolean getSettingClickStatue() {
        Gson gson = new Gson();
        boolean isLogin = false;
        String string = CacheManager.getString(CacheKeyConstants.ISSETTINGONCLICKLISTEN);
        // Defaults to false when nothing is stored, as in getLoginStatue.
        if (!StringUtils.isNullOrEmpty(string)) {
            isLogin = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        }

        return isLogin;
    }

    public static boolean getisZhengpin() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISOPENZHENGPIN);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }

    public static boolean getisZhuyin() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISOPENZHUYIN);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }

    public static boolean getisBihua() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISOPENBIHUA);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }

    public static boolean getIsOpenALB() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISOPENALB);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }

    public static boolean getIsIsOPenSX() {
        Gson gson = new Gson();
        boolean booleanValue;
        // Reads ISOPENESX, the key that setIsOPenSX writes, despite the doubled Is in this
        // getter's name.
        String string = CacheManager.getString(CacheKeyConstants.ISOPENESX);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }


    //保存功能按钮选中状态
    public SkbInitBuilderManager setFunStatue(int index, boolean statue) {
        //缓存
        List<SkbFunItemStatue> funStatueList = getFunStatueList();
        // Looks for the first stored entry whose position equals index, then rewrites the whole
        // list as JSON. Entries are matched by their position value, not by their place in the
        // list.
        if (funStatueList.size() > 0) {
            for (SkbFunItemStatue funItemStatue : funStatueList) {
                int position = funItemStatue.getPosition();
                if (position == index) {
                    funItemStatue.setSelected(statue);
                    // Serialises the list that holds the just-changed entry, so every other stored
                    // entry is written back unchanged.
                    String funStatueStr = new Gson().toJson(funStatueList);

                    CacheManager.save(CacheKeyConstants.SKBFUNIMTESTATUELIST, funStatueStr);

                    // Returns at once, so only the first matching position changes and no second
                    // entry for that index is added.
                    return this;
                }
            }
        }

        // No entry matched, which includes an empty store, so a new entry is appended. Example:
        // stored [{0,true}] and setFunStatue(2,false) give [{0,true},{2,false}].
        SkbFunItemStatue skbFunItemStatue = new SkbFunItemStatue();
        skbFunItemStatue.setPosition(index);
        skbFunItemStatue.setSelected(statue);
        funStatueList.add(skbFunItemStatue);

        String funStatueStr = new Gson().toJson(funStatueList);

        //缓存
        CacheManager.save(CacheKeyConstants.SKBFUNIMTESTATUELIST, funStatueStr);
        return this;
    }

    //获得缓存的功能按钮状态
    public static List<SkbFunItemStatue> getFunStatueList() {
        Gson gson = new Gson();
        String json = CacheManager.getString(CacheKeyConstants.SKBFUNIMTESTATUELIST);
        // Gson returns null for null or empty JSON text, and that null is replaced by an empty
        // list so callers can always iterate and add. Each call builds a fresh list, so changes to
        // it reach the store only when setFunStatue saves it.
        List<SkbFunItemStatue> skbFunItemStatues = gson.<List<SkbFunItemStatue>>fromJson(json, new TypeToken<List<SkbFunItemStatue>>() {
        }.getType());
        if (skbFunItemStatues == null) {
            skbFunItemStatues = new ArrayList<>();
        }

        return skbFunItemStatues;
    }


    /**
     * The views, lists and callbacks below are held by reference in static fields, and their
     * getters return null until set.
     */
    public SkbInitBuilderManager addEncryView(View view) {
        encryView = view;
        return this;
    }

    public static View getEncryView() {
        return encryView;
    }

    public SkbInitBuilderManager addTabItemList(List<SkbTabItem> tabItems) {
        tabItemList = tabItems;
        return this;
    }

    public static List<SkbTabItem> getTabItemList() {
        return tabItemList;
    }

    public static List<SkbTabItem> getTabItemListUnLogin() {
        return tabItemListUnLogin;
    }

    /**
     * Kept in its own field; this setter and addTabItemList never touch each other's list.
     */
    public SkbInitBuilderManager addTabItemListUnLogin(List<SkbTabItem> tabItems) {
        tabItemListUnLogin = tabItems;
        return this;
    }

    public SkbInitBuilderManager addFunItemList(List<SkbFunItem> funItemy) {
        // A previous list other than the new one is emptied in place before the new one is stored.
        // Because it is held by reference, whoever passed it earlier sees it cleared.
        if (funItemList != null && funItemList != funItemy && funItemList.size() > 0) {
            funItemList.clear();
        }
        funItemList = funItemy;
        return this;

    }

    /**
     * Instance getter, so it must be called on the instance that received addFunItemList, normally
     * getInstance().
     */
    public List<SkbFunItem> getFunItemList() {
        return funItemList;
    }

    public SkbInitBuilderManager addKeyboardItemList(List<SkbKeyboardItem> keyboardItemy) {
        keyboardItems = keyboardItemy;
        return this;

    }

    public static List<SkbKeyboardItem> getKeyboardItemList() {
        return keyboardItems;
    }

    public SkbInitBuilderManager setItemOnclick(OnItemClickCallback onItemClickListenerl) {
        onItemClickListener = onItemClickListenerl;
        return this;
    }

    /**
     * Returns the callback set by setItemOnclick, though the names of the two methods differ.
     */
    public static OnItemClickCallback getCandidateItemOnClickListener() {
        return onItemClickListener;
    }

    public SkbInitBuilderManager setActColor(String color) {
        // Color.parseColor accepts forms such as #RRGGBB or #AARRGGBB and throws
        // IllegalArgumentException on text it cannot read. For example, #FF0000 is stored as
        // 0xFFFF0000.
        actColor = Color.parseColor(color);
        return this;
    }

    public static int getActColor() {
        return actColor;
    }


    public SkbInitBuilderManager setSkbMoreRecource(int skbMoreRecourcel) {
        skbMoreRecource = skbMoreRecourcel;
        return this;
    }

    public static int getSkbMoreRecource() {
        return skbMoreRecource;
    }

    public SkbInitBuilderManager setballoonSelectorRecource(int balloonSelectorRecourcel) {
        balloonSelectorRecource = balloonSelectorRecourcel;
        return this;
    }

    public static int getballoonSelectorRecource() {
        return balloonSelectorRecource;
    }


    //加密按键设置
    public void setEncryButtonBg(Drawable bg, Drawable bgAct, EncryClickCallback onEncryClickListener) {
        // Returns void, so it ends a chain. It also overwrites the callback given to
        // setOnEncryClickListener, and whichever of the two runs last wins.
        imaComonbg = bg;
        imaActhlbg = bgAct;
        SkbInitBuilderManager.onEncryClickListener = onEncryClickListener;
    }

    public static Drawable getImaEncryComonbg() {
        return imaComonbg;
    }

    public static Drawable getImaActHlbg() {
        return imaActhlbg;
    }


    public static EncryClickCallback getOnEncryClickListener() {
        return onEncryClickListener;
    }

    /**
     * Writes the same field as setEncryButtonBg.
     */
    public SkbInitBuilderManager setOnEncryClickListener(EncryClickCallback listener) {
        onEncryClickListener = listener;
        return this;
    }

    public static InputConnectionHandler getOnDeleteClickListener() {
        return onDeleteClickListener;
    }

    public SkbInitBuilderManager setOnDeleteClickListener(InputConnectionHandler listener) {
        onDeleteClickListener = listener;
        return this;
    }

    public static EncryptInputCallback getOnEncryHeadClickListener() {
        return onEncryHeadClickListener;
    }

    public SkbInitBuilderManager setOnEncryHeadClickListener(EncryptInputCallback onEncryHeadClickListener) {
        SkbInitBuilderManager.onEncryHeadClickListener = onEncryHeadClickListener;
        return this;
    }

    public SkbInitBuilderManager setEncryLockStatue(int encryLockStatuel) {
        encryLockStatue = encryLockStatuel;
        return this;
    }

    public static int getEncryLockStatue() {
        return encryLockStatue;
    }

    public SkbInitBuilderManager setImageViewUnclckable(boolean isClickeAble) {
        // The argument is stored as given under ISUNCLICKABLE and read back by
        // getImageViewUnclckable, which reads an unset key as false.
        CacheManager.save(CacheKeyConstants.ISUNCLICKABLE, isClickeAble);
        return this;
    }

    public static boolean getImageViewUnclckable() {
        Gson gson = new Gson();
        boolean booleanValue;
        String string = CacheManager.getString(CacheKeyConstants.ISUNCLICKABLE);
        if (!StringUtils.isNullOrEmpty(string)) {
            booleanValue = gson.<Boolean>fromJson(string, new TypeToken<Boolean>() {
            }.getType());
        } else {
            booleanValue = false;
        }
        return booleanValue;
    }


}
