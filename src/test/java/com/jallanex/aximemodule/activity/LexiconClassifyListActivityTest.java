package com.jallanex.aximemodule.activity;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.jallanex.aximemodule.manager.CacheDictManager;
import com.jallanex.imemodule.constant.CustomConstant;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import stubs.server.StandInServerRule;
import unnamed.R;

/**
 * The lexicon list of one group: the server's dictionaries of that group are listed, and a row's download
 * button installs the dictionary file where the engine reads downloaded dictionaries.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconClassifyListActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();




    @Test
    public void listsTheGroupAndDownloadsADictionary() throws Exception {
        Intent intent = new Intent().putExtra("className", "行业词库");
        LexiconClassifyListActivity activity = Robolectric.buildActivity(LexiconClassifyListActivity.class, intent).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_lexicon_classify_list);
        waitFor(() -> list.getChildCount() == 2);
        View row = list.getChildAt(1);
        assertEquals("医学词汇", ((TextView) row.findViewById(R.id.tv_lexicon_item_title)).getText().toString());

        row.findViewById(R.id.tv_lexicon_item_download).performClick();
        File file = new File(CustomConstant.DOWNLOAD_DICT_PATH + "medicine.txt");
        waitFor(() -> CacheDictManager.getInstance().getDictEntityName().contains("医学词汇"));
        assertArrayEquals(Files.readAllBytes(new File("stubs/server/data/dicts/medicine.txt").toPath()), Files.readAllBytes(file.toPath()));
        assertTrue(CacheDictManager.getInstance().getDictMapList().get("医学词汇").isOpen());
        // The success toast leaves the app-wide toast queue when its time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

}
