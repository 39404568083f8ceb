package unnamed;

import com.alibaba.android.arouter.launcher.ARouter;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.AboutUsActivity;
import com.jallanex.aximemodule.activity.AccountSettingsActivity;
import com.jallanex.aximemodule.activity.ImeSettingActivity;
import com.jallanex.newshieldimebase.arouterservice.XindunServicecontract;

/**
 * 我的页面: the home screen's last tab with the account, the settings and the about entries. Its
 * rows call the activity's onImeItemClick, which hands them to handleItemClick.
 */
public class MyselfFragment extends Fragment {

    public static MyselfFragment newInstance() {
        return new MyselfFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_myself, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // MainIMEActivity also calls this when a page is selected, which may be before the view is made.
        if (null == getView()) {
            return;
        }
        TextView account = getView().findViewById(R.id.tv_myself_account);
        XindunServicecontract.LoginService loginService = getLoginService();
        account.setText(loginService.isLogin() ? loginService.getLoginName() : getString(R.string.myself_not_logged_in));
    }

    private XindunServicecontract.LoginService getLoginService() {
        return (XindunServicecontract.LoginService) ARouter.getInstance()
                .build("/loginmodule/provider/loginservice").navigation();
    }

    public void handleItemClick(View v) {
        int id = v.getId();
        if (id == R.id.ll_myself_account) {
            if (!getLoginService().isLogin()) {
                ARouter.getInstance().build("/loginmodule/activity/loginpage").navigation();
            } else {
                startActivity(new Intent(getActivity(), AccountSettingsActivity.class));
            }
        } else if (id == R.id.ll_myself_settings) {
            Intent intent = new Intent(getActivity(), ImeSettingActivity.class);
            intent.putExtra("intent_imeme", true);
            startActivity(intent);
        } else if (id == R.id.ll_myself_about) {
            startActivity(new Intent(getActivity(), AboutUsActivity.class));
        }
    }
}
