/*
 * Shows in one adapter the keyboards the user has added and the languages the server suggests.
 * onCreateView builds the adapter with the added keyboards, minus four excluded types, and an
 * empty suggestion list. onStart then fetches the suggestions and drops those recorded in the
 * cached SKBINFOENTITYLIST_ADDED map. Tapping a suggestion downloads its keyboard and records it
 * in that map, keyed by localized language name. Long-pressing an added keyboard removes it and
 * moves its recorded suggestion back. A full-screen test dialog opens the soft keyboard, and an
 * event-bus subscriber registered in initViews and unregistered in onDestroy closes it or reloads
 * the suggestions.
 */
package unnamed;

import com.jallanex.imemodule.constant.CustomConstant;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import com.google.gson.reflect.TypeToken;
import com.google.gson.Gson;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.aximemodule.entity.LanguageListBean;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.CacheKeyConstants;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.eventbus.onSkbShownEvent;
import com.jallanex.imemodule.service.PinyinIME;
import com.jallanex.newshieldimebase.eventbus.onDictRefreshEvent;
import com.jallanex.imemodule.network.baseresponse.XindunResponse;
import com.jallanex.imemodule.network.subscriber.SimpleObserver;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * 语言设置页面
 *
 */
public class LanguageSettingsFragment extends Fragment implements View.OnClickListener,BackPressListener{

    private LanguageAdapter adapter;
    private ImageView softKeyIcon;
    /**
     * Stays null until the test button is first tapped. The back-press handler and the
     * keyboard-hidden event check it before dismissing.
     */
    private Dialog testDialog;

    /**
     * Collects the disposables of both network requests, so onDestroy can dispose any request
     * still pending.
     */
    private CompositeDisposable disposables = new CompositeDisposable();
    private String TAG= LanguageSettingsFragment.class.getSimpleName();

    public static LanguageSettingsFragment newInstance() {
        return new LanguageSettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        Logger.logDebug(TAG,"onCreateView");
        View rootView = inflater.inflate(R.layout.fragment_ime_language, container, false);
        initViews(rootView);
        return rootView;
    }

    private void initViews(View rootView){
        RecyclerView recyclerView = rootView.findViewById(R.id.rv_suggest_language_list);
        softKeyIcon = rootView.findViewById(R.id.fab_softKey_icon);
        softKeyIcon.setOnClickListener(this);
        // Suggestions start empty and are filled by loadLanguageList, which onStart calls after
        // the view exists.
        adapter = new LanguageAdapter(getActivity(), loadKeyboardList(), new ArrayList<LanguageListBean>());
        adapter.setListener(new SkbItemClickListener());
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity(),
                LinearLayoutManager.VERTICAL, false));
        // 设置适配器
        recyclerView.setAdapter(adapter);
        ((ListenerBaseActivity)getActivity()).setListener(this);
        // initViews runs on every onCreateView, and the guard stops the same subscriber being
        // registered twice when the view is recreated.
        if(!LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventSubscriber)){
            LauncherModel.getInstance().getGlobalEventBus().register(eventSubscriber);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        Logger.logDebug(TAG, "OnStart");
        // The back-press listener is set again here and cleared in onPause, so back presses reach
        // consumeBackPress while the fragment is started.
        if(getActivity()!=null){
            ((ListenerBaseActivity) getActivity()).setListener(this);
        }

        loadLanguageList();
    }

    @Override
    public void onPause() {
        super.onPause();
        Logger.logDebug(TAG, "OnPause");
        if(getActivity()!=null){
            ((ListenerBaseActivity) getActivity()).clearListener(this);
        }
    }

    /**
     * 在此方法中载入已添加的键盘，并去掉其中四种特定类型的键盘。
     * @return 返回已添加的键盘列表。
     */
    private List<SkbInfoEntity> loadKeyboardList(){
        List<SkbInfoEntity> addedLanguageList = SkbLayoutManager.getSkbList();

        // Removal goes through the iterator, so entries can be dropped while looping without a
        // ConcurrentModificationException.
        Iterator<SkbInfoEntity> it = addedLanguageList.iterator();
        while (it.hasNext()){
            SkbInfoEntity skbInfo = it.next();
            // Keyboards with any of these four values never appear in the added list, whether
            // built here, after an add or after a delete.
            if(skbInfo.getSkb_value() == CustomConstant.KEYBOARD_VALUE_BIHUA
                    ||skbInfo.getSkb_value() == CustomConstant.KEYBOARD_VALUE_CN26
                    ||skbInfo.getSkb_value() == CustomConstant.KEYBOARD_VALUE_SPECIAL
                    ||skbInfo.getSkb_value() == CustomConstant.KEYBOARD_VALUE_ZHUYIN){
                it.remove();
            }
        }
        return addedLanguageList;
    }

    /**
     * description ： 每次打开键盘语言列表 调用此方法获取推荐键盘语言列表
     */
    private void loadLanguageList() {
        LoadingDialogManager.getInstance()
                .show(getActivity().getResources().getString(R.string.common_loading_data));
        LexiconApi.getSkbNameList(new SimpleObserver<JSONArray>(String.class) {
            @Override
            protected void onSuccess(XindunResponse<JSONArray> data) {
                JSONArray strList = data.getData();
                Type type = new TypeToken<List<LanguageListBean>>(){}.getType();
                // The suggestion array is parsed with Gson through its JSON text.
                List<LanguageListBean> list = new Gson().fromJson(strList.toString(), type);
                String skbEntityStr = CacheManager.getString(CacheKeyConstants.SKBINFOENTITYLIST_ADDED);
                // An empty cache string leaves the whole server list as suggestions.
                if(!TextUtils.isEmpty(skbEntityStr)){
                    Map<String, LanguageListBean> idList = new Gson()
                            .fromJson(skbEntityStr, new TypeToken<Map<String, LanguageListBean>>() {}.getType());
                    if(idList != null){
                        for (LanguageListBean bean : idList.values()){
                            // remove matches by equals, so a suggestion disappears only when it
                            // equals a bean stored when that language was added.
                            list.remove(bean);
                        }
                    }
                }
                adapter.replaceSuggestLanguages(list);
            }

            @Override
            protected void onFailure(Throwable t) {
                LoadingDialogManager.getInstance().dismiss();
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                // Registered so onDestroy can dispose the request if it is still running.
                disposables.add(d);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.logDebug(TAG, "OnResume");
    }

    /**
     * 点下方键盘弹出软键盘测试浮动按钮时弹出软键盘测试的Dialog
     * @param v
     */
    @Override
    public void onClick(View v) {
        // The floating button is hidden while the test dialog is open. Each dismiss path, whether
        // the dialog button, back press or keyboard-hidden event, makes it visible again.
        if(v.getId() == R.id.fab_softKey_icon){
            softKeyIcon.setVisibility(View.GONE);
            showSoftKeyTest(getActivity());
        }
    }

    /**
     * 显示软键盘测试Dialog
     * @param context 上下文
     */
    public void showSoftKeyTest(Context context) {
        testDialog = new Dialog(context, R.style.transparentDialogStyle);
        testDialog.setContentView(R.layout.dialog_language_test_edit);
        // The dialog cannot be cancelled by touch or back, so only those three paths close it.
        testDialog.setCanceledOnTouchOutside(false);
        testDialog.setCancelable(false);
        EditText editText = testDialog.findViewById(R.id.et_test_softKey);
        ImageView imageView = testDialog.findViewById(R.id.fab_softKey_icon_1);
        imageView.setOnClickListener(v -> {
            testDialog.dismiss();
            softKeyIcon.setVisibility(View.VISIBLE);
        });
        testDialog.show();
        // The window attributes are changed after show(), making the dialog fill the screen.
        final WindowManager.LayoutParams dialogWindowAttributes = testDialog.getWindow().getAttributes();
        dialogWindowAttributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        dialogWindowAttributes.height = WindowManager.LayoutParams.MATCH_PARENT;
        testDialog.getWindow().setAttributes(dialogWindowAttributes);
        // 设置完后再弹出键盘。
        InputHelper.showKeyboardFor(editText);
        // Called after the keyboard is requested for the test field.
        PinyinIME.getInstance().markSkbTypePending();
    }
    class SkbItemClickListener implements RecyclerItemListener{

        @Override
        public void onItemClick(RecyclerView.Adapter parant, View view, int position) {
            // View types 0, 1 and 4 are read as added keyboards and types 2 and 3 as suggestions,
            // through the matching adapter getters.
            int viewType = parant.getItemViewType(position);
            List<SkbInfoEntity> addedLanguageList = ((LanguageAdapter)parant).getAddedLanguages();
            switch (viewType) {
                case 0:
                case 1:
                case 4:

                    SkbInfoEntity skbInfo = ((LanguageAdapter)parant).getAddedLanguage(position);
                    // An added keyboard that is already in the list only shows a toast; otherwise
                    // it is added through SkbLayoutManager.
                    if (addedLanguageList.contains(skbInfo)) {
                        ToastUtils.showShortToast(getActivity(),getActivity().getString(R.string.this_keyboard_added));
                    } else {
                        SkbLayoutManager.addSkb(skbInfo);
                    }
                    break;
                case 2:
                case 3:
                    LanguageListBean suggestLanguage = ((LanguageAdapter)parant).getSuggestLanguage(position);
                    boolean added = false;

                    // Suggestions are matched to added keyboards by name, comparing getSkbName
                    // with getSkb_name. One match is enough to show the toast and skip the
                    // download.
                    for (SkbInfoEntity addedLanguage : addedLanguageList) {
                        if (suggestLanguage.getSkbName().equals(addedLanguage.getSkb_name())) {
                            ToastUtils.showShortToast(getActivity(),getActivity().getString(R.string.the_language_added));
                            added = true;
                            break;
                        }
                    }
                    if (!added) {
                        addLanguage(suggestLanguage);
                    }
                    break;
            }
        }

        @Override
        public void onItemLongClick(RecyclerView.Adapter parant, View view, int position) {
            int viewType = parant.getItemViewType(position);
            // Only types 1 and 4 offer deletion; a long press on any other type does nothing.
            switch (viewType) {
                case 1:
                case 4:
                    showDeleteDialog(parant,view,position);
                    break;
            }
        }


        /**
         * 长按时弹出删除Dialog
         * @param parant Recyclerview的Adapter
         * @param view 当前Item视图
         * @param position Item位置
         */
        private void showDeleteDialog(RecyclerView.Adapter parant, View view, int position) {
            final SkbInfoEntity skbInfo = ((LanguageAdapter)parant).getAddedLanguage(position);
            final Dialog dialog = new Dialog(getActivity(),R.style.dialogCustom);
            dialog.setContentView(R.layout.dialog_custom);
            dialog.setCanceledOnTouchOutside(false);
            TextView textTitle = dialog.findViewById(R.id.tv_dialog_title);
            TextView textContent = dialog.findViewById(R.id.tv_dialog_content);
            String languageName = skbInfo.getSkb_name();
            String keyboard = getActivity().getString(R.string.key_board);
            // The title says "language" rather than "keyboard": if the name contains the localized
            // word for keyboard, it is replaced with the localized word for language before
            // formatting.
            if(!TextUtils.isEmpty(languageName) && languageName.contains(keyboard)){
                languageName = languageName.replace(keyboard,getActivity().getString(R.string.language));
            }
            textTitle.setText(String.format(getActivity().getString(R.string.delete_keybod_this),languageName));
            textContent.setText(getActivity().getString(R.string.download_the_language_again));

            TextView textConfirm = dialog.findViewById(R.id.tv_dialog_confim);
            textConfirm.setText(R.string.dialog_delete);
            TextView textCancel = dialog.findViewById(R.id.tv_dialog_cancel);

            textConfirm.setOnClickListener(v -> {

                // The keyboard is removed first, so loadKeyboardList below returns the list
                // without it.
                SkbLayoutManager.removeSkb(skbInfo);

                //把删除的语言放回推荐语言列表
                String skbEntityStr = CacheManager.getString(CacheKeyConstants.SKBINFOENTITYLIST_ADDED);
                List<LanguageListBean> suggestList = adapter.getSuggestLanguages();
                if(!TextUtils.isEmpty(skbEntityStr)){
                    Map<String, LanguageListBean> idList = new Gson()
                            .fromJson(skbEntityStr, new TypeToken<Map<String, LanguageListBean>>() {}.getType());
                    // The key is the localized name, the same form addLanguage stores at put time.
                    // If the forms differ, the bean is not found, and the suggestion is not moved
                    // back.
                    String skbName = adapter.localizeLanguageName(getActivity(),skbInfo.getSkb_name());
                    if(idList != null && idList.containsKey(skbName)){
                        LanguageListBean languageBean = idList.get(skbName);
                        // The entry is removed from the cached map and the map is saved again, so
                        // the next loadLanguageList keeps this suggestion.
                        idList.remove(skbName);
                        String langList = new Gson().toJson(idList);
                        CacheManager.put(CacheKeyConstants.SKBINFOENTITYLIST_ADDED,langList);
                        suggestList.add(languageBean);
                    }
                }
                // The adapter receives a new list object rather than the one it handed out.
                List<LanguageListBean> newList = new ArrayList<>(suggestList);
                List<SkbInfoEntity> newAddedList = loadKeyboardList();
                adapter.replaceAll(newAddedList, newList);
                dialog.dismiss();
            });
            textCancel.setOnClickListener(v -> {
                dialog.dismiss();
            });
            dialog.show();
        }

    }
    /**
     * This is a separate object, so the fragment itself needs no subscriber methods. It stays
     * registered until onDestroy.
     */
    private Object eventSubscriber = new Object() {
        /**
         *  键盘隐藏时关闭软键盘测试Dialog。
         * @param onSkbShownEvent 事件对应的Event类。
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onSkbShownEvent onSkbShownEvent) {
            // Only the hidden state matters: the test dialog has no purpose once the keyboard is
            // gone.
            if(!onSkbShownEvent.getIsShown()){
                if(testDialog!=null && testDialog.isShowing()){
                    testDialog.dismiss();
                    softKeyIcon.setVisibility(View.VISIBLE);
                }
            }
        }

        /**
         * 词库刷新时重新加载推荐语言列表。
         * @param event
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onDictRefreshEvent event) {
            // Fires, for example, when DictDownloadObserver finishes a download with groupId -1.
            // It re-runs the full fetch and filtering.
            loadLanguageList();
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear disposes pending requests, so their callbacks do not run against a destroyed
        // fragment.
        disposables.clear();
        if(LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventSubscriber)){
            LauncherModel.getInstance().getGlobalEventBus().unregister(eventSubscriber);
        }
    }

    @Override
    public boolean consumeBackPress() {
        //键盘测试弹窗关闭。
        if(testDialog!=null && testDialog.isShowing()){
            testDialog.dismiss();
            softKeyIcon.setVisibility(View.VISIBLE);
            return true;
        }
        return false;
    }
    /**
     * description ：下载并添加所选语言的键盘
     * @param languageBean
     * */
    private void addLanguage(LanguageListBean languageBean) {
        LoadingDialogManager.getInstance()
                .show(getResources().getString(R.string.common_loading_data));
        // The server returns the keyboard as a string map, whose "styleData" entry holds the
        // keyboard as JSON.
        LexiconApi.getKeyboardById(languageBean.getId(),new SimpleObserver<Map<String, String>>() {
            @Override
            protected void onSuccess(XindunResponse<Map<String, String>> response) {
                Map<String, String> data = response.getData();
                // A null or empty map, or one without "styleData", changes nothing and shows no
                // message.
                if(data != null && data.size()>0){
                    if(data.containsKey("skbName")){
                        String skbName = data.get("skbName");
                    }
                    if(data.containsKey("styleData")){
                        String styleStr = data.get("styleData");
                        // The JSON is parsed with Gson into the keyboard entity, which is then
                        // added.
                        SkbInfoEntity skbInfo = new Gson().fromJson(styleStr,new TypeToken<SkbInfoEntity>(){}.getType());
                        Logger.logError("dev_user","ime",skbInfo.getSkb_name()+skbInfo.getSkb_value());
                        SkbLayoutManager.addSkb(skbInfo);
                        ToastUtils.showShortToast(
                                getActivity(),
                                getActivity().getString(R.string.loading_success)
                        );
                        String skbEntityStr = CacheManager.getString(CacheKeyConstants.SKBINFOENTITYLIST_ADDED);
                        Map<String, LanguageListBean> idList = new HashMap<String,LanguageListBean>();
                        if(!TextUtils.isEmpty(skbEntityStr)){
                            idList = new Gson()
                                    .fromJson(skbEntityStr, new TypeToken<Map<String, LanguageListBean>>() {}.getType());
                        }
                        // Gson can return null for cached text that is not a JSON object, so a
                        // fresh map replaces it.
                        if(idList == null){
                            idList = new HashMap<String, LanguageListBean>();
                        }
                        // The key uses the localized language name, which the delete dialog must
                        // rebuild exactly to find this entry again.
                        idList.put(adapter.localizeLanguageName(getActivity(),languageBean.getSkbName()),languageBean);
                        String langList = new Gson().toJson(idList);
                        CacheManager.put(CacheKeyConstants.SKBINFOENTITYLIST_ADDED,langList);

                        List<LanguageListBean> suggestList = adapter.getSuggestLanguages();
                        // remove uses equals on the same bean taken from the adapter, dropping the
                        // tapped suggestion from the list.
                        suggestList.remove(languageBean);
                        List<LanguageListBean> newList = new ArrayList<>(suggestList);
                        List<SkbInfoEntity> newAddedList = loadKeyboardList();
                        adapter.replaceAll(newAddedList, newList);
                    }

                }
            }

            @Override
            protected void onFailure(Throwable t) {
                // The loading dialog is dismissed here as well as on success, along with a failure
                // toast.
                LoadingDialogManager.getInstance().dismiss();
                ToastUtils.showShortToast(getActivity(),getActivity().getString(R.string.load_failure));
            }

            @Override
            public void onSubscribe(Disposable d) {
                super.onSubscribe(d);
                disposables.add(d);
            }
        });
    }


}
