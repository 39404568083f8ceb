/*
 * Fetches lexicon catalogue data from the server through DictApi: categories, lexicons in a group,
 * details of one lexicon, and search results. Each request shows the shared loading dialog, parses
 * the response's JSON data with Gson into an entity list, and reports to a LexiconRequestListener.
 * A parsing exception inside onSuccess is sent down the same onFailure path as a network error, so
 * the listener sees a single error channel. The dialog is hidden from both onComplete and
 * onFailure, so it closes whichever callback ends the request.
 */
package com.jallanex.imemodule.manager;

import unnamed.LoadingDialogManager;
import unnamed.Logger;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;

import com.jallanex.imemodule.entity.ClassifyItemBean;
import com.jallanex.imemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.DictApi;
import unnamed.R;
/**
 * 词库请求管理者
 */
public class LexiconRequestManager {
    /**
     * Created lazily by getManager. It holds no state; all results go back through the listener
     * passed to each method.
     */
    private static LexiconRequestManager sManager;

    public static LexiconRequestManager getManager() {
        if (sManager == null) {
            sManager = new LexiconRequestManager();
        }
        return sManager;
    }


    /**
     * 根据字典获取所有所属分类字典列表
     */
    public void getDicByClass(Context context, LexiconRequestListener<ClassifyItemBean> listener) {
        // The data array is converted to ClassifyItemBean objects through its JSON text. A null
        // data field or a type mismatch throws inside the try and reaches onFailure with that
        // exception.
        LoadingDialogManager.getInstance().show(context.getResources().getString(R.string.common_loading_data));
        DictApi.getDicByClass(new SimpleObserver<JSONArray>(String.class) {
            @Override
            public void onComplete() {
                // onFinish is invoked only from onComplete, never from onFailure directly.
                super.onComplete();
                listener.onFinish();
                LoadingDialogManager.getInstance().hide();
            }

            @Override
            protected void onSuccess(XindunResponse<JSONArray> response) {
                try {
                    Logger.logInfo("LexiconRequestManager", "getDicByClass", "list = " + response.toString());
                    JSONArray classifyBeans = response.getData();

                    Type type = new TypeToken<List<ClassifyItemBean>>() {
                    }.getType();
                    List<ClassifyItemBean> list = new Gson().fromJson(classifyBeans.toString(), type);
                    listener.onSuccess(list);

                } catch (Exception e) {
                    e.printStackTrace();
                    // Reusing onFailure hides the dialog and passes the exception's message to
                    // onError. That message may be null.
                    onFailure(e);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                Logger.logError("LexiconRequestManager", "getDicByClass", "error = " + t.getMessage());
                LoadingDialogManager.getInstance().hide();
                listener.onError(t.getMessage());
            }
        });
    }

    /**
     * 获取词库列表
     */
    public void getDicGroup(Context context, String group, LexiconRequestListener<LexiconItemEntity> listener) {
        // group is sent to DictApi.getDicGroup unchanged, and the returned array is parsed into
        // LexiconItemEntity objects.
        LoadingDialogManager.getInstance().show(context.getResources().getString(R.string.common_loading_data));
        Logger.logInfo("LexiconRequestManager", "getDicGroup", "group = " + group);
        DictApi.getDicGroup(group, new SimpleObserver<JSONArray>(String.class) {
            @Override
            public void onComplete() {
                super.onComplete();
                listener.onFinish();
                LoadingDialogManager.getInstance().hide();
            }

            @Override
            protected void onSuccess(XindunResponse<JSONArray> response) {
                try {
                    Logger.logInfo("LexiconRequestManager", "getDicGroup", "responseBean = " + response.toString());
                    JSONArray lexiconItemBeans = response.getData();
                    Type type = new TypeToken<List<LexiconItemEntity>>() {
                    }.getType();
                    List<LexiconItemEntity> list = new Gson().fromJson(lexiconItemBeans.toString(), type);
                    listener.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.getInstance().hide();
                    onFailure(e);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                listener.onError(t.getMessage());
                LoadingDialogManager.getInstance().hide();
                Logger.logError("LexiconRequestManager", "getDicGroup", "error = " + t.getMessage());
            }
        });
    }

    /**
     * 下载的对应词库详情
     */
    public void getDicInfo(Context context, String dicNames, LexiconRequestListener<LexiconItemEntity> listener) {
        // The data here is a single JSON object. It is parsed into one LexiconItemEntity and
        // delivered as a one-element list, so the same listener type serves this request and the
        // list requests.
        LoadingDialogManager.getInstance().show(context.getResources().getString(R.string.common_loading_data));
        DictApi.getDicInfo(dicNames, new SimpleObserver<JSONObject>(String.class) {
            @Override
            public void onComplete() {
                super.onComplete();
                listener.onFinish();
                LoadingDialogManager.getInstance().hide();
            }

            @Override
            protected void onSuccess(XindunResponse<JSONObject> response) {
                try {
                    Logger.logInfo("LexiconRequestManager", "getDicInfo", "list = " + response.toString());
                    JSONObject lexiconInfo = response.getData();
                    List<LexiconItemEntity> lexiconItemBeans = new ArrayList<>();
                    Type type = new TypeToken<LexiconItemEntity>() {
                    }.getType();
                    LexiconItemEntity lexiconItemBean = new Gson().fromJson(lexiconInfo.toString(), type);
                    lexiconItemBeans.add(lexiconItemBean);
                    listener.onSuccess(lexiconItemBeans);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                Logger.logError("LexiconRequestManager", "getDicInfo", "error = " + t.getMessage());
                LoadingDialogManager.getInstance().hide();
                listener.onError(t.getMessage());
            }
        });
    }

    /**
     * 根据字典标题和类型搜索所属分类字典列表
     */
    public void searchCellDicts(Context context, String s, LexiconRequestListener<LexiconItemEntity> listener) {
        // The search text s is sent as given. The returned array becomes a LexiconItemEntity list,
        // and an empty array gives an empty list to onSuccess.
        LoadingDialogManager.getInstance().show(context.getResources().getString(R.string.common_loading_data));
        DictApi.searchCellDicts(s, new SimpleObserver<JSONArray>(String.class) {
            @Override
            public void onComplete() {
                super.onComplete();
                listener.onFinish();
                LoadingDialogManager.getInstance().hide();
            }

            @Override
            protected void onSuccess(XindunResponse<JSONArray> response) {
                try {
                    Logger.logInfo("LexiconRequestManager", "searchCellDicts", "responseBean = " + response.toString());
                    JSONArray responseBeans = response.getData();
                    Type type = new TypeToken<List<LexiconItemEntity>>() {
                    }.getType();
                    List<LexiconItemEntity> list = new Gson().fromJson(responseBeans.toString(), type);
                    listener.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e);
                }
            }

            @Override
            protected void onFailure(Throwable t) {
                listener.onError(t.getMessage());
                LoadingDialogManager.getInstance().hide();
                Logger.logError("LexiconRequestManager", "searchCellDicts", "error = " + t.getMessage());
            }
        });
    }


    /**
     * Generic over the element type, so ClassifyItemBean and LexiconItemEntity requests share one
     * callback shape. Every success delivers a List, even when the server returned a single
     * object.
     */
    public interface LexiconRequestListener<T> {
        /**
         * 请求成功回调
         */
        void onSuccess(List<T> list);

        /**
         * 请求失败回调
         */
        void onError(String error);

        /**
         * 请求完成
         */
        void onFinish();
    }

}
