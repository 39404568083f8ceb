package unnamed;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.imemodule.entity.SkbInfoEntity;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import stubs.server.StandInServerRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static stubs.server.StandInServerRule.waitFor;

/**
 * The home screen's languages tab against the stand-in server: a suggested keyboard, tapped, is
 * downloaded into the keyboard list; a long press on its row and the dialog's delete take it out.
 */
@RunWith(RobolectricTestRunner.class)
public class LanguageSettingsFragmentTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    @Before
    public void freshProcessState() throws Exception {
        StandInServerRule.freshProcessState();
    }

    @Test
    public void aServerKeyboardIsAddedFromTheTabAndALongPressDeletesIt() {
        MainIMEActivity home = Robolectric.buildActivity(MainIMEActivity.class).setup().get();
        home.findViewById(R.id.rb_main_language).performClick();
        RecyclerView list = home.findViewById(R.id.rv_suggest_language_list);
        LanguageAdapter rows = (LanguageAdapter) list.getAdapter();
        waitFor(() -> rows.getSuggestLanguages().size() == 2);
        int added = rows.getAddedLanguages().size();
        String name = rows.getSuggestLanguage(added).getSkbName();

        row(list, added).findViewById(R.id.tv_title_language_name).performClick();
        waitFor(() -> keyboardNames().contains(name));
        assertTrue(keyboardNames().contains(name));
        assertEquals(1, rows.getSuggestLanguages().size());

        row(list, added).findViewById(R.id.ll_name_container).performLongClick();
        Dialog delete = ShadowDialog.getLatestDialog();
        delete.findViewById(R.id.tv_dialog_confim).performClick();
        assertFalse(keyboardNames().contains(name));
        assertEquals(2, rows.getSuggestLanguages().size());
    }

    @Test
    public void leavingTheScreenWhileAKeyboardDownloadsDoesNotCrash() {
        ActivityController<MainIMEActivity> screen = Robolectric.buildActivity(MainIMEActivity.class).setup();
        screen.get().findViewById(R.id.rb_main_language).performClick();
        RecyclerView list = screen.get().findViewById(R.id.rv_suggest_language_list);
        LanguageAdapter rows = (LanguageAdapter) list.getAdapter();
        waitFor(() -> rows.getSuggestLanguages().size() == 2);
        View suggestion = row(list, rows.getAddedLanguages().size()).findViewById(R.id.tv_title_language_name);
        List<Throwable> errors = new ArrayList<>();
        RxJavaPlugins.setErrorHandler(errors::add);
        // The request runs at the tap, so its answer waits on the main looper while the screen closes.
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> Schedulers.trampoline());
        try {
            suggestion.performClick();
            screen.pause().stop().destroy();
            shadowOf(Looper.getMainLooper()).idle();
        } finally {
            RxJavaPlugins.reset();
        }
        assertEquals(new ArrayList<Throwable>(), errors);
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idle();
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static List<String> keyboardNames() {
        List<String> names = new ArrayList<>();
        for (SkbInfoEntity skb : SkbLayoutManager.getSkbList()) {
            names.add(skb.getSkb_name());
        }
        return names;
    }
}
