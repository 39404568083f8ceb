package com.jallanex.aximemodule.activity;

import static stubs.server.StandInServerRule.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;



import com.jallanex.imemodule.manager.ProgressDialogManager;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubs.server.StandInServerRule;
import unnamed.R;

/**
 * Dictionary search: typed text finds the server's dictionaries by name, a row opens its details, and a
 * name with no match shows the "nothing found" hint.
 */
@RunWith(RobolectricTestRunner.class)
public class DictSearchActivityTest {
    @Rule
    public final StandInServerRule server = new StandInServerRule();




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

    @Test
    public void answerForClearedTextLeavesThePrompt() {
        DictSearchActivity activity = Robolectric.buildActivity(DictSearchActivity.class).setup().get();
        EditText field = activity.findViewById(R.id.et_dict_search);
        field.setText("医学");
        field.setText("");
        waitFor(() -> !ProgressDialogManager.getInstance().isDialogShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.rv_lexicon_search).getVisibility());
        assertEquals(activity.getString(R.string.search_content),
                ((TextView) activity.findViewById(R.id.tv_dict_search_hint)).getText().toString());
    }

}
