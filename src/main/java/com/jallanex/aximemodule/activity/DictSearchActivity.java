/*
 * Searches online dictionary packs by keyword and shows the results in a list. Every non-empty
 * edit stores the trimmed keyword as the next visit's hint and sends a request; replies for a
 * keyword that no longer matches the field are dropped. The names of locally cached dictionaries
 * from CacheDictManager are passed to the adapter with every result list. An anonymous EventBus
 * subscriber, registered in initView and unregistered in onDestroy, handles onDictUpdateEvent. A
 * non-negative click position opens a details dialog for that result; otherwise the update
 * position refreshes the local names and that adapter row.
 */
package com.jallanex.aximemodule.activity;

import unnamed.InputHelper;
import unnamed.Logger;
import unnamed.ToastUtils;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.aximemodule.manager.CacheDictManager;
import com.jallanex.aximemodule.manager.LexiconRequestManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import unnamed.LexiconAdapter;
import unnamed.ListenerBaseActivity;
import unnamed.R;

/**
 * 词库搜索
 */
public class DictSearchActivity extends ListenerBaseActivity implements View.OnClickListener {
    private String TAG = DictSearchActivity.class.getSimpleName();
    private ImageView mIvBack;
    private ImageView mImageViewClear;
    private EditText mEtDictSearch;
    private RecyclerView mRvDictRecyclerView;
    private TextView mTextViewHint;
    private LexiconAdapter mAdapter;
    /**
     * Replaced wholesale by getDictEntity, so the adapter sees new names only on its next setDatas
     * call.
     */
    private List<String> mNativeDictName = new ArrayList<>();
    /**
     * The last accepted search results; event click positions index into this list.
     */
    private List<LexiconItemEntity> mData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dict_search);
        initView();
        initData();
    }

    private void initView() {
        mIvBack = findViewById(R.id.iv_dict_search_back);
        mEtDictSearch = findViewById(R.id.et_dict_search);
        mRvDictRecyclerView = findViewById(R.id.rv_lexicon_search);
        mTextViewHint = findViewById(R.id.tv_dict_search_hint);
        mImageViewClear = findViewById(R.id.iv_dict_search_clear);

        // The hint shows the last keyword stored by getDicSearchGroup, not a suggestion.
        String searchHistoryContent = LauncherModel.getInstance().getSPManager().getString("last_search_dict_history", "");
        if (!TextUtils.isEmpty(searchHistoryContent)){
            mEtDictSearch.setHint(searchHistoryContent);
        }
        mIvBack.setOnClickListener(this);
        mImageViewClear.setOnClickListener(this);

        mAdapter = new LexiconAdapter(this);

        mRvDictRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));

        mRvDictRecyclerView.setAdapter(mAdapter);

        // The isRegistered check keeps repeated setup from registering the same subscriber twice,
        // which EventBus rejects.
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().register(mEventSubscriber);
        }

        mEtDictSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Each non-empty edit sends its own request, so typing fast produces several
                // requests; clearing the field hides the list and shows the search prompt instead.
                if (!TextUtils.isEmpty(editable.toString())) {
                    mImageViewClear.setVisibility(View.VISIBLE);
                    getDicSearchGroup();
                } else {
                    mImageViewClear.setVisibility(View.INVISIBLE);
                    mRvDictRecyclerView.setVisibility(View.GONE);
                    mTextViewHint.setVisibility(View.VISIBLE);
                    mTextViewHint.setText(R.string.search_content);
                }
            }
        });
    }

    private void initData() {
        getDictEntity();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart, so the keyboard also comes back when returning from another
        // screen.
        InputHelper.showKeyboardFor(mEtDictSearch);
    }

    /**
     * 更新本地词库内容
     *
     * @param position onDictUpdateEvent
     */
    private void setUpdate(int position) {
        // A negative update position means nothing to refresh, so the event is ignored.
        if (position >= 0) {
            // 刷新本地词库数据
            getDictEntity();
            // 更新指定item状态
            if (mAdapter != null)
                mAdapter.setDatas(position, mNativeDictName);
        }
    }

    /**
     * 获取本地词库数据
     */
    private void getDictEntity() {
        mNativeDictName = CacheDictManager.getInstance().getDictEntityName();
    }

    /**
     * 获取搜索词库数据
     */
    private void getDicSearchGroup() {
        // Trimming turns "  abc " into "abc"; text of only spaces becomes empty, so no request is
        // sent and nothing is stored.
        String keyWord = this.mEtDictSearch.getText().toString().trim();
        if (!TextUtils.isEmpty(keyWord)){
            // The keyword is stored before the request is sent, so it becomes the hint even if the
            // search fails.
            LauncherModel.getInstance().getSPManager().commitString("last_search_dict_history", keyWord);
            LexiconRequestManager.getManager()
                    .searchCellDicts(this, keyWord, new LexiconRequestManager.LexiconRequestListener<LexiconItemEntity>() {
                        @Override
                        public void onSuccess(List<LexiconItemEntity> data) {
                            // Drops stale replies: if the user typed "ab" and then "abc", a reply
                            // for "ab" arriving afterwards is discarded, so it cannot overwrite
                            // the newer results.
                            if (!keyWord.equals(mEtDictSearch.getText().toString().trim())) {
                                return;
                            }
                            Logger.logDebug(TAG, "searchCellDicts", "data :" + data.toString());
                            mData = data;

                            if (mAdapter != null) {
                                // An empty reply hides the list and shows the no-more-results hint
                                // instead of an empty list.
                                if (data == null || data.isEmpty()) {
                                    mRvDictRecyclerView.setVisibility(View.GONE);
                                    mTextViewHint.setVisibility(View.VISIBLE);
                                    mTextViewHint.setText(R.string.no_more_search_content);
                                } else {
                                    mRvDictRecyclerView.setVisibility(View.VISIBLE);
                                    mTextViewHint.setVisibility(View.GONE);
                                    // Each new result list is passed with the current local
                                    // dictionary names.
                                    mAdapter.setDatas(data, mNativeDictName);
                                    mRvDictRecyclerView.setAdapter(mAdapter);
                                }
                            }
                        }

                        @Override
                        public void onFinish() {

                        }

                        @Override
                        public void onError(String message) {
                            // Errors only show a toast; the list and hint keep their previous
                            // state.
                            ToastUtils.showLongToast(DictSearchActivity.this, message);
                        }
                    });
        }
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_dict_search_back) {
            onBackPressed();
        }else if (id == R.id.iv_dict_search_clear){
            this.mEtDictSearch.setText("");
        }
    }

    /**
     * EventBus
     */
    private final Object mEventSubscriber = new Object() {
        /**
         * 监听词库状态更新
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onDictUpdateEvent event) {
            // The event carries either a click position (zero or more) or an update position; a
            // click position below zero means it is an update.
            int onDictClickPosition = event.getOnDictClickPosition();
            if (onDictClickPosition >= 0){
                if (mData != null && mData.size() > 0) {
                    // The click position is used directly as an index into the results of the last
                    // accepted search.
                    showDictDetails(DictSearchActivity.this, mData.get(onDictClickPosition));
                }
            }else {
                setUpdate(event.getOnDictUpdatePosition());
            }
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber))
            LauncherModel.getInstance().getGlobalEventBus().unregister(mEventSubscriber);
    }

    /**
     * 展示词库详情
     */
    public static void showDictDetails(Context context, LexiconItemEntity entity) {
        // Static, so any context can show it. Touching outside does not close it; the OK button
        // dismisses it.
        Dialog dialog = new Dialog(context, R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_dict_search_details);
        dialog.setCanceledOnTouchOutside(false);

        TextView mTextViewTitle = dialog.findViewById(R.id.tv_dict_details_title);
        TextView mTextViewName = dialog.findViewById(R.id.tv_dict_details_name);
        TextView mTextViewVersion = dialog.findViewById(R.id.tv_dict_details_version);
        TextView mTextViewNumber = dialog.findViewById(R.id.tv_dict_details_number);
        TextView mTextViewKeyword = dialog.findViewById(R.id.tv_dict_details_keyword);
        TextView mTextViewOk = dialog.findViewById(R.id.tv_dict_details_ok);

        // 词库标题
        mTextViewTitle.setText(String.format(context.getString(R.string.dict_details_title), entity.getDicName()));
        // 词库作者
        mTextViewName.setText(String.format(context.getString(R.string.dict_details_name), entity.getAuthor()));
        // 词库版本
        mTextViewVersion.setText(String.format(context.getString(R.string.dict_details_version), entity.getVersion()));
        // 词库条数
        mTextViewNumber.setText(String.format(context.getString(R.string.dict_details_number), String.valueOf(entity.getCount())));
        // 词库分类
        mTextViewKeyword.setText(String.format(context.getString(R.string.dict_details_keyword), entity.getDicEnum()));

        mTextViewOk.setOnClickListener(v -> dialog.dismiss());
        dialog.show();
    }
}
