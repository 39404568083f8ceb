/*
 * Tracks the app's activities in two lists, one for created and one for started activities, inside
 * a lazily built singleton. ListenerBaseActivity adds and removes entries from its lifecycle
 * callbacks: the started list follows onStart/onStop and the created list follows
 * onCreate/onDestroy. getTopActivity reads the newest started entry. The finish methods walk the
 * created list to close many screens at once.
 */
package unnamed;

import android.support.v7.app.AppCompatActivity;
import android.app.Activity;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

/**
 * 管理Activity的运行状态
 */
public class ActivityStack {
    /**
     * Insertion order is kept, so older activities sit at the front of each list.
     */
    private List<AppCompatActivity> createdActivities = new LinkedList<AppCompatActivity>();
    private List<AppCompatActivity> startedActivities = new LinkedList<AppCompatActivity>();
    private static ActivityStack instance = null;

    /**
     * Class-level synchronized makes the null check and creation one step, so two first callers
     * get the same instance.
     */
    public synchronized static ActivityStack getInstance() {
        if (null == instance) {
            instance = new ActivityStack();
        }
        return instance;
    }

    public void addStarted(AppCompatActivity act) {
        if (null != startedActivities)
            startedActivities.add(act);
    }

    public void removeStarted(AppCompatActivity act) {
        if (null != startedActivities)
            startedActivities.remove(act);
    }

    public int getStartedCount() {
        return (null != startedActivities) ? startedActivities.size() : 0;
    }

    /**
     * Example: A then B start, so the list is [A, B] and B is returned; after B's onStop removes
     * it, A is returned; with nothing started the result is null.
     */
    public Activity getTopActivity() {
        int count = getStartedCount();
        return (count > 0) ? startedActivities.get(count - 1) : null;
    }

    public void addCreated(AppCompatActivity act) {
        if (null != createdActivities)
            createdActivities.add(act);
    }

    public void removeCreated(AppCompatActivity act) {
        if (null != createdActivities)
            createdActivities.remove(act);
    }

    public void finishAllActivities() {
        for (AppCompatActivity act : createdActivities) {
            if (!act.isFinishing()) {
                String simpleName = act.getClass().getSimpleName();
                act.finish();
            }
        }
        // The list is emptied at once rather than waiting for each onDestroy to remove its own
        // entry.
        createdActivities.clear();
    }

    public void finishAllExceptLogin() {
        for (AppCompatActivity act : createdActivities) {
            if (!act.isFinishing()) {
                String simpleName = act.getClass().getSimpleName();
                // Matched by simple class name; these two keep running and stay in the list.
                if (!(simpleName.equals("LoginVerifyPhoneActivity") || simpleName
                        .equals("StartIMEActivity"))) {
                    act.finish();
                }
            }
        }
        // This second pass drops every entry that is now finishing, both those closed above and
        // those already finishing before the call, leaving only the screens that were kept.
        for (Iterator<AppCompatActivity> it = createdActivities.iterator(); it.hasNext(); ) {
            if (it.next().isFinishing()) {
                it.remove();
            }
        }
    }

    public int getCreatedCount() {
        return (null != createdActivities) ? createdActivities.size() : 0;
    }

    public boolean isAlive() {
        return true;
    }

    /**
     * Matches the name case-insensitively and leaves the list as is; each entry goes later when
     * its onDestroy calls removeCreated.
     */
    public void finishMainIMEActivities(){
        for (AppCompatActivity act : createdActivities) {
            if (!act.isFinishing()) {
                String simpleName = act.getClass().getSimpleName();
                String userManagerPageName = "MainIMEActivity";
                if (simpleName.equalsIgnoreCase(userManagerPageName)) {
                    act.finish();
                }
            }
        }
    }
}
