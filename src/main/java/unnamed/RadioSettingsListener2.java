/*
 * A callback for a radio settings row that reports the row, its button and the new checked state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jallanex.imemodule.view.RadioSettingsView;

public interface RadioSettingsListener2 {
    void onRadioChanged(RadioSettingsView settingsView, CompoundButton buttonView, boolean isChecked);
}
