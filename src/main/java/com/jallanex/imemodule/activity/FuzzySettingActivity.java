/*
 * Shows the twelve fuzzy-pinyin pairs as a list with a master switch, and keeps three copies of
 * each choice in step: the in-memory fuzzyEntityList, the native engine through NativeBridge, and
 * the synced preferences store. initData loads the saved flags into the list, and initView hands
 * that list to FuzzyAdapter and wires the callbacks. The master switch rewrites every entry
 * through checkAll. An item click re-derives the master switch from whether every entry is
 * checked. onPause writes the whole list back to preferences, so the saved state only changes when
 * the screen is left.
 */
package com.jallanex.imemodule.activity;

import com.jallanex.aximemodule.view.SwitchView;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.entity.FuzzyEntity;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.R;
import unnamed.FuzzyAdapter;
import unnamed.SwitchSettingsListener2;
import unnamed.ImeSettings;
import unnamed.NativeBridge;

public class FuzzySettingActivity extends BaseActivity implements FuzzyAdapter.FuzzyClickListener, View.OnClickListener,SwitchSettingsListener2 {


    /**
     * An entry's index i is its preferences key suffix (FUZZY_PINYIN_ITEM + i) and, plus one, its
     * native fuzzy index, so reordering or inserting entries shifts both saved choices and native
     * mappings.
     */
    String[] fuzzyDes = {"zh=z", "ch=c", "sh=s", "l=n", "f=h", "l=r", "g=k","ang=an","eng=en","ing=in","iang=ian","uang=uan"};
    private SwitchViewSettingsView mCheckBoxSettingFuzzyAll;       //模糊音全部打开
    RecyclerView fuzzyLists;           //列表

    FuzzyAdapter recyclerFuzzySettingAdapter;
    List<FuzzyEntity> fuzzyEntityList = new ArrayList<>();
    /**
     * Set false when an item click leaves some entry unchecked. While it is false, the master
     * switch turning off does not clear every item; turning the switch on sets it back to true.
     */
    boolean isCancel = true;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sdk_activity_setting_fuzzy);
        // initData must run first so fuzzyEntityList is filled before initView hands it to the
        // adapter.
        initData();
        initView();
    }

    public void initView() {
        TextView tv_title_labletext = findViewById(R.id.tv_title_text);
        tv_title_labletext.setText(R.string.setting_ime_fuzzy);
        ImageView mImageViewBack = findViewById(R.id.iv_go_back);
        mImageViewBack.setVisibility(View.VISIBLE);
        mImageViewBack.setOnClickListener(this);
        mCheckBoxSettingFuzzyAll = findViewById(R.id.checkbox_fuzzy_check_all);
        mCheckBoxSettingFuzzyAll.setCheckBoxChecked(ImeSettings.getFuzzyCheckAll());
        fuzzyLists = findViewById(R.id.recycler_fuzzy_list);
        recyclerFuzzySettingAdapter = new FuzzyAdapter();
        recyclerFuzzySettingAdapter.setFuzzyList(fuzzyEntityList);
        fuzzyLists.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        fuzzyLists.setAdapter(recyclerFuzzySettingAdapter);
        recyclerFuzzySettingAdapter.setListener(this);
        mCheckBoxSettingFuzzyAll.setCheckBoxOnCheckedChangeListener(this);
    }

    public void initData() {
        for (int i = 0; i < fuzzyDes.length; i++) {
            FuzzyEntity fuzzyEntit = new FuzzyEntity();
            fuzzyEntit.setFuzzyDes(fuzzyDes[i]);
            // A pair that was never saved reads as false, so a fresh install starts with every
            // pair unchecked.
            fuzzyEntit.setCheck(LauncherModel.getInstance().getSyncSPManager().getBoolean(SyncIPreferencesIds.FUZZY_PINYIN_ITEM + i,false));
            fuzzyEntityList.add(fuzzyEntit);
        }
    }

    @Override
    public void onCheckedChanged(SwitchViewSettingsView view, SwitchView switchView, boolean isChecked) {
        ImeSettings.setFuzzyCheckAll(isChecked);
        if(isChecked){
            isCancel=true;
            checkAll(true);
        }else{
            if(isCancel){
                //只有点击了全部关闭的按钮，就把模糊音全部关闭
                checkAll(false);
            }
        }
    }

    /**
     * 全部打开或关闭
     */
    public void checkAll(boolean checked) {
        for (int i = 0; i < fuzzyDes.length; i++) {
            // Native indices are one-based: i = 0 ("zh=z") goes to index 1, i = 11 ("uang=uan") to
            // index 12.
            NativeBridge.setImeFuzzyPinyin(i + 1, checked ? 1 : 0);         //1代表选中，0代表没有选中
            fuzzyEntityList.get(i).setCheck(checked);
        }
        recyclerFuzzySettingAdapter.setFuzzyList(fuzzyEntityList);
    }

    @Override
    public void onItemClick(int position,FuzzyEntity fuzzyEntity) {
        // The adapter receives position - 1. The master switch state is then recomputed from the
        // entries' check flags in fuzzyEntityList, the list handed to the adapter.
        recyclerFuzzySettingAdapter.refreshItem(position - 1);
        if (toCheckFuzzyClosed()) {
            // All twelve entries checked turns the master flag on; any unchecked entry turns it
            // off.
            ImeSettings.setFuzzyCheckAll(true);
        } else {
            ImeSettings.setFuzzyCheckAll(false);
            isCancel=false;
        }
        mCheckBoxSettingFuzzyAll.setCheckBoxChecked(ImeSettings.getFuzzyCheckAll());
    }


    /**
     * 将模糊音设置信息放入到SP里
     */
    public void putFuzzyInSP() {
        HashMap<String, Object> longHashMap = new HashMap<>();
        for (int i = 0; i < fuzzyDes.length; i++) {
            longHashMap.put(SyncIPreferencesIds.FUZZY_PINYIN_ITEM + i, fuzzyEntityList.get(i).isCheck());
        }
        LauncherModel.getInstance().getSyncSPManager().commitList(longHashMap);
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saving here means the preferences already hold the new flags when the previous screen
        // restarts and re-reads them.
        putFuzzyInSP();
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.iv_go_back) {       //返回按钮
            onBackPressed();
        }
    }
    /**
     * Returns true only when every entry is checked, stopping at the first unchecked one; an empty
     * list would give true.
     */
    private boolean toCheckFuzzyClosed() {
        boolean getFuzzyClosed = true;
        for (int i = 0; i < fuzzyDes.length; i++) {
            if (!fuzzyEntityList.get(i).isCheck()) {
                getFuzzyClosed = false;
                return getFuzzyClosed;
            }
        }
        return getFuzzyClosed;

    }
}
