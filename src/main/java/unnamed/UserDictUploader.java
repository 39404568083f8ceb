package unnamed;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.entity.UserDictEntity;

import java.util.List;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import okhttp3.ResponseBody;

/**
 * Sends the words the user chose (user_dict_table) to the server, and deletes the words sent once
 * the server has taken them; words chosen meanwhile stay for the next upload.
 */
public class UserDictUploader {

    public static void uploadUserDict() {
        final UserDictManager userDict = LauncherModel.getInstance().getUserDictDao();
        List<UserDictEntity> entries = userDict.getEntries();
        if (null == entries || entries.isEmpty()) {
            return;
        }
        ImeServerApi.uploadUserDicts(entries, new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ResponseBody responseBody) {
                userDict.delete(entries);
            }

            @Override
            public void onError(Throwable e) {
                Logger.logError("UserDictUploader", "uploadUserDict", String.valueOf(e));
            }

            @Override
            public void onComplete() {
            }
        });
    }
}
