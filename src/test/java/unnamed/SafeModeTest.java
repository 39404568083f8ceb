package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.jallanex.aximemodule.view.EncryptHeadView;
import com.jallanex.imemodule.application.LauncherModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Choosing a safe-mode level in SafeModeDialog, then scrambling with it and back. */
@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {

    @Test
    public void chosenModeScramblesAndModeZeroRestores() {
        Application app = RuntimeEnvironment.getApplication();
        EncryptHeadView head = new EncryptHeadView(app);
        SafeModeDialog dialog = new SafeModeDialog(app, R.style.dialogCustom, head);
        dialog.show();
        dialog.findViewById(R.id.rb_safe_mode_dao).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(3, head.getEncryptMode());
        assertEquals(3, LauncherModel.getInstance().getSPManager().getInt("text_encrypt_by_luanxu", 1));

        String text = "今天下午三点开会";
        String scrambled = NativeBridge.getDisruptingOrder(text, head.getEncryptMode());
        assertTrue(StringUtils2.startsWithGreekLetter(scrambled));
        assertNotEquals(text, scrambled.substring(1));
        assertEquals(text, NativeBridge.getDisruptingOrder(scrambled, 0));
    }
}
