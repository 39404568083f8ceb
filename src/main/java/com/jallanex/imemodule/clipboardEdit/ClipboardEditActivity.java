/*
 * Screen for editing clipboard history. onCreate sets up a toolbar whose navigation arrow acts as
 * the back button, adds a ClipBoardFragment to the content frame, and builds a
 * ClipBoardPresenterImpl that links that fragment with the clipboard manager from LauncherModel.
 * onImeItemClick passes a view click on to the fragment's add action.
 */
package com.jallanex.imemodule.clipboardEdit;

import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.jallanex.imemodule.application.LauncherModel;
import com.jallanex.imemodule.network.schedulers.SchedulerProvider;
import com.jallanex.newshieldimebase.utils.ActivityUtils;

import unnamed.ClipBoardFragment;
import unnamed.ClipBoardPresenterImpl;
import unnamed.ListenerBaseActivity;
import unnamed.R;

public class ClipboardEditActivity extends ListenerBaseActivity implements ClipBoardFragment.ClipBoardFragmentListener{


    ClipBoardFragment clipboardFragment;
    @Override
    protected void onCreate (Bundle savedInstanceState) {
        // Saved fragments are not restored: a restored one would attach before it has a presenter.
        super.onCreate(null);
        setContentView(R.layout.activity_clipboard_edit);
        Toolbar toolbar = findViewById(  R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(view -> onBackPressed());
        // The field starts null on each new activity, so a new fragment is created every time
        // onCreate runs.
        if (clipboardFragment == null) {
            clipboardFragment = ClipBoardFragment.newInstance("","");
        }
        ActivityUtils.addFragmentToActivity(getSupportFragmentManager(), clipboardFragment, R.id.contentFrame);
        // LauncherModel.initSingleton must have run first, or getInstance returns null here. The
        // presenter is not kept in a field.
        ClipBoardPresenterImpl mPresenter = new ClipBoardPresenterImpl(clipboardFragment, LauncherModel.getInstance().getmClipboardDao(),
                SchedulerProvider.getInstance());

    }

    @Override
    public void onUriPicked (Uri uri) {

    }


    /**
     * Relies on onCreate having set clipboardFragment.
     */
    public void onImeItemClick (View view) {
        clipboardFragment.onAddClicked(view);
    }
}
