/*
 * Links the clipboard settings view to the ClipBoardManager repository and owns the delayed
 * deletions. The constructor registers this presenter on the view, which lets the view call back
 * from then on. Reads go through refresh, which queries every item, puts kept ones first and
 * replaces the view's list. A swiped item is flagged as pending and removed two seconds later on
 * the UI thread; until then the cancel action can rescue it by disposing its timer.
 */
package unnamed;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.entity.ClipBoardDataBean;
import com.jallanex.imemodule.network.schedulers.BaseSchedulerProvider;
import com.jallanex.imemodule.network.schedulers.SchedulerProvider;

import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class ClipBoardPresenterImpl implements ClipBoardContract.ClipBoardPresenter {

    private String TAG = ClipBoardPresenterImpl.class.getSimpleName();

    private final ClipBoardContract.ClipBoardView view;

    private final ClipBoardManager repository;

    private final BaseSchedulerProvider scheduler;

    /**
     * The map is keyed by object identity, not equals, so a cancel must pass the same bean
     * instance that was swiped. An entry lives from scheduling until its timer fires or is
     * cancelled.
     */
    private Map<ClipBoardDataBean, Disposable> disposables = new IdentityHashMap<>();

    public ClipBoardPresenterImpl(ClipBoardContract.ClipBoardView view, ClipBoardManager repository, BaseSchedulerProvider scheduler) {
        this.view = view;
        this.repository = repository;
        this.scheduler = scheduler;
        view.setPresenter(this);
    }

    @Override
    public boolean saveItem(ClipBoardDataBean item, boolean last) {
        return repository.save(item, last);
    }

    @Override
    public void refresh() {
        view.clearItems();
        List<ClipBoardDataBean> list = repository.query(""); // Fetch all clipboard items
        view.showItems(ClipBoardContract.sortKeepFirst(list)); // Group and sort items
    }

    @Override
    public void onItemAction(ClipBoardDataBean item, int actionId, int position) {
        if (item != null) {
            // The action id is the id of the view clicked inside the row. A null item, and any id
            // that matches none of the three branches, are ignored.
            if (actionId == R.id.iv_save_copycontent) {
                // Toggle "keep" status
                item.setKeep(!item.isKeep());
                repository.save(item, true); // Save and update
                refresh(); // Refresh the view
            } else if (actionId == R.id.tv_item_content) {
                // Show a dialog for editing content
                view.showEditDialog(item);
            } else if (actionId == R.id.btn_cancel_operation) {
                // Cancel the scheduled deletion
                Disposable disposable = disposables.remove(item);
                // This is null when the timer has already fired and removed its own entry; in that
                // case only the flag and the row are reset.
                if (disposable != null) {
                    disposable.dispose();
                }
                item.setCancelStatus(false); // Reset cancel status
                view.refreshItem(position); // Refresh the item at the given position
            }
        }
    }


    @Override
    public void start() {

    }

    @Override
    public void stop() {

    }

    @Override
    public void scheduleDelete(ClipBoardDataBean item, int position) {
        // The timer starts before the flag is set and the row is redrawn. The redrawn row then
        // sees cancelStatus true, which also makes getMovementFlags block a second swipe.
        scheduleRemoval(item,position);
        item.setCancelStatus(true);
        view.refreshItem(position);
    }

    @Override
    public void setClipboardEnabled(boolean newState) {
        // Calls setNeedSync(true) before committing the new value, then mirrors the value on the
        // view, which starts the clipboard service when it is enabled.
        LauncherModel.getInstance()
                .getSyncSPManager()
                .setNeedSync(true)
                .commitBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, newState);
        view.setSwitchChecked(newState);
    }

    private void scheduleRemoval(final ClipBoardDataBean item, final int position) {
        // Emits once after 2 seconds, and the subscriber runs on the UI scheduler because it
        // touches the view.
        Disposable disposable = Observable
                .timer(2, TimeUnit.SECONDS) //表示在一个指定的延迟后发出单个数据Long型值0
                .observeOn(SchedulerProvider.getInstance().ui())
                .subscribe(aLong -> {
                    // Deletes the item from storage and drops its handle. It then removes the bean
                    // from the adapter list and redraws all rows.
                    repository.remove(item);
                    disposables.remove(item);
                    if (view != null) {
                        view.removeItem(item);
                        view.refreshItem(-1);
                    }
                });
        // The handle is stored per item, so it stays valid when positions shift.
        disposables.put(item, disposable);
    }
}
