package unnamed;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 词库页面: the home screen's lexicon tab, the lexicon settings above the hot dictionaries.
 */
public class LexiconFragment extends Fragment {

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
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.fl_lexicon_setting, LexiconSettingFragment.newInstance())
                    .add(R.id.fl_lexicon_hot, LexiconHotFragment.newInstance())
                    .commit();
        }
    }
}
