/*
 * Callback for a switch settings view reporting the switch's new checked state and which view
 * changed.
 */
package unnamed;

import com.jallanex.aximemodule.view.SwitchView;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

public interface SwitchSettingsListener {
    void onCheckedChanged(SwitchViewSettingsView settingsView, SwitchView switchView, boolean isChecked);
}
