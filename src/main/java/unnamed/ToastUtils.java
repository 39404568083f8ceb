/*
 * Shows toasts through CustomToast while suppressing repeats of the same text. The four public
 * methods resolve a string resource where needed and pass a Toast duration to showToast. showToast
 * keeps the last shown text in a static field and clears it shortly afterwards on the main thread.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Toast工具类
 */
public class ToastUtils {

    /**
     * 上一个执行显示 Toast CharSequence，避免重复显示多个toast
     */
    private static CharSequence lastToastText = "";

    public static void showShortToast(Context context, CharSequence text){
        showToast(context, text, Toast.LENGTH_SHORT);
    }

    /**
     * getString resolves tipId on this context; an unknown id throws Resources.NotFoundException.
     */
    public static void showShortToastResId(Context context, int tipId){
        showToast(context, context.getString(tipId), Toast.LENGTH_SHORT);
    }

    public static void showLongToast(Context context, CharSequence text){
        showToast(context, text, Toast.LENGTH_LONG);
    }

    public static void showLongToastResId(Context context, int tipId){
        showToast(context, context.getString(tipId), Toast.LENGTH_LONG);
    }

    private static void showToast(final Context context, CharSequence text, int duration){
        // Empty text is never shown. The same text is skipped only while lastToastText still holds
        // it, so a repeat inside the window is dropped and a later one is shown again. Texts are
        // compared with equals.
        if ((!TextUtils.isEmpty(text)) && (TextUtils.isEmpty(lastToastText) || (!text.equals(lastToastText)))){
            // 记录本次显示的文字
            lastToastText = text;

            // make may return null; then nothing is shown, but the text is still recorded.
            CustomToast toast = CustomToast.make(context, text, duration);
            if (toast != null){
                toast.show();
            }

            // 200毫秒后清除记录，允许再次显示相同文字
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    lastToastText = "";
                }
            }, 200);
        }
    }
}
