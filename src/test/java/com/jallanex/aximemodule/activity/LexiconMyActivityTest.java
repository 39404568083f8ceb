package com.jallanex.aximemodule.activity;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.aximemodule.manager.CacheDictManager;
import com.jallanex.imemodule.constant.CacheKeyConstants;

import java.time.Duration;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubs.server.StandInServerRule;
import unnamed.CacheManager;
import unnamed.R;

/**
 * My dictionaries: a dictionary downloaded at version 1.0 while the server has 1.2 is updated from
 * its details, and is then current.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconMyActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();

    /** A fresh process (see StandInServerRule.freshProcessState) that downloaded version 1.0. */
    @Before
    public void downloadedAnOldVersion() throws Exception {
        StandInServerRule.freshProcessState();
        LexiconItemEntity computer = new LexiconItemEntity();
        computer.setDicName("计算机词汇");
        computer.setDicFileName("computer.txt");
        computer.setVersion("1.0");
        computer.setOpen(true);
        CacheManager.put(CacheKeyConstants.USER_DICT_DOWNLOADED, Map.of("计算机词汇", computer));
    }

    @After
    public void putBack() {
        CacheManager.remove(CacheKeyConstants.USER_DICT_DOWNLOADED);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void anUpdateStoresTheNewVersion() {
        LexiconMyActivity activity = Robolectric.buildActivity(LexiconMyActivity.class).setup().get();
        update(activity);
        waitFor(() -> "1.2".equals(CacheDictManager.getInstance().getDictMapList().get("计算机词汇").getVersion()));
        assertEquals("1.2", CacheDictManager.getInstance().getDictMapList().get("计算机词汇").getVersion());

        update(activity);
        assertEquals(activity.getString(R.string.dict_details_is_new_version),
                ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message)).getText().toString());
    }

    /** Taps the dictionary's row, then Update in the details the server gives. */
    private static void update(LexiconMyActivity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_lexicon_me);
        waitFor(() -> list.getChildCount() == 1);
        Dialog before = ShadowDialog.getLatestDialog();
        list.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.bt_details_update) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.bt_details_update).performClick();
    }
}
