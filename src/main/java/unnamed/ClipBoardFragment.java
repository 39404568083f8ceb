/*
 * A settings fragment that lists the stored clipboard items in a RecyclerView and acts as the view
 * half of a presenter pair. The presenter arrives through setPresenter, and the fragment then
 * drives it from its lifecycle: start on attach, refresh on start and stop on detach. For that
 * reason setPresenter must run before the fragment attaches. The switch, item clicks, left swipes
 * and the edit dialog's confirm button all call the presenter, which writes to storage and then
 * calls back showItems, refreshItem, removeItem or setSwitchChecked. A subscriber on the global
 * event bus also reloads the list whenever an onClipBoardEvent is posted.
 */
package unnamed;

import com.jallanex.aximemodule.view.SwitchView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.support.annotation.Nullable;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.entity.ClipBoardDataBean;
import com.jallanex.imemodule.eventbus.onClipBoardEvent;
import com.jallanex.imemodule.service.ClipBoardService;
import com.jallanex.aximemodule.view.ImeSettingsItemView;
import com.jallanex.imemodule.view.SwitchViewSettingsView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ClipBoardFragment  extends Fragment implements ClipBoardContract.ClipBoardView {


    private String TAG = ClipBoardFragment.class.getSimpleName();


    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";


    /**
     * initViews registers this subscriber on the global event bus and onDestroy unregisters it.
     * Each onClipBoardEvent is delivered on the main thread and reloads the list through the
     * presenter, and it is skipped while no presenter is set.
     */
    private final Object eventSubscriber = new Object() {
        @Subscribe (threadMode = ThreadMode.MAIN)
        public void onEventMainThread(onClipBoardEvent msg) {

            if (presenter != null){
                presenter.refresh();
            }
        }

    };

    private String firstParam;
    private String secondParam;

    private ClipBoardFragmentListener listener;

    private SwitchViewSettingsView switchView;
    private ImeSettingsItemView addView;

    private ClipBoardContract.ClipBoardPresenter presenter;
    private ClipboardAdapter2 listAdapter;


    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param firstParam  Parameter 1.
     * @param secondParam Parameter 2.
     * @return A new instance of fragment ClipBoardFragment.
     */
    public static ClipBoardFragment newInstance(String firstParam, String secondParam) {
        ClipBoardFragment fragment = new ClipBoardFragment();
        // The arguments go into the fragment's bundle so that onCreate can read them back,
        // including after the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, firstParam);
        args.putString(ARG_PARAM2, secondParam);
        fragment.setArguments(args);
        return fragment;
    }

    public ClipBoardFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments exist only when the fragment was built through newInstance; otherwise both
        // fields stay null.
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_clipboard_edit, container, false);
        initViews(view);
        return view;
    }

    /**
     * Runs on every onCreateView. It looks up the switch, the add row and the list, seeds the
     * switch from synced preferences, and wires the adapter, the swipe handling and the event
     * subscriber.
     */
    private void initViews(View view) {

        switchView = view.findViewById(R.id.ssv_clipboard_switch);
        addView = view.findViewById(R.id.iiv_clipboard_add);
        RecyclerView listView = view.findViewById(R.id.rv_clipboard_list);


        // The initial state comes from the synced KEYBOARD_CLIPBOARD_STATUS preference and
        // defaults to true when the preference was never written. The listener is attached only on
        // the next line, so this seeding cannot reach the presenter.
        switchView.setCheckBoxChecked(LauncherModel.getInstance().getSyncSPManager().getBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true));
        switchView.setCheckBoxOnCheckedChangeListener(new SwitchCheckListener());

        // The adapter starts empty; rows arrive through showItems once onStart calls
        // presenter.refresh.
        listAdapter = new ClipboardAdapter2(getContext(), new ArrayList<>(0), listView);



        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);

        listAdapter.setItemClickListener(new ClipBoardItemClickListener());

        listView.setLayoutManager(layoutManager);
        listView.setAdapter(listAdapter);

        // Drag direction 16 is ItemTouchHelper.START and swipe direction 4 is
        // ItemTouchHelper.LEFT. Because onMove returns false and long-press drag is off, a left
        // swipe is the only gesture that acts.
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.SimpleCallback(16, 4) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder targetHolder) {
                return false;
            }

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int position = viewHolder.getAdapterPosition();
                ClipBoardDataBean item = listAdapter.getItem(position);
                // Items that are kept, pending deletion or of view type 2 can't be moved or swiped
                if (item != null && !item.isCancelStatus() && viewHolder.getItemViewType() != 2 && !item.isKeep()) {
                    return super.getMovementFlags(recyclerView, viewHolder);
                }
                // Zero flags make the row ignore swipes, so a row already waiting for deletion
                // cannot be swiped a second time.
                return makeMovementFlags(0, 0);
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

                int position = viewHolder.getAdapterPosition();
                // Only a left swipe schedules a deletion; the presenter removes the item after a
                // delay unless the cancel button is pressed first.
                if (direction == 4) {
                    ClipBoardDataBean item = listAdapter.getItem(position);
                    presenter.scheduleDelete(item,position);
                }
            }
        });

        itemTouchHelper.attachToRecyclerView(listView);

        // initViews runs on every onCreateView, so this check keeps the subscriber from being
        // registered twice.
        if (!LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventSubscriber)){
            LauncherModel.getInstance().getGlobalEventBus().register(eventSubscriber);
        }
    }

    /**
     * The host activity implements this; onAttach rejects any context that does not.
     */
    public interface ClipBoardFragmentListener {
        void onUriPicked(Uri uri);
    }

    /**
     * Hands a picked URI to the host, and does nothing before onAttach or after onDetach has
     * cleared the listener.
     */
    public void forwardUri(Uri uri) {
        if (listener != null) {
            listener.onUriPicked(uri);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reloads the list each time the fragment starts, so changes made while it was stopped
        // appear.
        presenter.refresh();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This call comes before the listener check, so the presenter has to be set already when
        // the fragment attaches.
        presenter.start();
        if (context instanceof ClipBoardFragmentListener) {
            listener = (ClipBoardFragmentListener) context;
        } else {
            // A context without ClipBoardFragmentListener fails at attach time instead of leaving
            // listener null.
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        presenter.stop();
        // Once the listener is cleared, forwardUri becomes a no-op.
        listener = null;
    }


    @Override
    public void showItems(List<ClipBoardDataBean> items) {
        // Replaces the adapter's whole list with the kept-first order produced by the presenter.
        listAdapter.replaceItems(items);
    }

    @Override
    public void clearItems() {
    }

    @Override
    public void setPresenter(ClipBoardContract.ClipBoardPresenter presenter) {
        this.presenter = presenter;
    }


    public void onAddClicked(View view) {
        if (view.getId() == R.id.iiv_clipboard_add) {
            // Opens the same dialog used for editing, but with a new bean whose content is empty.
            // The dialog therefore keeps its default title, and confirming saves this new bean.
            showEditDialog(new ClipBoardDataBean("",false));
        }
    }

    class SwitchCheckListener implements SwitchSettingsListener2 {
        @Override
        public void onCheckedChanged(SwitchViewSettingsView checkBoxView, SwitchView check, boolean isChecked) {

            // Reacts only to the clipboard switch; the presenter stores the new state and calls
            // setSwitchChecked back.
            if (checkBoxView.getId() == R.id.ssv_clipboard_switch) {
                presenter.setClipboardEnabled(isChecked);
            }
        }
    }
    class ClipBoardItemClickListener implements OnItemClickCallback
    {
        @Override
        public void onItemClick(RecyclerView.Adapter parent, View view, int position) {
            // The clicked child's view id becomes the action id. The presenter matches it against
            // the keep icon, the content text and the cancel button.
            ClipBoardDataBean item = ((ClipboardAdapter2) parent).getItem(position);
            presenter.onItemAction(item,view.getId(),position);
        }
    }


    @Override
    public void showEditDialog(ClipBoardDataBean item) {
        String content = item.getCopyContent();
        // Null content is turned into "" so that setText and setSelection get a real string whose
        // length places the cursor at the end.
        if (TextUtils.isEmpty(content)) {
            content = "";
        }
        final Dialog dialog = new Dialog(getActivity(), R.style.dialogCustom);
        dialog.setContentView(R.layout.dialog_edit_clipboard);
        // Touches outside the dialog do not close it, and the soft keyboard is requested along
        // with focus on the editor.
        dialog.setCanceledOnTouchOutside(false);
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        final EditText tv_content = dialog.findViewById(R.id.tv_confirm_content);
        tv_content.setFocusable(true);
        tv_content.setFocusableInTouchMode(true);
        tv_content.requestFocus();
        tv_content.setText(content);
        tv_content.setSelection(content.length());
        Button btn_cancel = dialog.findViewById(R.id.btn_cancel_operation);
        Button btn_confirm = dialog.findViewById(R.id.btn_confirm_operation);
        TextView tv_dialogtitle = dialog.findViewById(R.id.tv_new_clip_item);
        // The title switches to the edit string only when the item already had content; a new item
        // keeps the layout's title.
        if (!TextUtils.isEmpty(tv_content.getText().toString())){
            tv_dialogtitle.setText(getActivity().getString(R.string.edit_clip_item));
        }
        btn_cancel.setOnClickListener(
                v -> dialog.dismiss()
        );
        btn_confirm.setOnClickListener(v -> {
            String editStr = tv_content.getText().toString();
            // Input that is only whitespace shows a toast and leaves the dialog open.
            if (TextUtils.isEmpty(editStr.trim())) {
                ToastUtils.showShortToastResId(getActivity(), R.string.clip_content_cantempty);
            } else {
                // Existing contents are fetched with an empty query string. If the list already
                // contains the exact text, the dialog closes without saving, so confirming an
                // unchanged edit writes nothing.
                List<String> strList = LauncherModel.getInstance().getmClipboardDao().getContents("");
                if (strList != null && strList.contains(editStr)) {
                    dialog.dismiss();
                } else {
                    // The duplicate check above uses the full text, and the cut comes only
                    // afterwards. For example, 6200 typed characters are checked in full, then
                    // reduced to the first 5000, and a long toast is shown.
                    if (editStr.length()>5000){
                        editStr = editStr.substring(0,5000);
                        ToastUtils.showLongToast(getActivity(),"剪贴板字符数限制为5000，多余字符无法被复制保存");
                    }
                    // The text is written into the bean that was passed in. For an edit, this
                    // updates in place the same object the adapter holds.
                    item.setCopyContent(editStr);
                    // The bean is saved with allowDuplicate set to false and the outcome is shown
                    // in a toast. The list reloads only on success, and the dialog closes either
                    // way.
                    boolean saved = presenter.saveItem(item,false);
                    ToastUtils.showShortToast(getActivity(), saved ?getString(R.string.clip_save_success):getString(R.string.clip_save_failed));
                    if (saved) presenter.refresh();
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
    }

    @Override
    public void removeItem(ClipBoardDataBean item) {
        // Removes the bean from the adapter's backing list without notifying the adapter. The
        // presenter follows with refreshItem(-1), which redraws every row.
        listAdapter.getItems().remove(item);
    }

    @Override
    public void refreshItem(int position) {
        // A value of -1 redraws everything. Any other position is refreshed only while it is still
        // below the list size, so an index left stale by a removal is ignored.
        if (position == -1){
            listAdapter.notifyDataSetChanged();
        }else {
            if (position <listAdapter.getItems().size()){
                listAdapter.notifyItemChanged(position);
            }
        }
    }

    @Override
    public void setSwitchChecked(boolean checked) {
        switchView.setCheckBoxChecked(checked);
        // Turning the switch on also starts ClipBoardService; turning it off only updates the
        // switch here.
        if (checked) {
            Intent serviceIntent = new Intent(getContext(), ClipBoardService.class);
            getActivity().startService(serviceIntent);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in initViews, so the bus no longer holds this fragment's
        // subscriber once the fragment is destroyed.
        if (LauncherModel.getInstance().getGlobalEventBus().isRegistered(eventSubscriber)){
            LauncherModel.getInstance().getGlobalEventBus().unregister(eventSubscriber);
        }
    }
}
