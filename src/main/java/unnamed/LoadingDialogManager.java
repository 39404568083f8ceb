package unnamed;

import com.jallanex.imemodule.manager.ProgressDialogManager;

/**
 * 加载对话框管理: the app-side names of the one loading dialog that ProgressDialogManager holds.
 */
public class LoadingDialogManager {

    private static LoadingDialogManager instance;

    public static synchronized LoadingDialogManager getInstance() {
        if (instance == null) {
            instance = new LoadingDialogManager();
        }
        return instance;
    }

    public void show(String message) {
        ProgressDialogManager.getInstance().showProgress(message);
    }

    public void show(int messageResId) {
        ProgressDialogManager.getInstance().showProgress(messageResId);
    }

    public void showLoading(String message) {
        show(message);
    }

    public void dismiss() {
        ProgressDialogManager.getInstance().dismissProgress();
    }

    public void dismissLoading() {
        dismiss();
    }

    public void hide() {
        dismiss();
    }

    public void hideLoading() {
        dismiss();
    }
}
