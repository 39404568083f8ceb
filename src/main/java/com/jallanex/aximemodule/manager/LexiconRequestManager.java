/*
 * Wraps four LexiconApi requests: list dictionary groups, list the dictionaries in one group,
 * fetch one dictionary's details, and search dictionaries by keyword. Each method shows the shared
 * loading dialog and passes a SimpleObserver. Its onSuccess parses the response data with Gson and
 * gives a list to the LexiconRequestListener. Parse exceptions are routed into the observer's own
 * onFailure, which reports the message through onError and dismisses the dialog. onComplete sends
 * onFinish and dismisses the dialog again. The listener always receives a list, even for the
 * single-object detail request.
 */
package com.jallanex.aximemodule.manager;

import unnamed.Logger;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.content.Context;

import com.jallanex.aximemodule.entity.LexiconItemEntity;
import com.jallanex.imemodule.entity.ClassifyItemBean;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import unnamed.LexiconApi;
import unnamed.LoadingDialogManager;
import unnamed.R;

/**
 * 词库分组列表获取、根据分组查看其中词库、关键字搜索匹配词库等调用接口请求
 */
public class LexiconRequestManager {

    /**
     * Created on the first getManager call; the class has no other fields, so every caller shares
     * one stateless instance.
     */
    private static LexiconRequestManager sManager;

    public static LexiconRequestManager getManager() {
        if (sManager == null) {
            sManager = new LexiconRequestManager();
        }
        return sManager;
    }

    /**
     * 获取分组中的词库
     *
     * @param group        分组名称
     * @param dataReceived 接口返回
     */
    public void getDicGroup(Context ctx, String group, LexiconRequestListener<LexiconItemEntity> dataReceived) {
        // The dialog is shown before the request is sent; it is dismissed in onFailure,
        // onComplete, or the catch block below.
        LoadingDialogManager.getInstance().show(ctx.getResources().getString(R.string.common_loading_data));
        Logger.logInfo("LexiconRequestManager", "getDicGroup", "group = " + group);
        LexiconApi.getDicGroup(group, new SimpleObserver<JSONArray>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<JSONArray> responseBean) {
                try {
                    Logger.logInfo("LexiconRequestManager", "getDicGroup", "responseBean = " + responseBean.toString());
                    JSONArray jsonArray = responseBean.getData();
                    // The anonymous TypeToken subclass keeps the generic List<LexiconItemEntity>
                    // type at runtime, so Gson builds entity objects rather than untyped maps.
                    Type type = new TypeToken<List<LexiconItemEntity>>() {
                    }.getType();
                    // The JSONArray is turned back into a string because Gson parses JSON text,
                    // not org.json objects; an empty array "[]" yields an empty list.
                    List<LexiconItemEntity> list = new Gson()
                            .fromJson(jsonArray.toString(), type);
                    dataReceived.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    LoadingDialogManager.getInstance().dismiss();
                    // Parse errors, such as null data or JSON that doesn't match the entity, take
                    // the network failure path. The listener therefore gets onError, and no
                    // onSuccess is sent.
                    onFailure(e);
                }

            }

            @Override
            protected void onFailure(Throwable e) {
                // Passes on whatever message the throwable carries, which may be null.
                dataReceived.onError(e.getMessage());
                LoadingDialogManager.getInstance().dismiss();
                Logger.logError("LexiconRequestManager", "getDicGroup", "error = " + e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                // onFinish is sent from here rather than from onSuccess, so listeners get it
                // alongside the dialog dismissal after super.onComplete.
                dataReceived.onFinish();
                LoadingDialogManager.getInstance().dismiss();

            }
        });
    }


    /**
     * 获取分组列表
     *
     * @param dataReceived 接口返回
     */
    public void getDicByClass(Context ctx, LexiconRequestListener<ClassifyItemBean> dataReceived) {
        LoadingDialogManager.getInstance().show(ctx.getResources().getString(R.string.common_loading_data));

        LexiconApi.getDicGroups(new SimpleObserver<JSONArray>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<JSONArray> responseBean) {
                try {
                    Logger.logInfo("LexiconRequestManager", "getDicByClass", "list = " + responseBean.toString());
                    JSONArray jsonArray = responseBean.getData();
                    Type type = new TypeToken<List<ClassifyItemBean>>() {
                    }.getType();
                    List<ClassifyItemBean> list = new Gson()
                            .fromJson(jsonArray.toString(), type);
                    dataReceived.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    // Unlike getDicGroup, this catch block does not dismiss the dialog itself;
                    // onFailure does it.
                    onFailure(e);

                }

            }

            @Override
            protected void onFailure(Throwable e) {
                Logger.logError("LexiconRequestManager", "getDicByClass", "error = " + e.getMessage());
                LoadingDialogManager.getInstance().dismiss();
                dataReceived.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dataReceived.onFinish();
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }


    /**
     * 获取词库详情
     *
     * @param dicName 词库名称
     */
    public void getDicInfo(Context ctx, String dicName, LexiconRequestListener<LexiconItemEntity> dataReceived) {
        LoadingDialogManager.getInstance().show(ctx.getResources().getString(R.string.common_loading_data));
        LexiconApi.getDicInfo(dicName, new SimpleObserver<JSONObject>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<JSONObject> responseBean) {
                try {
                    Logger.logInfo("LexiconRequestManager", "getDicInfo", "list = " + responseBean.toString());
                    JSONObject jsonObject = responseBean.getData();
                    // The single detail object is wrapped in a one-element list, so all four
                    // requests can share the same listener interface.
                    List<LexiconItemEntity> list = new ArrayList<>();
                    Type type = new TypeToken<LexiconItemEntity>() {
                    }.getType();
                    list.add(new Gson().fromJson(jsonObject.toString(), type));
                    dataReceived.onSuccess(list);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e);

                }

            }

            @Override
            protected void onFailure(Throwable e) {
                Logger.logError("LexiconRequestManager", "getDicInfo", "error = " + e.getMessage());
                LoadingDialogManager.getInstance().dismiss();
                dataReceived.onError(e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dataReceived.onFinish();
                LoadingDialogManager.getInstance().dismiss();
            }
        });
    }

    /**
     * 按关键字搜索词库
     *
     * @param keyword      关键字
     * @param dataReceived 接口返回
     */
    public void searchCellDicts(Context ctx, String keyword, LexiconRequestListener<LexiconItemEntity> dataReceived) {
        LoadingDialogManager.getInstance().show(ctx.getResources().getString(R.string.common_loading_data));
        // Same flow as getDicGroup, with the keyword passed unchanged to searchDicByName.
        LexiconApi.searchDicByName(keyword, new SimpleObserver<JSONArray>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<JSONArray> responseBean) {
                try {
                    Logger.logInfo("LexiconRequestManager", "searchCellDicts", "responseBean = " + responseBean.toString());
                    JSONArray jsonArray = responseBean.getData();
                    Type type = new TypeToken<List<LexiconItemEntity>>() {
                    }.getType();
                    List<LexiconItemEntity> entities = new Gson()
                            .fromJson(jsonArray.toString(), type);
                    dataReceived.onSuccess(entities);
                } catch (Exception e) {
                    e.printStackTrace();
                    onFailure(e);
                }

            }

            @Override
            protected void onFailure(Throwable e) {
                dataReceived.onError(e.getMessage());
                LoadingDialogManager.getInstance().dismiss();
                Logger.logError("LexiconRequestManager", "searchCellDicts", "error = " + e.getMessage());
            }

            @Override
            public void onComplete() {
                super.onComplete();
                dataReceived.onFinish();
                LoadingDialogManager.getInstance().dismiss();

            }
        });
    }


    /**
     * onSuccess receives the parsed list and onError the throwable's message; onFinish is sent
     * only from the observer's onComplete.
     */
    public interface LexiconRequestListener<T> {
        void onSuccess(List<T> data);

        void onError(String msg);

        void onFinish();
    }

}
