package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

/**
 * A toast whose showing is queued by ToastManager. Its view is a LinearLayout holding the text in
 * R.id.message; the duration is Toast.LENGTH_SHORT (0), Toast.LENGTH_LONG (1) or milliseconds.
 */
public class CustomToast {

    /** How long a toast stays; 0 and 1 are the Toast lengths, other values milliseconds. */
    public static class Duration {
        private final long millis;

        Duration(long millis) {
            this.millis = millis;
        }

        public long getMillis() {
            return millis;
        }
    }

    private final Context context;
    private final View view;
    private Duration duration;
    private Toast toast;
    private boolean showing;
    private boolean dismissing;

    private CustomToast(Context context, View view, int duration) {
        this.context = context.getApplicationContext();
        this.view = view;
        this.duration = new Duration(duration);
    }

    public static CustomToast make(Context context, CharSequence text, int duration) {
        LinearLayout layout = new LinearLayout(context);
        layout.setBackgroundColor(0xCC333333);
        TextView message = new TextView(context);
        message.setId(R.id.message);
        message.setTextColor(0xFFFFFFFF);
        message.setPadding(24, 12, 24, 12);
        message.setGravity(Gravity.CENTER);
        message.setText(text);
        layout.addView(message);
        return new CustomToast(context, layout, duration);
    }

    public void show() {
        ToastManager.show(this);
    }

    /** Puts the view on screen; ToastManager calls it when this toast's turn comes. */
    public void display() {
        toast = new Toast(context);
        toast.setView(view);
        toast.setDuration(duration.getMillis() > 2000L || duration.getMillis() == 1L ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
        toast.show();
        showing = true;
    }

    public void hide() {
        if (toast != null) {
            toast.cancel();
        }
        showing = false;
    }

    public View getView() {
        return view;
    }

    public Duration getDuration() {
        return duration;
    }

    public void setDuration(Duration duration) {
        this.duration = duration;
    }

    public boolean isShowing() {
        return showing && !dismissing;
    }

    public void setDismissing(boolean dismissing) {
        this.dismissing = dismissing;
    }
}
