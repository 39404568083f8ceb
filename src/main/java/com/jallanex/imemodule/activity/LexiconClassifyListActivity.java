/*
 * Lists the system cell dictionaries of one category, whose name arrives in the "className" extra
 * set by start. After the views are built, loadData fetches the downloaded dictionary names and
 * then asks LexiconRequestManager for the category's group. The results fill a DictListAdapter
 * subclass that hides each row's icon. Download or delete changes arrive as onDictUpdateEvent and
 * refresh the affected row; the listener is registered in initViews and removed in onDestroy.
 */
package com.jallanex.imemodule.activity;

import unnamed.ToastUtils;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.imemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.manager.CacheDictManager;
import com.jallanex.imemodule.manager.LexiconRequestManager;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import java.util.ArrayList;
import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.DictListAdapter;
import unnamed.EventBusManager;
import unnamed.R;
import android.support.v7.app.AppCompatActivity;

/**
 * 系统细胞库 分类列表
 */
public class LexiconClassifyListActivity extends AppCompatActivity implements View.OnClickListener {


    String className;
    private RecyclerView recyclerView;
    private DictListAdapter adapter;

    private List<String> dictNames = new ArrayList<>();

    private final Object eventListener = new Object() {
        // Only the update position is acted on; a negative one is ignored by updateDictItem.
        public void onEventMainThread(onDictUpdateEvent event) {
            event.getOnDictUpdateGroup();
            int updatePosition = event.getOnDictUpdatePosition();
            updateDictItem(updatePosition);
        }
    };

    /**
     * 更新item事件
     */
    private void updateDictItem(int updatePosition) {

        // Downloaded names are reloaded before the row update, so the adapter sees the new
        // download state for that position.
        if (updatePosition >= 0) {
            loadDictNames();//获取已下载的细胞库名称
            if (adapter != null) {
                adapter.updateItem(updatePosition, dictNames);
            }
        }
    }

    /**
     * Callers pass the category name as the extra; the transition slides the new screen in from
     * the right.
     */
    public static void start(Activity cxt, String className) {
        Intent intent = new Intent(cxt, LexiconClassifyListActivity.class);
        intent.putExtra("className", className);
        cxt.startActivity(intent);
        cxt.overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    private void initViews() {
        className = getIntent().getStringExtra("className");

        TextView titleClassify = (TextView) findViewById(R.id.tv_title_text);
        // With an empty or missing name the title keeps the layout's text, and loadData sends no
        // request, leaving the list empty.
        if (!TextUtils.isEmpty(className)) {
            titleClassify.setText(className);
        }
        ImageView InternetDictBack = (ImageView) findViewById(R.id.iv_go_back);
        InternetDictBack.setVisibility(View.VISIBLE);
        InternetDictBack.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rv_lexicon_classify_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this, OrientationHelper.VERTICAL, false));
        adapter = new ClassifyAdapter(this);
        recyclerView.setAdapter(adapter);

        // Guarded so a second initViews cannot register the listener twice; onDestroy removes it
        // with the same check.
        if (!EventBusManager.getInstance().getEventBus().isRegistered(eventListener)) {
            EventBusManager.getInstance().getEventBus().register(eventListener);
        }
    }

    private void loadData() {
        if (!TextUtils.isEmpty(className)) {
            loadDictNames();//获取已下载的细胞库名称
            requestDicGroup();
        }
    }

    /**
     * 获取已下载的细胞库名称
     */
    private void loadDictNames() {
        dictNames = CacheDictManager.getInstance().getDictEntityName();
    }

    private void requestDicGroup() {

        LexiconRequestManager.getManager().getDicGroup(this, className, new LexiconRequestManager.LexiconRequestListener<LexiconItemEntity>() {

            @Override
            public void onFinish() {
            }

            @Override
            public void onError(String error) {
                ToastUtils.showLongToast(LexiconClassifyListActivity.this, error);
            }

            @Override
            public void onSuccess(List<LexiconItemEntity> data) {
                if (adapter != null) {
                    // dictNames goes with the data so the adapter can mark which dictionaries are
                    // already downloaded.
                    adapter.setData(data, dictNames);
                    recyclerView.setAdapter(adapter);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_go_back) {
            this.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lexicon_classify_list);
        initViews();
        // loadData reads className, which initViews sets from the intent, so this order is
        // required.
        loadData();
    }

    /**
     * Binds rows the same way as DictListAdapter, except that each row's icon view is hidden
     * before the shared binding runs.
     */
    class ClassifyAdapter extends DictListAdapter {

        public ClassifyAdapter(Context mContext) {
            super(mContext);
        }

        @Override
        public void bindItem(BaseRecyclerAdapter.BaseViewHolder holder, LexiconItemEntity item, int pos) {
            //隐藏Icon视图
            holder.hideView(R.id.iv_item_icon);
            super.bindItem(holder, item, pos);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        if (EventBusManager.getInstance().getEventBus().isRegistered(eventListener)) {
            EventBusManager.getInstance().getEventBus().unregister(eventListener);
        }
    }
}
