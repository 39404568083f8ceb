package com.jallanex.aximemodule.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.jallanex.imemodule.network.HttpManager;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServer;
import unnamed.R;

/**
 * Dictionary search: typed text finds the server's dictionaries by name, a row opens its details, and a
 * name with no match shows the "nothing found" hint.
 */
@RunWith(RobolectricTestRunner.class)
public class DictSearchActivityTest {

    @Before
    public void startServer() throws Exception {
        System.setProperty(HttpManager.SERVER_URL_PROPERTY, StandInServer.start());
        HttpManager.getInstance().init("");
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        System.clearProperty(HttpManager.SERVER_URL_PROPERTY);
    }

    @Test
    public void searchFindsByNameAndShowsDetails() throws Exception {
        DictSearchActivity activity = Robolectric.buildActivity(DictSearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.et_dict_search);
        RecyclerView list = activity.findViewById(R.id.rv_lexicon_search);

        field.setText("医学");
        waitFor(() -> list.getChildCount() == 1);
        assertEquals("医学词汇", ((TextView) list.getChildAt(0).findViewById(R.id.tv_lexicon_item_title)).getText().toString());
        list.getChildAt(0).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.dict_details_name, "示例词库组"),
                ((TextView) details.findViewById(R.id.tv_dict_details_name)).getText().toString());
        details.dismiss();

        field.setText("天文");
        TextView hint = activity.findViewById(R.id.tv_dict_search_hint);
        waitFor(() -> activity.getString(R.string.no_more_search_content).equals(hint.getText().toString()));
        assertEquals(activity.getString(R.string.no_more_search_content), hint.getText().toString());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }
}
