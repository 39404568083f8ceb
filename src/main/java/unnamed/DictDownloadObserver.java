/*
 * Handles a dictionary download request. On subscribe it cancels the request and shows a tip when
 * the cached map of downloaded dictionaries already holds six or more entries; otherwise it shows
 * a loading dialog. On success it writes the received InputStream to a file in the download
 * directory and records the dictionary in the cached map. It then posts a refresh event when
 * groupId is -1, or else an update event plus a success toast. Any write error ends in onFailure,
 * which shows a failure toast and dismisses the dialog; onComplete also dismisses it.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import com.jallanex.aximemodule.application.ImeApplicationImpl;
import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.aximemodule.manager.CacheDictManager;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.constant.CustomConstant;
import com.jallanex.newshieldimebase.eventbus.onDictRefreshEvent;
import com.jallanex.newshieldimebase.eventbus.onDictUpdateEvent;
import com.jallanex.imemodule.network.subscriber.CustomObserver;
import com.jallanex.imemodule.network.translator.IDataTranslator;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Map;

/**
 * 词库下载处理
 *
 */
public class DictDownloadObserver<T> extends CustomObserver<T>{

    private String TAG=DictDownloadObserver.class.getSimpleName();

    /**
     * Supplies the file name, dictionary name, version and group used when saving and recording
     * the download.
     */
    private LexiconItemEntity dictItem;
    /**
     * -1 selects the refresh event with no toast; any other value is passed to the update event.
     */
    private int groupId;
    public DictDownloadObserver(LexiconItemEntity dict, int groupid, IDataTranslator<T> translator) {
        super(translator);
        this.dictItem = dict;
        this.groupId = groupid;
    }

    @Override
    public void onSubscribe(Disposable d) {
        super.onSubscribe(d);
        Map<String, LexiconItemEntity> dictMap = CacheManager.get(CacheKeyConstants.USER_DICT_DOWNLOADED, Map.class);
        // The limit is six: with six entries already stored, the subscription is disposed, so no
        // download happens and no loading dialog is shown.
        if(dictMap != null && dictMap.size() >= 6){
            d.dispose();
            ToastUtils.showShortToastResId(ImeApplicationImpl.getAppContext(), R.string.del_celldict_tip);
        }else{
            LoadingDialogManager.getInstance().show(R.string.celldict_down_loading);
        }
    }

    @Override
    protected void onSuccess(T data) {
        // Data of any other type is ignored, with no failure toast; the dialog then stays until
        // onComplete dismisses it.
        if(data instanceof InputStream){
            String fileName = dictItem.getDicFileName();
            InputStream inputStream = (InputStream)data;
            File filePath = new File(CustomConstant.DOWNLOAD_DICT_PATH);
            // Creates the directory first so that createNewFile below has a parent to create the
            // file in.
            if(!filePath.exists()){
                filePath.mkdirs();
            }
            OutputStream outputStream = null;
            try {
                File dicFile = new File(CustomConstant.DOWNLOAD_DICT_PATH+fileName);
                // Rejects a server-supplied name that resolves outside the download directory, for
                // example one containing "../". The thrown IOException is caught below and leads
                // to onFailure.
                if(!isInsideDir(filePath, dicFile)){
                    throw new IOException("Invalid dict file name: " + fileName);
                }
                // An older copy is deleted so the new file starts empty; the createNewFile result
                // is only logged.
                if(dicFile.exists()){
                    dicFile.delete();
                }
                boolean isFileNew = dicFile.createNewFile();
                Logger.logDebug(TAG,"createNewFile =="+isFileNew);
                outputStream = new FileOutputStream(dicFile);
                byte[] buf = new byte[1024 * 8];
                int len;
                while ((len = inputStream.read(buf)) != -1) {
                    outputStream.write(buf, 0, len);
                }
                // Both streams are closed before the map is updated, so the file is fully written
                // when listeners react to the posted event.
                try {
                    inputStream.close();
                    outputStream.close();
                    // A dictionary already in the map keeps its entry and open flag and takes the
                    // downloaded version; only new names are added and opened.
                    Map<String, LexiconItemEntity> dictList = CacheDictManager.getInstance().getDictMapList();
                    // A dictionary already in the map keeps its entry and open flag and only takes
                    // the new version. A new name is added as open.
                    if(!dictList.containsKey(dictItem.getDicName())){
                        dictItem.setOpen(true);
                        dictList.put(dictItem.getDicName(), dictItem);
                    }else {
                        dictList.get(dictItem.getDicName()).setVersion(dictItem.getVersion());
                    }
                    CacheManager.put(CacheKeyConstants.USER_DICT_DOWNLOADED,dictList);
                    if(groupId == -1){
                        LauncherModel.getInstance().postEvent(new onDictRefreshEvent());
                    }else {
                        LauncherModel.getInstance().postEvent(new onDictUpdateEvent(dictItem.getDicGroup(), groupId));
                        ToastUtils.showShortToastResId(ImeApplicationImpl.getAppContext(),
                                R.string.celldict_down_success);
                    }
                    // Returning here skips the onFailure call after the try block. Every exception
                    // path falls through to it instead.
                    return;
                }catch (IOException io){
                    io.printStackTrace();
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                closeQuietly(inputStream);
                closeQuietly(outputStream);
            }
            onFailure(new IOException());
        }
    }

    /**
     * Compares canonical paths, which resolve ".." and symbolic links. The separator is appended
     * to the base so that, for a base "/d/dict", the target "/d/dict2/x" does not pass the prefix
     * test while "/d/dict/x" does.
     */
    private static boolean isInsideDir(File dir, File file) throws IOException {
        String base = dir.getCanonicalPath();
        String target = file.getCanonicalPath();
        String prefix = base.endsWith(File.separator) ? base : base + File.separator;
        return target.startsWith(prefix);
    }

    /**
     * Closes a stream that may be null or already closed, logging an IOException instead of
     * throwing it, so the finally block cannot replace the original outcome.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does not call super. It only shows the failure toast and dismisses the loading dialog.
     */
    @Override
    protected void onFailure(Throwable t) {
        ToastUtils.showShortToastResId(ImeApplicationImpl.getAppContext(), R.string.celldict_down_failed);
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    public void onComplete() {
        super.onComplete();
        LoadingDialogManager.getInstance().dismiss();
    }
}
