/*
 * Extends SwitchSettingsListener with a checked-change callback that carries the settings row, its
 * switch and the new state.
 */
package unnamed;

import com.jallanex.aximemodule.view.SwitchView;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

public interface SwitchSettingsListener2 extends SwitchSettingsListener {
    void onCheckedChanged(SwitchViewSettingsView settingsView, SwitchView checkBox, boolean isChecked);
}
