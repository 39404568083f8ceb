/*
 * Extends SeekBarSettingsListener with a progress callback that also passes the settings row, the
 * seek bar and whether the user moved it.
 */
package unnamed;

import android.widget.SeekBar;

import com.jallanex.imemodule.view.SeekBarSettingsView;

public interface SeekBarSettingsListener2 extends SeekBarSettingsListener {
    void onProgressChanged(SeekBarSettingsView settingsView, SeekBar seekBar, int progress, boolean fromUser);
}
