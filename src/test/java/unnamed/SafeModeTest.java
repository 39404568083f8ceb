package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.jallanex.aximemodule.view.EncryptHeadView;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;
import com.jallanex.imemodule.service.PinyinIME;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * With the input method running, the safe-mode header that ImeApplicationImpl installs opens
 * SafeModeDialog; the level chosen there scrambles text, and mode 0 restores it.
 */
@RunWith(RobolectricTestRunner.class)
public class SafeModeTest {

    @Test
    public void chosenModeScramblesAndModeZeroRestores() {
        Robolectric.setupService(PinyinIME.class);
        EncryptHeadView head = (EncryptHeadView) SkbInitBuilderManager.getEncryView();
        head.findViewById(R.id.tv_encrypt_switch).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof SafeModeDialog);
        dialog.findViewById(R.id.rb_safe_mode_dao).performClick();

        assertFalse(dialog.isShowing());
        assertEquals(3, head.getEncryptMode());
        assertEquals(3, LauncherModel.getInstance().getSPManager().getInt("text_encrypt_by_luanxu", 1));

        String text = "今天下午三点开会";
        String scrambled = NativeBridge.getDisruptingOrder(text, head.getEncryptMode());
        assertTrue(StringUtils.startsWithGreekLetter(scrambled));
        assertNotEquals(text, scrambled.substring(1));
        assertEquals(text, NativeBridge.getDisruptingOrder(scrambled, 0));
    }
}
