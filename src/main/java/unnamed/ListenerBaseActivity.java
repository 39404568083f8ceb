/*
 * Base activity that records each screen in ActivityStack across its lifecycle, routes back
 * presses through registered listeners before finishing, and pins font scaling. onCreate and
 * onDestroy maintain the created list, onStart and onStop the started list, and onPause closes the
 * shared loading dialog.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Activity基类，处理返回键监听、固定字体缩放并记录Activity状态
 */
public class ListenerBaseActivity extends AppCompatActivity {

    protected Context mContext;
    private List<BackPressListener> listeners = new ArrayList<BackPressListener>();
    /**
     * Static, so it holds the simple name of whichever activity ran onCreate last, not of the
     * current instance.
     */
    public static String TAG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        TAG = this.getClass().getSimpleName();
        // 记录Activity
        ActivityStack.getInstance().addCreated(this);
    }

    @Override
    public void onBackPressed() {
        if (null == listeners || listeners.size() <= 0) {
            finish();
            overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right);
            return;
        }

        // Listeners are asked in the order they were added; the first returning true ends handling
        // and later ones are not asked. If none consumes it, the activity finishes with the
        // left-in, right-out slide.
        for (BackPressListener listener : listeners) {
            if (listener.consumeBackPress())
                return;
        }
        finish();
        overridePendingTransition(R.anim.activity_in_from_left, R.anim.activity_out_from_right);
    }

    /**
     * Plays the opposite slide for forward navigation; overridePendingTransition affects the
     * transition just begun, so call it right after startActivity.
     */
    public void onNextViewAnimation() {
        overridePendingTransition(R.anim.activity_in_from_right, R.anim.activity_out_from_left);
    }

    @Override
    protected void onStart() {
        super.onStart();
        ActivityStack.getInstance().addStarted(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        ActivityStack.getInstance().removeStarted(this);
        if (ActivityStack.getInstance().getStartedCount() <= 0) {
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        LoadingDialogManager.getInstance().dismiss();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (listeners != null)
            listeners.clear();
        ActivityStack.getInstance().removeCreated(this);
    }

    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        // Runs on every call and edits the returned Configuration in place, so sp sizes resolve at
        // scale 1.
        Configuration configuration = resources.getConfiguration();
        configuration.fontScale = 1;// 固定默认字体大小，不随系统设置缩放
        resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        return resources;
    }


    /**
     * The ArrayList accepts the same listener twice, and each clearListener call removes one
     * occurrence.
     */
    public void setListener(BackPressListener listener) {
        listeners.add(listener);
    }

    public void clearListener(BackPressListener listener) {
        listeners.remove(listener);
    }

}
