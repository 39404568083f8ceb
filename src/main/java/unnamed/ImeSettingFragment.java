package unnamed;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jallanex.aximemodule.activity.InputSettingsActivity;
import com.jallanex.imemodule.activity.HandwritingSettingsActivity;
import com.jallanex.imemodule.activity.KeyboardSettingsActivity;
import com.jallanex.imemodule.activity.VoiceSettingsActivity;

/**
 * 输入法设置列表: the rows of the settings screen; each opens its settings page. The rows call the
 * activity's onImeItemClick, which hands them to onItemClick.
 */
public class ImeSettingFragment extends Fragment {

    public static ImeSettingFragment newInstance() {
        return new ImeSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_ime_setting, container, false);
    }

    public void onItemClick(View v) {
        int id = v.getId();
        Class<?> page = null;
        if (id == R.id.ll_ime_setting_input) {
            page = InputSettingsActivity.class;
        } else if (id == R.id.ll_ime_setting_keyboard) {
            page = KeyboardSettingsActivity.class;
        } else if (id == R.id.ll_ime_setting_handwriting) {
            page = HandwritingSettingsActivity.class;
        } else if (id == R.id.ll_ime_setting_voice) {
            page = VoiceSettingsActivity.class;
        }
        if (page != null) {
            startActivity(new Intent(getActivity(), page));
        }
    }
}
