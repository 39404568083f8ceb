package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.clipboardEdit.ClipboardEditActivity;
import com.jallanex.imemodule.constant.SyncIPreferencesIds;
import com.jallanex.imemodule.entity.ClipBoardDataBean;
import com.jallanex.imemodule.network.schedulers.SchedulerProvider;
import com.jallanex.imemodule.service.ClipBoardService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;
import java.util.concurrent.TimeUnit;

/** Copied text reaches the clipboard history through ClipBoardService and the app's DAO. */
@RunWith(RobolectricTestRunner.class)
public class ClipboardTest {
    private static ClipBoardDataBean find(String text) {
        for (ClipBoardDataBean bean : LauncherModel.getInstance().getmClipboardDao().query("")) {
            if (bean.getCopyContent().equals(text)) {
                return bean;
            }
        }
        return null;
    }

    private void copy(String text) {
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        clipboard.setPrimaryClip(ClipData.newPlainText("", text));
    }

    @After
    public void enableClipboard() {
        LauncherModel.getInstance().getSyncSPManager().commitBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, true);
        RxJavaPlugins.reset();
    }

    @Test
    public void copiedTextIsStoredOnceAndRemoved() {
        Robolectric.buildService(ClipBoardService.class).create();
        String text = "copied " + System.nanoTime();
        copy(text);

        ClipBoardManager history = LauncherModel.getInstance().getmClipboardDao();
        ClipBoardDataBean bean = find(text);
        assertNotNull(bean);
        assertEquals(text, LauncherModel.getInstance().getSPManager().getString("keyboard_clipboard_content", null));
        assertFalse(history.insert(text));

        assertTrue(history.remove(bean));
        assertNull(find(text));
    }

    @Test
    public void longTextIsCutTo5000() {
        Robolectric.buildService(ClipBoardService.class).create();
        StringBuilder text = new StringBuilder("long " + System.nanoTime());
        while (text.length() <= 5000) {
            text.append('x');
        }
        copy(text.toString());
        assertNotNull(find(text.substring(0, 5000)));
    }

    @Test
    public void switchedOffServiceStopsAndStoresNothing() {
        ClipBoardService service = Robolectric.buildService(ClipBoardService.class).create().get();
        LauncherModel.getInstance().getSyncSPManager().commitBoolean(SyncIPreferencesIds.KEYBOARD_CLIPBOARD_STATUS, false);
        String text = "off " + System.nanoTime();
        copy(text);
        assertNull(find(text));
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void clipAddedInEditScreenIsListedAndBlankIsRejected() {
        ClipboardEditActivity activity = Robolectric.buildActivity(ClipboardEditActivity.class).setup().get();
        TextView addTitle = activity.findViewById(R.id.iiv_clipboard_add).findViewById(R.id.iv_view_ime_settings_item_title);
        assertEquals(activity.getString(R.string.new_clip_item), addTitle.getText().toString());
        activity.findViewById(R.id.iiv_clipboard_add).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText field = dialog.findViewById(R.id.tv_confirm_content);
        field.setText("   ");
        dialog.findViewById(R.id.btn_confirm_operation).performClick();
        assertTrue(dialog.isShowing());

        String text = "added " + System.nanoTime();
        field.setText(text);
        dialog.findViewById(R.id.btn_confirm_operation).performClick();
        assertFalse(dialog.isShowing());
        assertNotNull(find(text));
        boolean listed = false;
        RecyclerView list = activity.findViewById(R.id.rv_clipboard_list);
        for (ClipBoardDataBean bean : ((ClipboardAdapter2) list.getAdapter()).getItems()) {
            listed |= text.equals(bean.getCopyContent());
        }
        assertTrue(listed);
    }

    @Test
    public void editScreenSurvivesRotation() {
        String text = "rotated " + System.nanoTime();
        LauncherModel.getInstance().getmClipboardDao().insert(text);
        ClipboardEditActivity activity = Robolectric.buildActivity(ClipboardEditActivity.class).setup().recreate().get();
        assertEquals(1, activity.getSupportFragmentManager().getFragments().size());
        RecyclerView list = activity.findViewById(R.id.rv_clipboard_list);
        assertTrue(((ClipboardAdapter2) list.getAdapter()).getItems().stream().anyMatch(bean -> text.equals(bean.getCopyContent())));
    }

    @Test
    public void cancelKeepsAClipSwipedBeforeAnEarlierOneIsRemoved() {
        TestScheduler clock = new TestScheduler();
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
        ClipBoardManager history = LauncherModel.getInstance().getmClipboardDao();
        history.insert("one " + System.nanoTime());
        history.insert("two " + System.nanoTime());
        ClipboardEditActivity activity = Robolectric.buildActivity(ClipboardEditActivity.class).setup().get();
        ClipBoardFragment fragment = (ClipBoardFragment) activity.getSupportFragmentManager().findFragmentById(R.id.contentFrame);
        ClipBoardPresenterImpl presenter = new ClipBoardPresenterImpl(fragment, history, SchedulerProvider.getInstance());
        RecyclerView list = activity.findViewById(R.id.rv_clipboard_list);
        ClipboardAdapter2 adapter = (ClipboardAdapter2) list.getAdapter();
        ClipBoardDataBean first = adapter.getItem(0);
        ClipBoardDataBean second = adapter.getItem(1);

        presenter.scheduleDelete(first, 0);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        presenter.scheduleDelete(second, 1);
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(find(first.getCopyContent()));
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.btn_cancel_operation).performClick();
        clock.advanceTimeBy(2, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(find(second.getCopyContent()));
        assertEquals(second, adapter.getItem(0));
    }
}
