package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallanex.aximemodule.activity.LexiconClassifyListActivity;
import com.jallanex.aximemodule.manager.LexiconRequestManager;
import com.jallanex.imemodule.entity.ClassifyItemBean;
import java.util.List;

/**
 * 词库分类: the lexicon tab's page of dictionary groups from the server; a group opens its
 * dictionaries in LexiconClassifyListActivity.
 */
public class LexiconGroupFragment extends Fragment {
    private RecyclerView recyclerView;
    private BaseRecyclerAdapter<ClassifyItemBean> adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String TAG = LexiconGroupFragment.class.getSimpleName();

    public static LexiconGroupFragment newInstance(){
        return new LexiconGroupFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmen_lexicon_group,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug(TAG,"onStart","");
        loadGroups();
    }

    private void initViews(View view){
        recyclerView = view.findViewById(R.id.rv_lexicon_group);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        adapter = new BaseRecyclerAdapter<ClassifyItemBean>(getActivity(), R.layout.fragmen_lexicon_group_item) {
            @Override
            public void setItemData(ItemViewHolder holder, ClassifyItemBean data, int position) {
                holder.setTextById(R.id.tv_lexicon_group_title, data.getTitle())
                        .loadSvgIcon(R.id.iv_item_icon, data.getAvatar())
                        .setItemClickListener(v -> LexiconClassifyListActivity.startActivity(getActivity(), data.getTitle()));
            }
        };
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.group_swiperefreshlayout);
        swipeRefreshLayout.setOnRefreshListener(this::loadGroups);
    }

    private void loadGroups(){
        LexiconRequestManager.getManager().getDicByClass(getActivity(), new LexiconRequestManager.LexiconRequestListener<ClassifyItemBean>() {
            @Override
            public void onSuccess(List<ClassifyItemBean> datas) {
                adapter.setDatas(datas);
            }

            @Override
            public void onError(String error) {
                swipeRefreshLayout.setRefreshing(false);
            }

            @Override
            public void onFinish() {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }
}
