package com.jallanex.aximemodule.activity;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;

import com.jallanex.imemodule.constant.CustomConstant;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.R;

/**
 * Backup and restore of the user dictionary: the backup is a .back file on the external storage,
 * and restoring the file the user picks brings its words back.
 */
@RunWith(RobolectricTestRunner.class)
public class LexiconAddressBooksActivityTest {

    @After
    public void drainToasts() {
        // The toasts leave the app-wide toast queue when their time is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
    }

    @Test
    public void backupThenRestoreGivesTheSameWords() throws Exception {
        File userDict = new File(CustomConstant.USER_DICT_PATH_REAL);
        userDict.getParentFile().mkdirs();
        byte[] words = "nihao\t你好\t3\nzaijian\t再见\t2\n".getBytes(StandardCharsets.UTF_8);
        Files.write(userDict.toPath(), words);
        LexiconAddressBooksActivity activity = Robolectric.buildActivity(LexiconAddressBooksActivity.class).setup().get();

        activity.findViewById(R.id.tv_export_user_dict).performClick();
        File root = Environment.getExternalStorageDirectory();
        waitFor(() -> backup(root) != null && backup(root).length() == words.length);
        assertNotNull(backup(root));
        assertArrayEquals(words, Files.readAllBytes(backup(root).toPath()));

        Files.write(userDict.toPath(), "haha\t哈哈\t1\n".getBytes(StandardCharsets.UTF_8));
        activity.findViewById(R.id.tv_import_user_dict).performClick();
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(backup(root))));
        waitFor(() -> userDict.length() == words.length);
        assertArrayEquals(words, Files.readAllBytes(userDict.toPath()));
    }

    private static File backup(File root) {
        File[] found = root.listFiles((dir, name) -> name.endsWith(".back"));
        return found == null || found.length == 0 ? null : found[0];
    }
}
