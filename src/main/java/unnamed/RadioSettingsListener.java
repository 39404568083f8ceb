/*
 * Callback for a radio settings view reporting its button's new checked state.
 */
package unnamed;

import android.widget.CompoundButton;

import com.jallanex.imemodule.view.RadioSettingsView;

public interface RadioSettingsListener {
    void onCheckedChanged(RadioSettingsView settingsView, CompoundButton compoundButton, boolean isChecked);
}
