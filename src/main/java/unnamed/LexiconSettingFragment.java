/*
 * Settings page for the input dictionary. Two switches store their state in ImeSettings, and the
 * contact switch also sets native engine option 1. When the page becomes visible, both switches
 * are re-read from ImeSettings. Importing contacts sends each contact name to the engine on a pool
 * thread. Clearing deletes the phone dictionary file and reinitializes the engine. Two rows open
 * other activities with a slide transition.
 */
package unnamed;

import android.app.Activity;
import android.app.Dialog;
import com.jallanex.aximemodule.view.SwitchView;
import android.support.annotation.Nullable;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.LexiconMyActivity;
import com.jallanex.aximemodule.activity.LexiconSynchronizePersonActivity;
import com.jallanex.imemodule.view.SwitchViewSettingsView;
import com.jallanex.imemodule.constant.CustomConstant;
import java.io.File;
import java.util.List;

public class LexiconSettingFragment extends Fragment implements SwitchSettingsListener, View.OnClickListener {

    private SwitchViewSettingsView contactSwitch;
    private SwitchViewSettingsView autoUpdateSwitch;
    public static LexiconSettingFragment newInstance(){
        return new LexiconSettingFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return  inflater.inflate(R.layout.fragmen_lexicon_setting,container,false);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        bindViews();
    }

    @Override
    public void onStart() {
        super.onStart();
        loadData();
    }

    /**
     * @功能说明 初始化视图
     */
    private void bindViews(){
        // Views are found through the activity because this runs in onActivityCreated, once the
        // inflated layout is part of the activity's hierarchy.
        autoUpdateSwitch = getActivity().findViewById(R.id.checkbox_lexicon_auto_updat);
        autoUpdateSwitch.setCheckBoxOnCheckedChangeListener(this);
        contactSwitch = getActivity().findViewById(R.id.cbsv_contact_association);
        contactSwitch.setCheckBoxOnCheckedChangeListener(this);
        RelativeLayout rlSynPersonal = getActivity().findViewById(R.id.rl_lexicon_synchronized_personal);
        RelativeLayout rlMy = getActivity().findViewById(R.id.rl_lexicon_my);
        rlSynPersonal.setOnClickListener(this);
        rlMy.setOnClickListener(this);
        TextView tvImportContact = getActivity().findViewById(R.id.tv_import_user_contact);
        TextView tvCleanContact = getActivity().findViewById(R.id.tv_clear_user_contact);
        tvImportContact.setOnClickListener(this);
        tvCleanContact.setOnClickListener(this);
    }

    private void loadData(){

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This may run before bindViews, so both switches are null-checked; when visible they are
        // reset from the saved settings.
        if (getUserVisibleHint() && autoUpdateSwitch != null && contactSwitch != null){
            autoUpdateSwitch.setCheckBoxChecked(ImeSettings.getContactUpdate());
            contactSwitch.setCheckBoxChecked(ImeSettings.getContactAssociation());
        }
    }

    @Override
    public void onCheckedChanged(SwitchViewSettingsView view ,SwitchView imView,boolean isChecked){
        int id = view.getId();
        if(id == R.id.checkbox_lexicon_auto_updat){
            Logger.logDebug("","onCheckedChanged","isChecked = " + isChecked);
            // An off event while the view still reports on forces the view off before the value is
            // saved.
            if(!isChecked && view.isCheckBoxChecked()){
                view.setCheckBoxChecked(false);
            }
            ImeSettings.setContactUpdate(isChecked);
        }else if(id == R.id.cbsv_contact_association){
            ImeSettings.setContactAssociation(isChecked);
            // The engine value is inverted: checked sends 0, unchecked sends 1.
            NativeBridge.setImeOption(1,isChecked?0:1);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        Intent intent = null;
        if(id == R.id.rl_lexicon_synchronized_personal){
            intent = new Intent(getActivity(),LexiconSynchronizePersonActivity.class);
        }else if(id == R.id.tv_import_user_contact){
            // The dialog shows on the main thread before the pool task starts, and the setting and
            // engine option are switched on before any name is read.
            LoadingDialogManager.getInstance().showLoading("");
            ImeSettings.setContactAssociation(true);
            NativeBridge.setImeOption(1,0);
            // The contact query and the engine's saves run on the thread pool, so the loading
            // dialog is drawn; the switch, dialog and toast are updated back on the main thread.
            final Activity activity = getActivity();
            ThreadPoolUtils.execute(() -> {
                try {
                    List<String> names = StringUtils.getContactNames(activity);
                    if (names != null && names.size() > 0)
                    {
                        for (String s : names)
                        {
                            // Each name becomes an int array of its UTF-16 code units, e.g. "Ann"
                            // gives [65, 110, 110].
                            char[] chars = s.toCharArray();
                            int[] ints = new int[chars.length];
                            for (int i = 0; i < chars.length; i++)
                            {
                                ints[i] = chars[i];
                            }
                            NativeBridge.savePhoneBookName(ints, ints.length);
                        }

                        // Called once after the last name, and only when at least one name was
                        // found.
                        NativeBridge.savePhoneBookExit();
                    }
                    // The switch is changed through runOnUiThread because this code runs on a pool
                    // thread.
                    activity.runOnUiThread(() -> contactSwitch.setCheckBoxChecked(true));
                    ImeSettings.setContactAssociation(true);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Outside the try, so the dialog is hidden and the toast shown whether or not the
                // import threw.
                activity.runOnUiThread(() -> {
                    LoadingDialogManager.getInstance().hideLoading();
                    ToastUtils.showLongToast(activity,activity.getString(R.string.dict_setting_result_success));
                });
            });
        }else if(id == R.id.tv_clear_user_contact){
            showClearDialog();
        }else if(id == R.id.rl_lexicon_my){
            intent = new Intent(getActivity(),LexiconMyActivity.class);
        }
        // Only the two row clicks build an intent; import and clear stay on this screen.
        if(intent != null){
            getActivity().startActivity(intent);
            getActivity().overridePendingTransition(R.anim.activity_in_from_right,R.anim.activity_out_from_left);
        }
    }
    private void showClearDialog() {
        final Dialog dialog = new Dialog(getActivity(), R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_confirm_operation);
        // Only the two buttons close the dialog.
        dialog.setCanceledOnTouchOutside(false);
        Button btnCancel = dialog.findViewById(R.id.btn_cancel_operation);
        Button btnConfirm = dialog.findViewById(R.id.btn_confirm_operation);
        btnConfirm.setOnClickListener(view -> {
            dialog.dismiss();
            contactSwitch.setCheckBoxChecked(false);
            ImeSettings.setContactAssociation(false);
            // 清除手机联系人词典的内容
            File file = new File(CustomConstant.PHONEDICT_PATH_REAL);
            if (file.exists()) {
                file.delete();
            }
            // 重新初始化
            NativeBridge.initialize(InputHelper.buildDictPaths() + "", InputHelper.getDictCount(), 0, 1);
            // Option 1 is set to 1, the same value the switch sends when unchecked.
            NativeBridge.setImeOption(1,1);
            ToastUtils.showLongToast(getActivity(), getActivity().getResources().getString(R.string.dict_update_clear_success));
        });
        btnCancel.setOnClickListener(view -> dialog.dismiss());
        dialog.show();
    }

}
