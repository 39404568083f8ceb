package launch;

import android.os.Binder;
import android.os.IBinder;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputBinding;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputMethod;
import android.widget.EditText;

import com.jallanex.imemodule.service.PinyinIME;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/**
 * The system's part for the input method under Robolectric (used by the launcher and the keyboard tests).
 */
public final class ImeHost {

    /** The window token the system gives the input method window once. */
    public static void giveWindowToken(PinyinIME ime) throws Exception {
        Method setToken = ime.getWindow().getClass().getDeclaredMethod("setToken", IBinder.class);
        setToken.setAccessible(true);
        setToken.invoke(ime.getWindow(), new Binder());
    }

    /** Binds the service to the field, as the system does when the field takes focus, and shows the keyboard. */
    public static void bind(PinyinIME ime, EditText field) {
        EditorInfo info = new EditorInfo();
        // The system tells the service of every selection change in the field.
        InputConnection ic = new InputConnectionWrapper(field.onCreateInputConnection(info), false) {
            @Override
            public boolean commitText(CharSequence text, int newCursorPosition) {
                int old = field.getSelectionStart();
                boolean done = super.commitText(text, newCursorPosition);
                ime.onUpdateSelection(old, old, field.getSelectionStart(), field.getSelectionEnd(), -1, -1);
                return done;
            }

            @Override
            public boolean sendKeyEvent(KeyEvent event) {
                int old = field.getSelectionStart();
                boolean done = field.dispatchKeyEvent(event);
                ime.onUpdateSelection(old, old, field.getSelectionStart(), field.getSelectionEnd(), -1, -1);
                return done;
            }
        };
        InputMethod method = (InputMethod) ime.onCreateInputMethodInterface();
        method.bindInput(new InputBinding(ic, null, 0, 0));
        method.startInput(ic, info);
        ime.showWindow(true);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
