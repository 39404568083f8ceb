/*
 * Lets the user search cell dictionaries by keyword and shows the matches in a list. Each
 * non-empty edit in the search box sends a request through LexiconRequestManager, and a result is
 * shown only if the box still holds the same trimmed text. The matches are kept in entities and
 * the names of downloaded dictionaries in dictNames, and both feed DictListAdapter. Row clicks and
 * download or delete changes come back as onDictUpdateEvent through a listener that is registered
 * while the views are built and unregistered in onDestroy.
 */
package com.jallanex.imemodule.activity;

import unnamed.Logger;
import unnamed.ToastUtils;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.manager.CacheDictManager;
import com.jallanex.imemodule.manager.LexiconRequestManager;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseActivity;
import unnamed.DictListAdapter;
import unnamed.EventBusManager;
import unnamed.R;

/**
 * 细胞库 搜索
 */
public class DictSearchActivity extends BaseActivity implements View.OnClickListener {

    private ImageView backButton;
    private EditText searchEdit;
    private RecyclerView resultList;
    private TextView hintView;
    private ImageView clearButton;
    private DictListAdapter adapter;
    private String TAG = DictSearchActivity.class.getSimpleName();
    /**
     * Results of the latest accepted search, and the list that a click position indexes into; null
     * until the first success.
     */
    private List<LexiconItemEntity> entities;
    /**
     * Names of downloaded dictionaries, handed to the adapter with each data set or item update.
     * loadDictNames replaces this list rather than changing it in place.
     */
    private List<String> dictNames = new ArrayList<>();

    /**
     * A click position of zero or more means a row was tapped and picks an entry from entities. A
     * negative click position means a download or delete happened, which is handled by the update
     * position.
     */
    private final Object eventListener = new Object() {
        public void onEventMainThread(onDictUpdateEvent event) {
            int onDictClickPosition = event.getOnDictClickPosition();
            if (onDictClickPosition >= 0) {//点击细胞库item事件
                if (entities != null && entities.size() > 0) {
                    showDictDetails(DictSearchActivity.this, entities.get(onDictClickPosition));
                }
            } else {//点击下载或者删除事件
                updateDictItem(event.getOnDictUpdatePosition());
            }
        }
    };

    /**
     * 更新item事件
     */
    private void updateDictItem(int updatePosition) {

        // A negative position means no row changed and is ignored. Otherwise the downloaded names
        // are reloaded first, so the refreshed row reflects the new download state.
        if (updatePosition >= 0) {
            loadDictNames();//获取已下载的细胞库名称
            if (adapter != null) {
                adapter.updateItem(updatePosition, dictNames);
            }
        }
    }


    //显示细胞库详细信息dialog
    private void showDictDetails(Context context, LexiconItemEntity entity) {
        final Dialog dialog = new Dialog(context, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_dict_search_details);
        // Outside taps do not close the dialog; the OK text dismisses it. The count is passed to
        // its format string as text via String.valueOf.
        dialog.setCanceledOnTouchOutside(false);
        TextView tvDetailsTitle = (TextView) dialog.findViewById(R.id.tv_dict_details_title);
        TextView tvDetailsName = (TextView) dialog.findViewById(R.id.tv_dict_details_name);
        TextView tvDetailsVersion = (TextView) dialog.findViewById(R.id.tv_dict_details_version);
        TextView tvDetailsNumber = (TextView) dialog.findViewById(R.id.tv_dict_details_number);
        TextView tvDetailsKeyword = (TextView) dialog.findViewById(R.id.tv_dict_details_keyword);
        TextView tvDetailsOk = (TextView) dialog.findViewById(R.id.tv_dict_details_ok);
        tvDetailsTitle.setText(String.format(context.getString(R.string.dict_details_title), entity.getDicName()));
        tvDetailsName.setText(String.format(context.getString(R.string.dict_details_name), entity.getAuthor()));
        tvDetailsVersion.setText(String.format(context.getString(R.string.dict_details_version), entity.getVersion()));
        tvDetailsNumber.setText(String.format(context.getString(R.string.dict_details_number), String.valueOf(entity.getCount())));
        tvDetailsKeyword.setText(String.format(context.getString(R.string.dict_details_keyword), entity.getDicEnum()));
        tvDetailsOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }

    private void initViews() {
        backButton = (ImageView) findViewById(R.id.iv_dict_search_back);
        searchEdit = (EditText) findViewById(R.id.et_dict_search);
        resultList = (RecyclerView) findViewById(R.id.rv_lexicon_search);
        hintView = (TextView) findViewById(R.id.tv_dict_search_hint);
        clearButton = (ImageView) findViewById(R.id.iv_dict_search_clear);
        backButton.setOnClickListener(this);
        clearButton.setOnClickListener(this);
        adapter = new DictListAdapter(this);
        resultList.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        resultList.setAdapter(adapter);


        // Registration is guarded so a repeated initViews does not register the listener twice;
        // onDestroy undoes it with the same check.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(eventListener)) {
            EventBusManager.getInstance().getEventBus().register(eventListener);
        }

        searchEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String editContent = s.toString();
                // Every change to non-empty text starts a new search, so typing "abc" sends up to
                // three requests. Clearing the box hides the list and shows the search prompt
                // instead.
                if (!TextUtils.isEmpty(editContent)) {//不为空，发起搜索
                    clearButton.setVisibility(View.VISIBLE);
                    searchDicts();
                } else {
                    clearButton.setVisibility(View.INVISIBLE);
                    resultList.setVisibility(View.GONE);
                    hintView.setVisibility(View.VISIBLE);
                    hintView.setText(R.string.search_content);
                }
            }
        });


    }

    private void initData() {
        loadDictNames();//获取已下载的细胞库名称
    }


    /**
     * 获取已下载的细胞库名称
     */
    private void loadDictNames() {
        dictNames = CacheDictManager.getInstance().getDictEntityName();
    }

    /**
     * 搜索
     */
    private void searchDicts() {

        // The trimmed query is captured here and compared again in onSuccess. Whitespace-only text
        // sends no request, even though the clear button is shown.
        String query = searchEdit.getText().toString().trim();
        if (!TextUtils.isEmpty(query)) {
            LexiconRequestManager.getManager().searchCellDicts(this, query, new LexiconRequestManager.LexiconRequestListener<LexiconItemEntity>() {
                @Override
                public void onError(String error) {
                    ToastUtils.showLongToast(DictSearchActivity.this, error);
                }

                @Override
                public void onFinish() {
                }

                @Override
                public void onSuccess(List<LexiconItemEntity> data) {
                    // Drops stale responses: if the reply for "ab" arrives after the box already
                    // reads "abc", it is discarded so older results cannot replace newer ones.
                    if (!query.equals(searchEdit.getText().toString().trim())) {
                        return;
                    }
                    Logger.logDebug(TAG, "searchCellDicts", "data :" + data.toString());
                    // entities is updated before the adapter check, so later click events index
                    // the same list that is shown.
                    entities = data;
                    if (adapter != null) {
                        // An empty result hides the list and shows the no-results hint. Otherwise
                        // the adapter gets the data plus dictNames to mark downloaded entries.
                        if (data == null || data.isEmpty()) {
                            resultList.setVisibility(View.GONE);
                            hintView.setVisibility(View.VISIBLE);
                            hintView.setText(R.string.no_more_search_content);
                        } else {
                            resultList.setVisibility(View.VISIBLE);
                            hintView.setVisibility(View.GONE);
                            adapter.setData(data, dictNames);
                            resultList.setAdapter(adapter);
                        }
                    }
                }
            });
        }


    }


    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_dict_search_back) {
            onBackPressed();
        } else if (vId == R.id.iv_dict_search_clear) {
            // Setting empty text triggers afterTextChanged, which resets the list and hint, so no
            // extra reset is needed here.
            searchEdit.setText("");
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_search);
        initViews();
        // Downloaded names are loaded once at start; later update events reload them.
        initData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBusManager.getInstance().getEventBus().isRegistered(eventListener)) {
            EventBusManager.getInstance().getEventBus().unregister(eventListener);
        }
    }
}
