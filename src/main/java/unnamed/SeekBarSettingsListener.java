/*
 * Callback for a seek bar settings view, passing progress and whether the user moved it.
 */
package unnamed;

import android.widget.SeekBar;

import com.jallanex.imemodule.view.SeekBarSettingsView;

public interface SeekBarSettingsListener {
    void onProgressChanged(SeekBarSettingsView settingsView, SeekBar seekBar, int progress, boolean fromUser);
}
