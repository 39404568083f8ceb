package com.jallanex.imemodule.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jallanex.aximemodule.activity.ImeSettingActivity;
import com.jallanex.aximemodule.application.ImeApplicationImpl;
import com.jallanex.aximemodule.activity.MainIMEActivity;
import com.jallanex.imemodule.entity.SkbInfoEntity;
import com.jallanex.imemodule.manager.SkbContainer;
import com.jallanex.imemodule.manager.SkbInitBuilderManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import launch.ImeHost;

import unnamed.ImeSettings;
import unnamed.R;
import unnamed.SkbLayoutManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The panels of the keyboard set-up the Application makes (SkbConfigurer): the function panel,
 * the keyboard chooser and the clipboard tab, opened from the candidate bar of the running service.
 */
@RunWith(RobolectricTestRunner.class)
public class KeyboardPanelsTest {
    private PinyinIME ime;
    private EditText field;
    private Object firstApp;

    private void start() throws Exception {
        ime = Robolectric.setupService(PinyinIME.class);
        ImeHost.giveWindowToken(ime);
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        field = new EditText(host);
        field.setInputType(InputType.TYPE_CLASS_TEXT);
        host.setContentView(field);
        field.requestFocus();
        ImeHost.bind(ime, field);
    }

    /** ImeApplicationImpl keeps the first Application of the process: here, this test's. */
    @Before
    public void pointAppContextAtThisTest() throws Exception {
        firstApp = appField().get(null);
        appField().set(null, RuntimeEnvironment.getApplication());
    }

    private static Field appField() throws Exception {
        Field app = ImeApplicationImpl.class.getDeclaredField("sInstance");
        app.setAccessible(true);
        return app;
    }

    @After
    public void switchesOffAndPutsBack() throws Exception {
        appField().set(null, firstApp);
        ImeSettings.setSafeMode(false);
        ImeSettings.setAbcNumber(false);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void layout(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.AT_MOST));
        view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
    }

    private void tapTab(int position) {
        RecyclerView tabs = ime.getCandidatesContainer().findViewById(R.id.container_unlogin_list);
        layout(tabs);
        tabs.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.iv_tab_item).performClick();
        idle();
    }

    /** The panel shown in place of the keyboard, laid out. */
    private RecyclerView panel() {
        RecyclerView panel = (RecyclerView) ime.getSkbContainer().getChildAt(1);
        layout(panel);
        return panel;
    }

    private View panelItem(int position, int id) {
        return panel().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    private void tapPanelItem(int position, int id) {
        panelItem(position, id).performClick();
        idle();
    }

    private Intent nextStartedActivity() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void chooserListsEveryKeyboardAndItsLastCellOpensTheLanguagesTab() throws Exception {
        start();
        tapTab(2);
        assertEquals(SkbContainer.TYPE_SKB_LIST, ime.getSkbContainer().getCurrentType());
        List<String> names = new ArrayList<>();
        for (SkbInfoEntity skb : SkbLayoutManager.getSkbList()) {
            names.add(skb.getSkb_name());
        }
        assertEquals(Arrays.asList("中文9键", "拼音全键", "英文全键", "整拼全键", "笔画键盘", "注音键盘", "阿拉伯键盘"), names);
        int last = names.size();
        assertEquals("其他输入", ((TextView) panelItem(last, R.id.text_item)).getText().toString());
        tapPanelItem(last, R.id.img_item);
        Intent intent = nextStartedActivity();
        assertEquals(MainIMEActivity.class.getName(), intent.getComponent().getClassName());
        MainIMEActivity home = Robolectric.buildActivity(MainIMEActivity.class, intent).setup().get();
        assertEquals(1, ((ViewPager) home.findViewById(R.id.viewpager_main)).getCurrentItem());
    }

    @Test
    public void functionPanelSwitchesSafeModeAndNumberRowAndOpensSettings() throws Exception {
        start();
        View head = SkbInitBuilderManager.getEncryView();
        assertEquals(View.GONE, head.getVisibility());
        tapTab(0);
        assertEquals(SkbContainer.TYPE_SETTINGS, ime.getSkbContainer().getCurrentType());
        assertEquals(3, panel().getAdapter().getItemCount());
        tapPanelItem(0, R.id.img_item);
        assertTrue(ImeSettings.getSafeMode());
        assertEquals(View.VISIBLE, head.getVisibility());
        assertEquals(SkbContainer.TYPE_KEYBOARD, ime.getSkbContainer().getCurrentType());
        tapTab(0);
        ImageView safeMode = (ImageView) panelItem(0, R.id.img_item);
        assertEquals(R.mipmap.sdk_safe_mode_selected, shadowOf(safeMode.getDrawable()).getCreatedFromResId());
        tapPanelItem(0, R.id.img_item);
        assertFalse(ImeSettings.getSafeMode());
        assertEquals(View.GONE, head.getVisibility());

        int rows = SkbLayoutManager.getSkbList().get(1).getRow().size();
        tapTab(0);
        tapPanelItem(1, R.id.img_item);
        assertTrue(ImeSettings.getAbcNumber());
        assertEquals(rows + 1, SkbLayoutManager.getSkbList().get(1).getRow().size());

        tapTab(0);
        tapPanelItem(2, R.id.img_item);
        assertEquals(ImeSettingActivity.class.getName(), nextStartedActivity().getComponent().getClassName());
    }
}
