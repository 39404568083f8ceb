package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallanex.aximemodule.activity.DictSearchActivity;
import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.newshieldimebase.eventbus.onDictRefreshEvent;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 词库页面: the home screen's lexicon tab. Its pages (the hot dictionaries, the dictionary groups and
 * the lexicon settings) sit in a ViewPager, whose adapter tells each page when it is the one shown.
 * The tab answers what the pages post: a refresh reloads the hot dictionaries, a finished download of
 * the hot group redraws its row, and a tapped row of the shown tab opens the dictionary's details.
 */
public class LexiconFragment extends Fragment {

    private LexiconHotFragment hotFragment;

    public static LexiconFragment newInstance() {
        return new LexiconFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_lexicon, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hotFragment = LexiconHotFragment.newInstance();
        ArrayList<Fragment> pages = new ArrayList<>();
        pages.add(hotFragment);
        pages.add(LexiconGroupFragment.newInstance());
        pages.add(LexiconSettingFragment.newInstance());
        final int[] titles = {R.string.navigation_lexicon_trade, R.string.lexicon_tab_group, R.string.lexicon_tab_setting};
        ViewPager pager = view.findViewById(R.id.vp_lexicon);
        pager.setAdapter(new FragmentListAdapter(getChildFragmentManager(), pages) {
            @Override
            public CharSequence getPageTitle(int position) {
                return getString(titles[position]);
            }
        });
        // Every page is created with the tab, so a page has its views before it is shown.
        pager.setOffscreenPageLimit(pages.size());
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(this)) {
            LauncherModel.getInstance().getGlobalEventBus().register(this);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(onDictRefreshEvent event) {
        // The hot list reads the downloaded names and the server's list again; its load ends the
        // pull-to-refresh.
        if (hotFragment.isAdded()) {
            hotFragment.loadDatas();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(onDictUpdateEvent event) {
        int clickPosition = event.getOnDictClickPosition();
        if (clickPosition >= 0) {
            // Rows on the other lexicon screens post the same event while this tab is not shown.
            if (isResumed() && hotFragment.getView() != null) {
                RecyclerView list = hotFragment.getView().findViewById(R.id.rv_lexicon_hot);
                LexiconItemEntity entity = ((LexiconAdapter) list.getAdapter()).datas.get(clickPosition);
                DictSearchActivity.showDictDetails(getActivity(), entity);
            }
        } else if (getString(R.string.navigation_lexicon_trade).equals(event.getOnDictUpdateGroup())) {
            hotFragment.updateList(event.getOnDictUpdatePosition());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        LauncherModel.getInstance().getGlobalEventBus().unregister(this);
    }
}
