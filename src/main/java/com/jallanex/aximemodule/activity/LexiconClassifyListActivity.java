/*
 * Lists the dictionaries of one category, whose name arrives in the "className" intent extra set
 * by startActivity. Each load first reads the locally cached dictionary names from
 * CacheDictManager. It then asks LexiconRequestManager for the category's dictionaries and hands
 * both lists to the adapter. Pull-to-refresh repeats the same load, and the request's onFinish
 * stops the spinner. While the screen exists, a global EventBus subscriber re-reads the cached
 * names on each dictionary-update event and passes them to the adapter with the event's position;
 * it is registered in initView and removed in onDestroy.
 */
package com.jallanex.aximemodule.activity;

import android.support.v7.app.AppCompatActivity;
import unnamed.ToastUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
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

import unnamed.R;
import unnamed.LexiconAdapter;
public class LexiconClassifyListActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String CLASS_NAME = "className";

    private RecyclerView mRecyclerView;
    private LexiconAdapter mAdapter;
    /**
     * Category name from the intent. When it is empty, the title is left unchanged and initData
     * requests nothing.
     */
    String className;
    /**
     * Names of locally cached dictionaries. getDictEntity replaces this list, and it goes to the
     * adapter with each list update.
     */
    private List<String> mNativeDictName = new ArrayList<>();
    private SwipeRefreshLayout mSwipeRefreshLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexicon_classify_list);
        initView();
        initData();
    }

    private void initView() {
        // Read here because initData, called right after initView, depends on it.
        className = getIntent().getStringExtra(CLASS_NAME);
        TextView txClassName = findViewById(R.id.tv_title_text);
        if (!TextUtils.isEmpty(className)) {
            txClassName.setText(className);
        }
        ImageView ivGoBack = findViewById(R.id.iv_go_back);
        ivGoBack.setVisibility(View.VISIBLE);
        ivGoBack.setOnClickListener(this);

        mRecyclerView = findViewById(R.id.rv_lexicon_classify_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapter = new MyAdapter(this);
        mRecyclerView.setAdapter(mAdapter);
        //注册   EventBus 收到消息 更新列表
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().register(mEventSubscriber);
        }

        mSwipeRefreshLayout = findViewById(R.id.lexicon_classify_swiperefreshlayout);
        mSwipeRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_dark));
        mSwipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                initData();
            }
        });
    }

    /**
     * Separate object used as the EventBus subscriber. Its handler runs on the main thread, so it
     * can update the adapter directly.
     */
    private final Object mEventSubscriber = new Object() {
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onDictUpdateEvent e) {
            e.getOnDictUpdateGroup();
            int position = e.getOnDictUpdatePosition();
            setUpdate(position);
        }
    };


    /**
     * Cached names are loaded before the request, so the field is current when onSuccess reads it.
     * With no category, the spinner is turned off here, because no request will reach onFinish.
     */
    private void initData() {
        if (!TextUtils.isEmpty(className)) {
            getDictEntity();
            getDicGroup();
        } else if (mSwipeRefreshLayout != null) {
            mSwipeRefreshLayout.setRefreshing(false);
        }
    }

    /**
     * 更新状态
     */
    private void setUpdate(int position) {
        // Negative positions are ignored. Otherwise the cached names are re-read and passed to the
        // adapter with the position.
        if (position >= 0) {
            getDictEntity();
            if (mAdapter != null) {
                mAdapter.setDatas(position, mNativeDictName);
            }
        }
    }

    private void getDictEntity() {
        //获取缓存的词库名称
        CacheDictManager cacheDictManager = CacheDictManager.getInstance();
        mNativeDictName = cacheDictManager.getDictEntityName();
    }

    private void getDicGroup() {
        LexiconRequestManager.getManager().getDicGroup(LexiconClassifyListActivity.this, className, new LexiconRequestManager.LexiconRequestListener<LexiconItemEntity>() {
            @Override
            public void onSuccess(List<LexiconItemEntity> entityList) {
                // The adapter gets the server list together with the cached names and is then set
                // on the RecyclerView again.
                if (mAdapter != null) {
                    mAdapter.setDatas(entityList, mNativeDictName);
                    mRecyclerView.setAdapter(mAdapter);
                }
            }

            @Override
            public void onError(String error) {
                ToastUtils.showLongToast(LexiconClassifyListActivity.this, error);
            }

            @Override
            public void onFinish() {
                // Stops the pull-to-refresh spinner only if it is showing.
                if (mSwipeRefreshLayout != null && mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }


    /**
     * Hides each row's icon and leaves the rest of the binding to LexiconAdapter.
     */
    class MyAdapter extends LexiconAdapter {

        public MyAdapter(Context context) {
            super(context);
        }

        @Override
        public void setItemData(ItemViewHolder holder, LexiconItemEntity entity, int position) {
            holder.hideImage(R.id.iv_item_icon);
            super.setItemData(holder,entity,position);
        }
    }



    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_go_back) {
            onBackPressed();
        }
    }

    /**
     * Entry point for other screens. It stores the category name in the extra that initView reads
     * and slides the new screen in from the right.
     */
    public static void startActivity(Activity context, String className) {
        Intent intent = new Intent(context, LexiconClassifyListActivity.class);
        intent.putExtra(CLASS_NAME, className);
        context.startActivity(intent);
        context.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here stops update events from reaching a destroyed screen.
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(mEventSubscriber)) {
            LauncherModel.getInstance().getGlobalEventBus().unregister(mEventSubscriber);
        }
    }
}
