/*
 * Shows the dictionaries of one group in a list and passes the locally cached dictionary names to
 * the adapter alongside them. Each onStart reads the cached names and requests the group named by
 * a string resource, replacing the adapter data on success. Pull-to-refresh only posts an event.
 * updateList re-reads the cached names and passes them with a type to the adapter.
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.aximemodule.manager.CacheDictManager;
import com.jallanex.aximemodule.manager.LexiconRequestManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.onDictRefreshEvent;
import java.util.ArrayList;
import java.util.List;

public class LexiconHotFragment extends Fragment {
    private RecyclerView recyclerView;
    private LexiconAdapter adapter;
    private SwipeRefreshLayout swipeRefreshLayout;
    private String TAG = LexiconHotFragment.class.getSimpleName();
    private List<String> dictNames = new ArrayList<>();
    public static LexiconHotFragment newInstance(){
        return new LexiconHotFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmen_lexicon_hot,container,false);
        initViews(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug(TAG,"onStart","");
        // Runs on every start, so returning to the screen reloads both the cached names and the
        // remote group.
        loadDatas();
    }

    private void initViews(View view){
        recyclerView = view.findViewById(R.id.rv_lexicon_hot);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new LexiconAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        swipeRefreshLayout = view.findViewById(R.id.swiperefreshlayout);
        swipeRefreshLayout.setColorSchemeColors(getActivity().getResources().getColor(android.R.color.holo_blue_dark));
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Nothing reloads here; the spinner is cleared only by a group request's onFinish.
                LauncherModel.getInstance().postEvent(new onDictRefreshEvent());
            }
        });
    }

    public void updateList(int type){
        // A negative type is ignored, which leaves the list and the names unchanged.
        if(type>=0){
            loadLocalDicts();
            if(adapter != null){
                adapter.setDatas(type,dictNames);
            }
        }
    }
    void loadDatas(){
        // Cached names are read first so the success callback passes current names to the adapter.
        loadLocalDicts();
        loadGroupDicts();
    }

    private void loadLocalDicts(){
        dictNames = CacheDictManager.getInstance().getDictEntityName();
    }

    private void loadGroupDicts(){
        LexiconRequestManager manager = LexiconRequestManager.getManager();
        manager.getDicGroup(getActivity(),getString(R.string.navigation_lexicon_trade), new LexiconRequestManager.LexiconRequestListener<LexiconItemEntity>() {
            @Override
            public void onSuccess(List<LexiconItemEntity> datas) {
                if(adapter != null) {
                    adapter.setDatas(datas,dictNames);
                    // Setting the adapter again after new data makes the RecyclerView rebind its
                    // items from scratch.
                    recyclerView.setAdapter(adapter);
                }
            }

            @Override
            public void onError(String error) {

            }

            @Override
            public void onFinish() {
                if(swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()){
                    swipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }
}
