package launch;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.provider.Settings;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.view.inputmethod.InputMethod;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.aximemodule.service.DownloadAPKService;
import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.entity.keyboard.SoftKey;
import com.jallanex.imemodule.entity.keyboard.SoftKeyboard;
import com.jallanex.imemodule.manager.SkbContainer;
import com.jallanex.imemodule.service.PinyinIME;
import com.jallanex.imemodule.view.SoftKeyboardView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import com.jallanex.imemodule.network.HttpManager;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.server.StandInServer;
import stubs.server.StandInServerRule;
import unnamed.R;
import unnamed.SkbLayoutManager;

import static org.robolectric.Shadows.shadowOf;

/**
 * The program's start under Robolectric (the host's part only; asserts nothing):
 * mvn -q test -Dtest=Launcher [-Dkeyboard=<name in the keyboard list>] -Dkeys=...
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Launcher {
    private final File screens = new File("target/screens");
    private int shot;

    /** The stand-in server, and the app's server setting pointed at it before the Application starts. */
    @BeforeClass
    public static void startServer() throws Exception {
        String url = StandInServer.start();
        Integer update = Integer.getInteger("update");
        if (update != null) {
            File apk = new File("target/IME_APP_v" + update + ".apk");
            java.nio.file.Files.write(apk.toPath(), ("stand-in APK, version " + update).getBytes());
            StandInServer.setAppVersion(update, "1." + update, "新版本 " + update + "$Version " + update, apk);
        }
        System.setProperty(HttpManager.SERVER_URL_PROPERTY, url);
        System.out.println("Stand-in server: " + url);
    }

    @Test
    public void start() throws Exception {
        screens.mkdirs();
        Application app = RuntimeEnvironment.getApplication();
        System.out.println("Application: " + app.getClass().getName());
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        for (int step = 0; intent != null && step < 12; step++) {
            Activity activity = open(intent);
            if (activity == null) {
                break;
            }
            actAsUserAndSystem(app, activity);
            intent = next(app);
        }
        typeIntoIme(app, System.getProperty("keys", "nihao"));
    }

    /** What a first-time user taps, and what the system answers, on the screens of the start. */
    private void actAsUserAndSystem(Application app, Activity activity) throws Exception {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.findViewById(R.id.bt_agree) != null) {
            System.out.println("  user taps Agree");
            dialog.findViewById(R.id.bt_agree).performClick();
            idle();
        }
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request != null) {
            System.out.println("  system grants " + java.util.Arrays.toString(request.requestedPermissions));
            shadowOf(app).grantPermissions(request.requestedPermissions);
            int[] granted = new int[request.requestedPermissions.length];
            Intent answer = new Intent()
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
                    .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", granted);
            shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:", request.requestCode,
                    Activity.RESULT_OK, answer);
            idle();
        }
        ShadowActivity.IntentForResult forResult = shadowOf(activity).getNextStartedActivityForResult();
        if (forResult != null && forResult.intent.getComponent() != null
                && forResult.intent.getComponent().getClassName().endsWith("ImeGuideActivity")) {
            shadowOf(app).getNextStartedActivity();
            System.out.println("  opens for result " + forResult.intent.getComponent().getClassName());
            guide(app, forResult.intent);
            shadowOf(activity).callOnActivityResult(forResult.requestCode, Activity.RESULT_CANCELED, null);
            idle();
        }
        if (activity instanceof MainIMEActivity) {
            updateCheck(app);
        }
        View skip = activity.findViewById(R.id.btn_unLogins_sync);
        if (skip != null) {
            System.out.println("  user taps " + ((TextView) skip).getText());
            skip.performClick();
            idle();
        }
        android.support.v7.widget.RecyclerView hot = activity.findViewById(R.id.rv_lexicon_hot);
        if (hot != null) {
            StandInServerRule.waitFor(() -> hot.getChildCount() > 0);
            TextView download = hot.getChildAt(0).findViewById(R.id.tv_lexicon_item_download);
            System.out.println("  user taps " + download.getText() + " on the lexicon tab's first dictionary");
            download.performClick();
            StandInServerRule.waitFor(() -> !((TextView) hot.getChildAt(0).findViewById(R.id.tv_lexicon_item_download)).getText().equals(download.getText()));
            save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName() + "_downloaded");
        }
    }

    /** The IME guide: its first step opens the system's settings, where this keyboard is switched on; the second step picks it. */
    private void guide(Application app, Intent intent) throws Exception {
        String id = new ComponentName(app.getPackageName(), PinyinIME.class.getName()).flattenToShortString();
        Activity guide = open(intent);
        guide.findViewById(R.id.rl_step_first).performClick();
        idle();
        System.out.println("  user taps step 1; system opens " + shadowOf(app).getNextStartedActivity().getAction()
                + " and the user switches the keyboard on");
        shadowOf((InputMethodManager) app.getSystemService(Application.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(
                        new InputMethodInfo(app.getPackageName(), PinyinIME.class.getName(), "ime", null)));
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_INPUT_METHODS, id);
        idle();
        Intent again = shadowOf(app).getNextStartedActivity();
        shadowOf(app).clearNextStartedActivities();
        Activity second = open(again);
        second.findViewById(R.id.tv_step_second).performClick();
        System.out.println("  user taps step 2; the system's picker makes this keyboard the default");
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.DEFAULT_INPUT_METHOD, id);
        app.sendBroadcast(new Intent(Intent.ACTION_INPUT_METHOD_CHANGED));
        idle();
        System.out.println("  guide finished: " + second.isFinishing());
    }

    /**
     * The home screen's update check: the system runs the download service it starts for the hot words; with a newer
     * version on the server (-Dupdate=N) the user taps "update" and confirms the download on mobile data.
     */
    private void updateCheck(Application app) throws Exception {
        StandInServerRule.waitFor(() -> ServiceHost.start(app, DownloadAPKService.class) > 0);
        StandInServerRule.waitFor(() -> LauncherModel.getInstance().getSPManager().getInt("lexicon_version", 0) > 0);
        System.out.println("  hot words handed to the engine, version " + LauncherModel.getInstance().getSPManager().getInt("lexicon_version", 0));
        if (Integer.getInteger("update") == null) {
            return;
        }
        StandInServerRule.waitFor(() -> StandInServerRule.shownDialogWith(R.id.update_message) != null);
        Dialog dialog = StandInServerRule.shownDialogWith(R.id.update_message);
        System.out.println("  update dialog:");
        save(dialog.getWindow().getDecorView(), "update_dialog");
        for (int tap = 0; tap < 2 && dialog != null; tap++) {
            System.out.println("  user taps " + ((TextView) dialog.findViewById(R.id.confim_update)).getText());
            dialog.findViewById(R.id.confim_update).performClick();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(400));
            dialog = StandInServerRule.shownDialogWith(R.id.confim_update);
            if (dialog != null) {
                save(dialog.getWindow().getDecorView(), "update_confirm");
            }
        }
        StandInServerRule.waitFor(() -> ServiceHost.start(app, DownloadAPKService.class) > 0);
        Intent[] install = new Intent[1];
        StandInServerRule.waitFor(() -> {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            install[0] = shadowOf(app).getNextStartedActivity();
            return install[0] != null;
        });
        System.out.println("  install request: " + install[0]);
    }

    /** The next screen the program opened; system screens are printed and passed over. */
    private static Intent next(Application app) {
        idle();
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedActivity()) != null && intent.getComponent() == null) {
            System.out.println("  opens system screen " + intent.getAction());
        }
        if (intent != null) {
            System.out.println("  navigates to " + intent.getComponent().getClassName());
        }
        return intent;
    }

    /** The input method from the manifest, bound to a text field as the system binds it; the keys as touches. */
    private void typeIntoIme(Application app, String keys) throws Exception {
        String name = app.getPackageManager().queryIntentServices(new Intent(InputMethod.SERVICE_INTERFACE), 0)
                .get(0).serviceInfo.name;
        System.out.println("== input method " + name);
        PinyinIME ime = (PinyinIME) Robolectric.buildService(Class.forName(name).asSubclass(Service.class)).create().get();
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        EditText field = new EditText(host);
        host.setContentView(field);
        field.requestFocus();
        ImeHost.giveWindowToken(ime);
        ImeHost.bind(ime, field);
        View window = ime.getWindow().getWindow().getDecorView();
        SkbContainer skb = ime.getSkbContainer();
        if (System.getProperty("keyboard") != null) {
            chooseKeyboard(ime, System.getProperty("keyboard"));
        }
        saveLaidOut(window, "keyboard");
        for (char c : keys.toCharArray()) {
            SoftKeyboardView view = (SoftKeyboardView) skb.getChildAt(0);
            SoftKey key = findKey(view.getSoftKeyboard(), c);
            if (key == null) {
                System.out.println("  no key for '" + c + "'");
                continue;
            }
            float x = view.getLeft() + (key.mLeft + key.mRight) / 2f;
            float y = view.getTop() + (key.mTop + key.mBottom) / 2f;
            long now = SystemClock.uptimeMillis();
            skb.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
            skb.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
            idle();
            System.out.println("  key '" + c + "' -> " + (key.getKeyLabel() == null ? key.getKeyCode() : key.getKeyLabel()));
        }
        LinearLayout row = ime.getCandidatesContainer().findViewById(R.id.candidates_item);
        List<TextView> candidates = new ArrayList<>();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i) instanceof TextView && ((TextView) row.getChildAt(i)).getText().length() > 0) {
                candidates.add((TextView) row.getChildAt(i));
            }
        }
        List<String> texts = new ArrayList<>();
        for (TextView candidate : candidates) {
            texts.add(candidate.getText().toString());
        }
        System.out.println("  candidates: " + texts);
        saveLaidOut(window, "keyboard_typed");
        if (!candidates.isEmpty()) {
            System.out.println("  taps candidate " + texts.get(0));
            candidates.get(0).performClick();
            idle();
        }
        System.out.println("  field: " + field.getText());
    }

    /** Picks the keyboard of that name in the list that the candidate bar's keyboard tab opens. */
    private void chooseKeyboard(PinyinIME ime, String name) {
        RecyclerView tabs = ime.getCandidatesContainer().findViewById(R.id.container_unlogin_list);
        layOut(tabs);
        tabs.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.iv_tab_item).performClick();
        idle();
        RecyclerView list = (RecyclerView) ime.getSkbContainer().getChildAt(1);
        layOut(list);
        List<SkbInfoEntity> skbList = SkbLayoutManager.getSkbList();
        for (int i = 0; i < skbList.size(); i++) {
            if (name.equals(skbList.get(i).getSkb_name())) {
                System.out.println("  user picks keyboard " + name);
                list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.img_item).performClick();
                idle();
                return;
            }
        }
        System.out.println("  no keyboard " + name + " in the list");
    }

    /** A letter's key on a letter keyboard, or the 9-key key whose label holds it; else the key with that label. */
    private static SoftKey findKey(SoftKeyboard keyboard, char c) {
        String upper = String.valueOf(Character.toUpperCase(c));
        for (int r = 0; r < keyboard.getRowNum(); r++) {
            for (SoftKey key : keyboard.getKeyRowForDisplay(r).getmSoftKeys()) {
                String label = key.getKeyLabel();
                if (key.getKeyCode() == KeyEvent.KEYCODE_A + Character.toLowerCase(c) - 'a'
                        || (Character.isLetter(c) && key.getKeyCode() >= 1002 && key.getKeyCode() <= 1009
                        && label != null && label.contains(upper))
                        || String.valueOf(c).equals(label)) {
                    return key;
                }
            }
        }
        return null;
    }

    private void saveLaidOut(View root, String name) throws Exception {
        layOut(root);
        save(root, name);
    }

    private static void layOut(View root) {
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        root.layout(0, 0, root.getMeasuredWidth(), root.getMeasuredHeight());
    }

    private static void idle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private Activity open(Intent intent) throws Exception {
        String name = intent.getComponent().getClassName();
        System.out.println("== " + name);
        Activity activity;
        try {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(name);
            activity = Robolectric.buildActivity(cls, intent).setup().get();
        } catch (Throwable t) {
            System.out.println("  failed: " + t);
            printRouterLog();
            return null;
        }
        idle();
        printRouterLog();
        save(activity.getWindow().getDecorView(), activity.getClass().getSimpleName());
        // The last dialog still up: a later one may already be closed.
        Dialog dialog = null;
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            dialog = shown.isShowing() ? shown : dialog;
        }
        if (dialog != null) {
            System.out.println("  dialog:");
            save(dialog.getWindow().getDecorView(), activity.getClass().getSimpleName() + "_dialog");
        }
        return activity;
    }

    private void printRouterLog() {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag != null && item.tag.startsWith("ARouter") && item.type >= android.util.Log.INFO) {
                System.out.println("  router: " + item.msg);
            }
        }
        ShadowLog.reset();
        CharSequence toast = org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            System.out.println("  toast: " + toast);
            org.robolectric.shadows.ShadowToast.reset();
        }
    }

    private void save(View root, String name) throws Exception {
        List<String> texts = new ArrayList<>();
        collect(root, texts);
        System.out.println("  texts: " + texts);
        if (root.getWidth() <= 0 || root.getHeight() <= 0) {
            return;
        }
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File(screens, String.format("%02d_%s.png", ++shot, name));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("  screenshot: " + file);
    }

    private static void collect(View view, List<String> texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
