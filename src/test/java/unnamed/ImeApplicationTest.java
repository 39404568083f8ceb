package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;

import com.jallanex.aximemodule.application.ImeApplicationImpl;
import com.jallanex.aximemodule.view.EncryptHeadView;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.manager.LocalRepository;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.manager.SyncSharedPreferencesManager;
import com.jallanex.imemodule.service.ClipBoardService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.HashSet;
import java.util.Set;

/** The Application named in the manifest runs the start chain. */
@RunWith(RobolectricTestRunner.class)
public class ImeApplicationTest {

    @Test
    public void manifestApplicationRunsStartChain() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof ImeApplication);
        assertNotNull(LauncherModel.getInstance().getGlobalEventBus());
        assertNotNull(LauncherModel.getInstance().getSyncSPManager());
        assertNotNull(ImeApplicationImpl.getAppContext());
        assertTrue(SkbInitBuilderManager.getEncryView() instanceof EncryptHeadView);

        Set<String> tables = new HashSet<>();
        Cursor cursor = LocalRepository.getInstance().getBaseDatabaseHelper()
                .rawQuery("select name from sqlite_master where type = ?", new String[]{"table"});
        while (cursor.moveToNext()) {
            tables.add(cursor.getString(0));
        }
        cursor.close();
        assertTrue(tables.toString(), tables.contains("user_dict_table") && tables.contains("used_chararcter_table")
                && tables.contains("used_emoji_table") && tables.contains("user_clipboard_table"));

        assertTrue(new File(CustomConstant.ROOT_DIR).length() > 0);

        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(ClipBoardService.class.getName(), service.getComponent().getClassName());
    }

    @Test
    public void settingIsStoredEncryptedAndReadBack() {
        Context context = ImeApplicationImpl.getAppContext();
        ImeSettings.setSafeMode(!ImeSettings.getSafeMode());
        boolean expected = ImeSettings.getSafeMode();

        String raw = context.getSharedPreferences("sync_user_cfg_aar", Context.MODE_PRIVATE).getAll().toString();
        assertFalse(raw, raw.contains(SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE) || raw.contains("=" + expected));
        assertEquals(expected, new SyncSharedPreferencesManager(context)
                .getBoolean(SyncIPreferencesIds.ANDPY_CONFS_SETTINGS_SAFE_MODE, !expected));
    }
}
