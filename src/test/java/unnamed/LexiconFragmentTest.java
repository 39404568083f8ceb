package unnamed;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.LexiconClassifyListActivity;
import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.aximemodule.manager.CacheDictManager;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.constant.IPreferencesIds;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.ProgressDialogManager;
import com.jallanex.imemodule.service.PinyinIME;
import com.jallanex.imemodule.view.SwitchViewSettingsView;
import com.jallanex.loginmodule.activity.LoginVerifyPhoneActivity;
import com.jallanex.loginmodule.manager.UserInfoManager;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;

/**
 * The home screen's lexicon tab against the stand-in server: its hot dictionaries, groups and
 * settings pages, the dictionaries a login hands over, and the contacts it imports into the engine.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconFragmentTest {
    private static final String PHONE = "13812345678";

    @Rule
    public final StandInServerRule server = new StandInServerRule();

    private final boolean association = ImeSettings.getContactAssociation();
    private final boolean update = ImeSettings.getContactUpdate();

    /** Nothing downloaded yet, in a fresh process (see StandInServerRule.freshProcessState). */
    @Before
    public void newDevice() throws Exception {
        CacheManager.remove(CacheKeyConstants.USER_DICT_DOWNLOADED);
        StandInServerRule.freshProcessState();
    }

    @After
    public void putBack() {
        CacheManager.remove(CacheKeyConstants.USER_DICT_DOWNLOADED);
        UserInfoManager.getInstance().onLogoutOK();
        LocalRepository.getInstance().getSPManager().commitString(IPreferencesIds.USER_LOGIN_ID, "");
        ImeSettings.setContactAssociation(association);
        ImeSettings.setContactUpdate(update);
        // The toasts leave the app-wide toast queue when their time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    private static MainIMEActivity home(Intent intent) {
        return Robolectric.buildActivity(MainIMEActivity.class, intent).setup().get();
    }

    private static View hotRow(MainIMEActivity home, int index) {
        RecyclerView list = home.findViewById(R.id.rv_lexicon_hot);
        waitFor(() -> list.getChildCount() == 2);
        return list.getChildAt(index);
    }

    private static String button(View row) {
        return ((TextView) row.findViewById(R.id.tv_lexicon_item_download)).getText().toString();
    }

    @Test
    public void aDownloadMarksTheRowAndATapShowsTheDetails() throws Exception {
        MainIMEActivity home = home(null);
        assertEquals("下载", button(hotRow(home, 0)));
        // What the pull gesture does: the spinner shows and the list's listener is told.
        SwipeRefreshLayout pull = home.findViewById(R.id.swiperefreshlayout);
        pull.setRefreshing(true);
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(pull)).onRefresh();
        waitFor(() -> !pull.isRefreshing());
        assertFalse(pull.isRefreshing());

        hotRow(home, 0).findViewById(R.id.tv_lexicon_item_download).performClick();
        waitFor(() -> button(hotRow(home, 0)).equals("已下载"));
        assertEquals("已下载", button(hotRow(home, 0)));
        assertTrue(CacheDictManager.getInstance().getDictEntityName().contains("计算机词汇"));

        hotRow(home, 1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog details = ShadowDialog.getLatestDialog();
        assertTrue(details.isShowing());
        assertTrue(((TextView) details.findViewById(R.id.tv_dict_details_title)).getText().toString().contains("医学词汇"));
    }

    @Test
    public void aGroupOpensItsDictionaries() {
        MainIMEActivity home = home(null);
        RecyclerView groups = home.findViewById(R.id.rv_lexicon_group);
        waitFor(() -> groups.getChildCount() == 2);
        View hot = groups.getChildAt(1);
        assertEquals("热门词库", ((TextView) hot.findViewById(R.id.tv_lexicon_group_title)).getText().toString());

        hot.performClick();
        Intent opened = started(LexiconClassifyListActivity.class);
        LexiconClassifyListActivity list = Robolectric.buildActivity(LexiconClassifyListActivity.class, opened).setup().get();
        RecyclerView rows = list.findViewById(R.id.rv_lexicon_classify_list);
        waitFor(() -> rows.getChildCount() == 1);
        assertEquals("成语大全", ((TextView) rows.getChildAt(0).findViewById(R.id.tv_lexicon_item_title)).getText().toString());
    }

    @Test
    public void theSettingsPageShowsTheStoredSwitches() {
        ImeSettings.setContactAssociation(true);
        ImeSettings.setContactUpdate(true);
        MainIMEActivity home = home(null);
        ((ViewPager) home.findViewById(R.id.vp_lexicon)).setCurrentItem(2);
        assertTrue(((SwitchViewSettingsView) home.findViewById(R.id.cbsv_contact_association)).isCheckBoxChecked());
        assertTrue(((SwitchViewSettingsView) home.findViewById(R.id.checkbox_lexicon_auto_updat)).isCheckBoxChecked());
    }

    /** The account downloaded a dictionary on another device; logging in here brings it to this one. */
    @Test
    public void aPhoneLoginHandsTheAccountsDictionariesToHome() throws Exception {
        login();
        String userId = LocalRepository.getInstance().getSPManager().getString(IPreferencesIds.USER_LOGIN_ID, "");
        try (InputStream in = new URL(server.url() + "api/1.0.0.5/downloadDic?dicName="
                + URLEncoder.encode("医学词汇", "UTF-8") + "&uid=" + userId).openStream()) {
            in.readAllBytes();
        }
        UserInfoManager.getInstance().onLogoutOK();

        MainIMEActivity home = home(login());
        waitFor(() -> button(hotRow(home, 1)).equals("已下载"));
        assertEquals(List.of("医学词汇"), CacheDictManager.getInstance().getDictEntityName());
        assertEquals("已下载", button(hotRow(home, 1)));
        assertEquals("下载", button(hotRow(home, 0)));
    }

    /** Logs in with the SMS code on the login page; gives the intent it opens the home screen with. */
    private static Intent login() {
        LoginVerifyPhoneActivity page = Robolectric.buildActivity(LoginVerifyPhoneActivity.class).setup().get();
        ((EditText) page.findViewById(R.id.et_user_phone)).setText(PHONE);
        page.findViewById(R.id.btn_getcode).performClick();
        waitFor(() -> StandInServer.lastSmsCode("0086", PHONE) != null);
        ((EditText) page.findViewById(R.id.et_verify_code)).setText(StandInServer.lastSmsCode("0086", PHONE));
        ((CheckBox) page.findViewById(R.id.cb_use_protocol)).setChecked(true);
        page.findViewById(R.id.btn_register).performClick();
        waitFor(page::isFinishing);
        return started(MainIMEActivity.class);
    }

    /** The last intent that opened a screen of that class (the home screen also opens the keyboard guide). */
    private static Intent started(Class<?> screen) {
        Application app = RuntimeEnvironment.getApplication();
        Intent found = null;
        for (Intent next; (next = shadowOf(app).getNextStartedActivity()) != null; ) {
            if (next.getComponent() != null && next.getComponent().getClassName().equals(screen.getName())) {
                found = next;
            }
        }
        return found;
    }

    /** The keyboard has a downloaded dictionary open; clearing the contacts keeps it. */
    @Test
    public void anImportedContactIsACandidateUntilCleared() throws Exception {
        Files.write(new File(CustomConstant.DOWNLOAD_DICT_PATH + "night.txt").toPath(), "yunjiyequ\t云计夜曲\t1\n".getBytes(StandardCharsets.UTF_8));
        LexiconItemEntity night = new LexiconItemEntity();
        night.setDicName("夜曲");
        night.setDicFileName("night.txt");
        night.setOpen(true);
        CacheManager.put(CacheKeyConstants.USER_DICT_DOWNLOADED, Map.of("夜曲", night));
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        ServiceController<PinyinIME> ime = Robolectric.buildService(PinyinIME.class).create();
        MainIMEActivity home = home(null);
        ((ViewPager) home.findViewById(R.id.vp_lexicon)).setCurrentItem(2);
        assertFalse(candidates("wd").contains("闻笛"));
        assertTrue(candidates("yunjiyequ").contains("云计夜曲"));

        home.findViewById(R.id.tv_import_user_contact).performClick();
        // The import runs off the main thread: its loading dialog is up until the import ends.
        assertTrue(ProgressDialogManager.getInstance().isDialogShowing());
        waitFor(() -> ShadowToast.getLatestToast() != null && home.getString(R.string.dict_setting_result_success)
                .contentEquals(((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText()));
        assertTrue(candidates("wd").contains("闻笛"));

        home.findViewById(R.id.tv_clear_user_contact).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_confirm_operation).performClick();
        assertFalse(candidates("wd").contains("闻笛"));
        // Suggesting contacts again brings no cleared name back.
        home.findViewById(R.id.cbsv_contact_association).findViewById(R.id.switch_view_settings).performClick();
        assertTrue(ImeSettings.getContactAssociation());
        assertFalse(candidates("wd").contains("闻笛"));
        assertTrue(candidates("yunjiyequ").contains("云计夜曲"));
        ime.destroy();
    }

    /** What the 26-key pinyin keyboard gives for the keys (a keyboard of an earlier test may have left another). */
    private static List<String> candidates(String keys) {
        NativeBridge.setImeInputStatus(0);
        NativeBridge.resetInput();
        CandidateSession session = new CandidateSession();
        session.appendText(keys, false);
        session.beginSession(-1);
        return session.candidates;
    }

    /** The system's contacts provider, holding one name. */
    public static class Contacts extends ContentProvider {

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor cursor = new MatrixCursor(projection);
            cursor.addRow(new Object[]{"闻笛"});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
