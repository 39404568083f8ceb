/*
 * Builds the keyboard's startup configuration in one call. Tab icons, the selectable keyboard
 * layouts and the function toggles are gathered into lists and passed, together with a chain of
 * feature switches, to the builder manager singleton. configureSkb returns nothing and keeps no
 * state of its own; its whole effect lies in what the singleton stores, so anything reading that
 * configuration sees these values only after this runs.
 */
package unnamed;

import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.entity.SkbFunItem;
import com.jallanex.imemodule.entity.SkbKeyboardItem;
import com.jallanex.imemodule.entity.SkbTabItem;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import java.util.ArrayList;
import java.util.List;

public class SkbConfigurer {

    public static void configureSkb() {

        List<SkbTabItem> skbTabItems = new ArrayList<>();
        List<SkbKeyboardItem> skbKeyboardItems = new ArrayList<>();
        // Tabs keep their insertion order. The first and third tabs get a separate selected icon;
        // the second and fourth get only one image.
        SkbTabItem skbTabItem = new SkbTabItem();
        skbTabItem.setImageResoureId(R.mipmap.sdk_anxingrey);
        skbTabItem.setImageResourenSeletedId(R.mipmap.sdk_anxinbule);
        SkbTabItem skbTabItem2 = new SkbTabItem();
        skbTabItem2.setImageResoureId(R.drawable.sdk_level_list_candidates_smile);
        SkbTabItem skbTabItem3 = new SkbTabItem();
        skbTabItem3.setImageResoureId(R.mipmap.sdk_btn_keyboard);
        skbTabItem3.setImageResourenSeletedId(R.mipmap.sdk_btn_keyboard_selected);
        SkbTabItem skbTabItem4 = new SkbTabItem();
        skbTabItem4.setImageResoureId(R.mipmap.sdk_btn_clipboard);
        skbTabItems.add(skbTabItem);
        skbTabItems.add(skbTabItem2);
        skbTabItems.add(skbTabItem3);
        skbTabItems.add(skbTabItem4);
        // Each keyboard item takes a display label, its normal and selected icons, and the
        // keyboard value constant that identifies the layout.
        SkbKeyboardItem skbKeyboardItem = new SkbKeyboardItem("中文9键", R.mipmap.sdk_selece_input_mode_py91, R.mipmap.sdk_selece_input_mode_py91_selected, CustomConstant.KEYBOARD_VALUE_T9);
        SkbKeyboardItem skbKeyboardItem1 = new SkbKeyboardItem("拼音全键", R.mipmap.sdk_selece_input_mode_py261, R.mipmap.sdk_selece_input_mode_py261_selected, CustomConstant.KEYBOARD_VALUE_CN26);
        SkbKeyboardItem skbKeyboardItem2 = new SkbKeyboardItem("英文全键", R.mipmap.sdk_selece_input_mode_enk261, R.mipmap.sdk_selece_input_mode_enk261_selected, CustomConstant.KEYBOARD_VALUE_EN);
        SkbKeyboardItem skbKeyboardItem3 = new SkbKeyboardItem("整拼全键", R.mipmap.sdk_selece_input_mode_zp, R.mipmap.sdk_selece_input_mode_zp_selected, CustomConstant.KEYBOARD_VALUE_SPECIAL);
        SkbKeyboardItem skbKeyboardItem4 = new SkbKeyboardItem("笔画键盘", R.mipmap.sdk_selece_input_mode_bi, R.mipmap.sdk_selece_input_mode_bi_selected, CustomConstant.KEYBOARD_VALUE_BIHUA);
        SkbKeyboardItem skbKeyboardItem5 = new SkbKeyboardItem("注音键盘", R.mipmap.selece_input_mode_zy, R.mipmap.selece_input_mode_zy_selected, CustomConstant.KEYBOARD_VALUE_ZHUYIN);
        skbKeyboardItems.add(skbKeyboardItem);
        skbKeyboardItems.add(skbKeyboardItem1);
        skbKeyboardItems.add(skbKeyboardItem2);
        skbKeyboardItems.add(skbKeyboardItem3);
        skbKeyboardItems.add(skbKeyboardItem4);
        skbKeyboardItems.add(skbKeyboardItem5);
        List<SkbFunItem> skbFunItems = new ArrayList<>();
        SkbFunItem item = new SkbFunItem();
        item.setFunImgRecource(R.mipmap.sdk_shuzihang);
        item.setFunImgRecoureSelected(R.mipmap.sdk_shuzihang_selected);
        item.setFunName("键盘数字行");
        item.setType(false);
        SkbFunItem item2 = new SkbFunItem();
        item2.setFunImgRecource(R.mipmap.sdk_safe_mode);
        item2.setFunImgRecoureSelected(R.mipmap.sdk_safe_mode_selected);
        item2.setFunName("安全模式");
        item2.setType(false);
        SkbFunItem item3 = new SkbFunItem();
        item3.setFunImgRecource(R.mipmap.sdk_moresettings);
        item3.setFunName("更多设置");
        item3.setType(false);
        // Insertion order sets the indices: safe mode is 0, the number row is 1 and more settings
        // is 2. This matches setFunStatue(0, getSafeMode()) and setFunStatue(1, getAbcNumber())
        // below.
        skbFunItems.add(item2);
        skbFunItems.add(item);
        skbFunItems.add(item3);
        // The tab list goes in as the logged-out set, and login status is passed as false. The two
        // saved settings are read from ImeSettings when this runs and are passed in as plain
        // values.
        SkbInitBuilderManager.getInstance().addTabItemListUnLogin(skbTabItems).setSettingClickStatue(false).setLoginStatue(false).addKeyboardItemList(skbKeyboardItems).setActColor("#2196F3").addFunItemList(skbFunItems).setIsZhengpin(true).setIsZhuyin(true).setIsBihua(true).setIsOpenALB(false).setIsOPenSX(false).setballoonSelectorRecource(R.drawable.selector_balloon_hint_label).setIsOpenCandidatesEncryBtn(false).setFunStatue(0, ImeSettings.getSafeMode()).setFunStatue(1, ImeSettings.getAbcNumber()).setIsOpenlanspaceEdittext(false).setIsUploadUserDic(true).setSkbMoreRecource(R.mipmap.sdk_selece_input_mode_other);
    }

}
