/*
 * Lists the dictionaries the user has downloaded, read as a map from CacheDictManager, and lets
 * each one be switched on or off, inspected, updated or removed. loadDictList fills the shared
 * downloadedDicts field and the adapter, or shows a prompt leading to the dictionary store when
 * the map is null or empty. Row switches and the uninstall button both edit that same map in place
 * and write the whole map back to ObjectCache under "user_dict_downloaded". Tapping a row first
 * fetches fresh details through LexiconRequestManager and then opens the details dialog. An event
 * bus subscriber reloads the list whenever a dictionary update event arrives.
 */
package com.jallanex.imemodule.activity;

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

import com.jallanex.imemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.manager.CacheDictManager;
import com.jallanex.imemodule.manager.LexiconRequestManager;
import com.jallanex.imemodule.view.SwitchViewSettingsView;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import com.jallanex.imemodule.network.translator.FileTranslator;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import unnamed.BaseActivity;
import unnamed.BaseRecyclerAdapter;
import unnamed.DictApi;
import unnamed.DictDownloadObserver;
import unnamed.ImeEnvironment;
import unnamed.ImeStateManager;
import unnamed.ObjectCache;
import unnamed.ObjectCacheException;
import unnamed.R;

/**
 * 我的词库
 */

public class LexiconMyActivity extends BaseActivity implements View.OnClickListener {

    private RecyclerView recyclerView;
    private LexiconItemAdapter adapter;

    private LinearLayout toDownloadLayout;
    private TextView toDownloadText;

    /**
     * Keyed by dictionary name and replaced on every loadDictList call. The switch listener and
     * the uninstall button change it in place, and their edits are kept only because the whole map
     * is then written to ObjectCache. When the map is null or empty, both edit paths skip their
     * work.
     */
    private Map<String, LexiconItemEntity> downloadedDicts;


    /***
     * 词库更新
     */
    private final Object eventSubscriber = new Object() {
        public void onEventMainThread(onDictUpdateEvent event) {
            // Reloads from CacheDictManager on each update event, so the rows or the empty prompt
            // follow the current map.
            loadDictList();
        }
    };



    /**
     * The list and the download prompt are shown in opposite states, so callers pass VISIBLE and
     * GONE as a pair.
     */
    private void switchContentVisibility(int rvVisibility, int ldVisibility) {
        recyclerView.setVisibility(rvVisibility);
        toDownloadLayout.setVisibility(ldVisibility);
    }


    /***
     * @param dict            词库entity
     * @param localDictVersion 本地词库的版本
     */
    private void showDictDetails(final Context context, final LexiconItemEntity dict,
                                 final String localDictVersion) {

        // dict is the freshly fetched entry, while localDictVersion comes from the cached row, so
        // the update button compares the two. Touches outside the dialog do not close it, which
        // leaves only the three buttons as ways out.
        final Dialog dialog = new Dialog(context, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_dict_details);
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = (TextView) dialog.findViewById(R.id.tv_dict_details_title);
        TextView tvName = (TextView) dialog.findViewById(R.id.tv_dict_details_name);
        TextView tvVersion = (TextView) dialog.findViewById(R.id.tv_dict_details_version);
        TextView tvNumber = (TextView) dialog.findViewById(R.id.tv_dict_details_number);
        TextView tvKeyword = (TextView) dialog.findViewById(R.id.tv_dict_details_keyword);
        Button btnCancel = (Button) dialog.findViewById(R.id.bt_details_cancel);
        Button btnUpdate = (Button) dialog.findViewById(R.id.bt_details_update);
        Button btnUninstall = (Button) dialog.findViewById(R.id.bt_details_uninstall);

        tvTitle.setText(String.format(context.getString(R.string.dict_details_title), dict.getDicName()));
        tvName.setText(String.format(context.getString(R.string.dict_details_name), dict.getAuthor()));
        tvVersion.setText(String.format(context.getString(R.string.dict_details_version), dict.getVersion()));
        tvNumber.setText(String.format(context.getString(R.string.dict_details_number), String.valueOf(dict.getCount())));
        tvKeyword.setText(String.format(context.getString(R.string.dict_details_keyword), dict.getDicEnum()));
        btnCancel.setOnClickListener(v -> {
            dialog.dismiss();
        });
        btnUpdate.setOnClickListener(v -> {
            dialog.dismiss();
            String remoteVersion = dict.getVersion();
            try {
                // Versions are compared as decimal numbers. Remote "2.0" against local "1.5" gives
                // 2.0 > 1.5 and starts a download. Equal values such as "1.5" and "1.5" show the
                // already-newest toast instead.
                if (Double.parseDouble(remoteVersion) > Double.parseDouble(localDictVersion)) {
                    // The observer gets the entity, -1 and a translator that hands the response
                    // body over as an InputStream.
                    DictApi.downloadDict(dict.getDicName(),
                            new DictDownloadObserver(dict, -1, new FileTranslator<>(InputStream.class)));
                } else {
                    ToastUtils.showLongToast(context, context.getResources().getString(R.string.dict_details_is_new_version));
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
        });

        btnUninstall.setOnClickListener(v -> {
            dialog.dismiss();
            try {
                // The map is touched only when it holds this name. It is then written back and the
                // screen is reloaded from CacheDictManager.
                if (downloadedDicts != null && downloadedDicts.size() > 0) {
                    if (downloadedDicts.containsKey(dict.getDicName())) {
                        downloadedDicts.remove(dict.getDicName());
                        ObjectCache.put("user_dict_downloaded", downloadedDicts);
                        loadDictList();
                    }
                }
            } catch (ObjectCacheException e) {
                e.printStackTrace();
            }
        });
        dialog.show();
    }

    /**
     * 获取词库信息并显示详情
     */
    private void fetchAndShowDetails(Context context,
                                     String dictName, String localVersion) {

        // Details are requested by name rather than taken from the cached entity. Only the first
        // entry of a successful result is used, so the result is expected to hold at least one
        // item. An error shows a long toast and no dialog opens.
        LexiconRequestManager.getManager().getDicInfo(context, dictName, new LexiconRequestManager.LexiconRequestListener<LexiconItemEntity>() {
            @Override
            public void onSuccess(List<LexiconItemEntity> lexiconItemViewModelList) {
                LexiconItemEntity dict = lexiconItemViewModelList.get(0);

                showDictDetails(context, dict, localVersion);
            }

            @Override
            public void onError(String message) {
                ToastUtils.showLongToast(context, message);
            }

            @Override
            public void onFinish() {

            }

        });
    }

    private void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_title_text);
        tvTitle.setText(R.string.lexicon_mine);
        ImageView ivBack = (ImageView) findViewById(R.id.iv_go_back);
        ivBack.setVisibility(View.VISIBLE);
        ivBack.setOnClickListener(this);

        TextView tvRight = (TextView) findViewById(R.id.tv_title_right);
        tvRight.setText(R.string.tv_lexicon_synchronized);
        tvRight.setTextColor(getResources().getColor(R.color.key_recoid_press_bg));
        tvRight.setVisibility(View.VISIBLE);
        tvRight.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_lexicon_me);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        adapter = new LexiconItemAdapter(this, R.layout.fragmen_lexicon_me_item);
        recyclerView.setAdapter(adapter);

        toDownloadLayout = (LinearLayout) findViewById(R.id.ly_lexicon_to_download);
        toDownloadText = (TextView) findViewById(R.id.tv_lexicon_to_download);
        toDownloadText.setOnClickListener(this);
        if (!ImeEnvironment.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            ImeEnvironment.getInstance().getEventBus().register(eventSubscriber);
        }
    }


    /**
     * 加载本地Dict列表
     */
    private void loadDictList() {

        // The rows are a copy of the map's values, so their order follows the map's own iteration
        // order.
        List<LexiconItemEntity> lexiconItemListEntities = new ArrayList<>();

        downloadedDicts = CacheDictManager.getInstance().getDictMapList();
        if (downloadedDicts != null && downloadedDicts.size() > 0) {
            lexiconItemListEntities.addAll(downloadedDicts.values());
        }

        if (lexiconItemListEntities.size() > 0) {
            switchContentVisibility(View.VISIBLE, View.GONE);
            if (adapter != null) {
                adapter.setData(lexiconItemListEntities);
                recyclerView.setAdapter(adapter);
            }
        } else {
            switchContentVisibility(View.GONE, View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        int viewId = v.getId();
        if (viewId == R.id.iv_go_back) {
            onBackPressed();
        } else if (viewId == R.id.tv_lexicon_to_download) {
            // Calls prepareLexiconStore before opening MainIMEActivity. This screen then finishes
            // and plays its exit transition, so pressing back does not return here.
            ImeStateManager.getInstance().prepareLexiconStore();
            Intent lexiconIntent = new Intent(this, MainIMEActivity.class);
            startActivity(lexiconIntent);
            finish();
            playExitTransition();
        } else if (viewId == R.id.tv_title_right) {
            LexiconSynchronizePersonActivity.start(this);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexicon_my);
        // initViews must come first because loadDictList reads the views and the adapter it
        // creates.
        initViews();
        loadDictList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (ImeEnvironment.getInstance().getEventBus().isRegistered(eventSubscriber)) {
            ImeEnvironment.getInstance().getEventBus().unregister(eventSubscriber);
        }
    }


    /**
     * Binds each cached entity to a switch row. The row listeners reach back into the activity's
     * downloadedDicts and into fetchAndShowDetails.
     */
    public class LexiconItemAdapter extends BaseRecyclerAdapter<LexiconItemEntity> {


        /**
         * Holds only the most recently bound row, since each bindItem call overwrites it.
         */
        SwitchViewSettingsView checkBox;

        LexiconItemAdapter(Context context, int resId) {
            super(context, resId);
        }

        @Override
        public void bindItem(BaseRecyclerAdapter.ViewHolder viewHolder, LexiconItemEntity item, int position) {

            checkBox = (SwitchViewSettingsView) viewHolder.getView(R.id.svsv_lexicon_me_list_item);
            checkBox.setCheckBoxName(item.getDicName());

            setDivider(viewHolder, R.id.iv_lexicon_me_item_Divider);

            checkBox.setCheckBoxChecked(item.isOpen());
            // Toggling sets isOpen on the bound entity and replaces the map entry under its name
            // when one exists. It then writes the whole map to ObjectCache whenever the map is
            // non-empty. With a null or empty map, nothing is saved.
            checkBox.setCheckBoxOnCheckedChangeListener((view, switchView, isChecked) -> {
                item.setOpen(isChecked);
                if (downloadedDicts != null && downloadedDicts.size() > 0) {
                    if (downloadedDicts.containsKey(item.getDicName())) {
                        downloadedDicts.put(item.getDicName(), item);
                    }
                    try {
                        ObjectCache.put("user_dict_downloaded", downloadedDicts);
                    } catch (ObjectCacheException e) {
                        e.printStackTrace();
                    }
                }
            });

            // Starts the details flow with the clicked entity's name and its local version, which
            // the dialog later compares with the fetched version.
            viewHolder.setOnItemClickListener(v -> {
                LexiconItemEntity dict = getItem(viewHolder);
                fetchAndShowDetails(context, dict.getDicName(), dict.getVersion());
            });
        }
    }


}
