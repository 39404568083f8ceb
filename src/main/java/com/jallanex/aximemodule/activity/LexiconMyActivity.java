/*
 * Shows the dictionaries the user has downloaded, taken from the map CacheDictManager returns,
 * keyed by dictionary name. Each row's switch sets the entry's open flag and writes the whole map
 * back to CacheManager under USER_DICT_DOWNLOADED. Clicking a row fetches the dictionary's server
 * details and opens a dialog. From there the user can update it when the server version is higher,
 * or uninstall it by removing its map entry and saving again. When the map is empty, the list is
 * hidden and a link to the main screen is shown instead. While the screen exists, dictionary
 * update and refresh events from the global EventBus rebuild the list.
 */
package com.jallanex.aximemodule.activity;

import com.google.gson.JsonSyntaxException;
import com.jallanex.aximemodule.view.SwitchView;
import unnamed.ToastUtils;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.aximemodule.manager.CacheDictManager;
import com.jallanex.aximemodule.manager.LexiconRequestManager;
import com.jallanex.imemodule.view.SwitchViewSettingsView;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.newshieldimebase.eventbus.onDictRefreshEvent;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import com.jallanex.imemodule.network.translator.FileTranslator;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.R;
import unnamed.BaseRecyclerAdapter;
import unnamed.DictDownloadObserver;
import unnamed.LexiconApi;
import unnamed.CacheManager;
import unnamed.ListenerBaseActivity;
import unnamed.ActivityStack;
import unnamed.SwitchSettingsListener;

public class LexiconMyActivity extends ListenerBaseActivity implements View.OnClickListener {

    private RecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private LinearLayout mLyToDown;
    private TextView mTVToDown;
    /**
     * Downloaded dictionaries by name. initData replaces this map; row switches and uninstall edit
     * it in place before saving it back.
     */
    private Map<String, LexiconItemEntity> mDictMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexicon_my);
        initView();
        initData();
    }

    private void initView() {
        TextView titleView = findViewById(R.id.tv_title_text);
        titleView.setText(R.string.lexicon_mine);
        ImageView ivGoBack = findViewById(R.id.iv_go_back);
        ivGoBack.setVisibility(View.VISIBLE);
        ivGoBack.setOnClickListener(this);

        // The right-hand title action opens the synchronisation screen.
        TextView titleRightView = findViewById(R.id.tv_title_right);
        titleRightView.setText(R.string.tv_lexicon_synchronized);
        titleRightView.setTextColor(getResources().getColor(R.color.key_recoid_press_bg));
        titleRightView.setVisibility(View.VISIBLE);
        titleRightView.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.rv_lexicon_me);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter(this, R.layout.fragmen_lexicon_me_item);
        mRecyclerView.setAdapter(mAdapter);
        // Shown in place of the list when no dictionary is cached.
        mLyToDown = findViewById(R.id.ly_lexicon_to_download);
        mTVToDown = findViewById(R.id.tv_lexicon_to_download);
        mTVToDown.setOnClickListener(this);
        //注册   EventBus 收到消息 更新列表
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().register(mEventSubscriber);
        }
    }

    private final Object mEventSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onDictUpdateEvent e) {
            initData();
        }

        /**
         * An update from the details dialog ends with a refresh event; the rows then hold the new
         * version.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onDictRefreshEvent e) {
            initData();
        }
    };


    /**
     * Rebuilds the rows from the cache each time. The list holds the map's own value objects, so
     * changes to a row's entity also change mDictMap.
     */
    private void initData() {
        List<LexiconItemEntity> lexiconItem = new ArrayList<>();
        mDictMap = CacheDictManager.getInstance().getDictMapList();
        if (mDictMap != null && mDictMap.size() > 0) {
            lexiconItem.addAll(mDictMap.values());
        }
        // Example: a map with two entries shows the list with two rows, while a null or empty map
        // hides the list and shows the download prompt.
        if (lexiconItem.size() > 0) {
            setVisibility(View.VISIBLE, View.GONE);

            if (mAdapter != null) {
                mAdapter.setDatas(lexiconItem);
                mRecyclerView.setAdapter(mAdapter);
            }
        } else {
            setVisibility(View.GONE, View.VISIBLE);
        }

    }

    /**
     * one sets the list's visibility and two sets the download prompt's, so callers pass opposite
     * values.
     */
    private void setVisibility(int one, int two) {
        mRecyclerView.setVisibility(one);
        mLyToDown.setVisibility(two);
    }


    public class MyAdapter extends BaseRecyclerAdapter<LexiconItemEntity> {
        /**
         * Holds the switch of the most recently bound row; each binding overwrites it.
         */
        SwitchViewSettingsView settingsView;

        MyAdapter(Context context, int layoutId) {
            super(context, layoutId);
        }

        @Override
        public void setItemData(final ItemViewHolder holder, LexiconItemEntity item, int position) {
            settingsView = (SwitchViewSettingsView) holder.findView(R.id.svsv_lexicon_me_list_item);
            settingsView.setCheckBoxName(item.getDicName());
            // The divider is hidden on every row.
            setVisibilityGone(holder, R.id.iv_lexicon_me_item_Divider);

            settingsView.setCheckBoxChecked(item.isOpen());
            settingsView.setCheckBoxOnCheckedChangeListener(new SwitchSettingsListener() {
                @Override
                public void onCheckedChanged(SwitchViewSettingsView view, SwitchView switchView, boolean isChecked) {
                    // item is the map's own value, so the flag changes in mDictMap directly and
                    // the put only stores it again under its name. The map is saved only when it
                    // has entries.
                    item.setOpen(isChecked);
                    if (mDictMap != null && mDictMap.size() > 0) {
                        if (mDictMap.containsKey(item.getDicName())) {
                            mDictMap.put(item.getDicName(), item);
                        }
                        CacheManager.put(CacheKeyConstants.USER_DICT_DOWNLOADED, mDictMap);
                    }
                }
            });
            // The clicked row's entity is looked up through the holder at click time. Its version
            // becomes the local version compared in the details dialog.
            holder.setItemClickListener(view -> {
                LexiconItemEntity itemEntity = (LexiconItemEntity) getEntityObject(holder);
                getDicInfo(context, itemEntity.getDicName(), itemEntity.getVersion());
            });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_go_back) {
            onBackPressed();
        } else if (id == R.id.tv_lexicon_to_download) {
            // Other main IME screens are finished before MainIMEActivity starts, and this screen
            // finishes as well.
            ActivityStack.getInstance().finishMainIMEActivities();
            startActivity(new Intent(this, MainIMEActivity.class));
            finish();
            onNextViewAnimation();
        } else if (id == R.id.tv_title_right) {
            LexiconSynchronizePersonActivity.startActivity(this);
        }
    }

    /**
     * item is the server's record from getDicInfo, while localVersion comes from the cached row,
     * so the dialog shows the server's details.
     */
    private void showDictDetails(Context context, final LexiconItemEntity item, final String localVersion) {
        final Dialog dialog = new Dialog(context, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_dict_details);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDictTitle = dialog.findViewById(R.id.tv_dict_details_title);
        TextView tvName = dialog.findViewById(R.id.tv_dict_details_name);
        TextView tvVersion = dialog.findViewById(R.id.tv_dict_details_version);
        TextView tvNumder = dialog.findViewById(R.id.tv_dict_details_number);
        TextView tvKeyword = dialog.findViewById(R.id.tv_dict_details_keyword);
        Button btnDictDetailsCancel = dialog.findViewById(R.id.bt_details_cancel);
        Button btnDictDetailsUpdate = dialog.findViewById(R.id.bt_details_update);
        Button btnDictDetailsUninstall = dialog.findViewById(R.id.bt_details_uninstall);
        final LocalRepository localRepository = LocalRepository.getInstance();
        // A missing login id becomes an empty string, which is still passed to the download.
        final String loginId = localRepository.getSPManager().getString("user_login_id", "");

        tvDictTitle.setText(String.format(context.getString(R.string.dict_details_title), item.getDicName()));
        tvName.setText(String.format(context.getString(R.string.dict_details_name), item.getAuthor()));
        tvVersion.setText(String.format(context.getString(R.string.dict_details_version), item.getVersion()));
        tvNumder.setText(String.format(context.getString(R.string.dict_details_number), String.valueOf(item.getCount())));
        tvKeyword.setText(String.format(context.getString(R.string.dict_details_keyword), item.getDicEnum()));

        //取消
        btnDictDetailsCancel.setOnClickListener(v -> dialog.dismiss());
        //更新
        btnDictDetailsUpdate.setOnClickListener(v -> {
            dialog.dismiss();
            String version = item.getVersion();
            try {
                // Versions are compared as decimals. A server "2.0" against a local "1.5" starts
                // the download; an equal or lower server version shows the already-newest toast. A
                // non-numeric version throws NumberFormatException, which is only logged.
                if (Double.parseDouble(version) > Double.parseDouble(localVersion)) {
                    LexiconApi.downloadDic(item.getDicName(), loginId, new DictDownloadObserver(item, -1, new FileTranslator<>(InputStream.class)));
                } else {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.dict_details_is_new_version));
                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        });
        //卸载
        btnDictDetailsUninstall.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                // The removal is saved and the list rebuilt only when the name is still in the
                // map. A JsonSyntaxException raised here is logged, and the dialog stays closed.
                if (mDictMap != null && mDictMap.size() > 0) {
                    if (mDictMap.containsKey(item.getDicName())) {
                        mDictMap.remove(item.getDicName());
                        CacheManager.put(CacheKeyConstants.USER_DICT_DOWNLOADED, mDictMap);
                        initData();
                    }
                }
            } catch (JsonSyntaxException e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }


    /**
     * version is the cached row's version, passed on unchanged as the local version for the
     * details dialog.
     */
    private void getDicInfo(Context context, String dicName, String version) {
        LexiconRequestManager.getManager().getDicInfo(context, dicName, new LexiconRequestManager.LexiconRequestListener<LexiconItemEntity>() {
            @Override
            public void onSuccess(List<LexiconItemEntity> entityList) {
                // Only the first returned record is shown.
                LexiconItemEntity entity = entityList.get(0);
                showDictDetails(context, entity, version);
            }

            @Override
            public void onError(String error) {
                ToastUtils.showLongToast(context, error);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops update and refresh events from reaching a destroyed screen.
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().unregister(mEventSubscriber);
        }
    }
}
