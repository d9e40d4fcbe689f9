package toast;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts for the whole app. One toast is kept: a new message cancels the one still on screen,
 * so quick repeats (a failed setting retried, a form checked twice) do not queue up. Calls from a
 * background thread are posted to the main thread, where a toast must be made.
 */
public final class ToastUtils {

    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private static Toast current;

    private ToastUtils() {
    }

    public static void show(Context context, CharSequence text) {
        showShort(context, text);
    }

    public static void show(Context context, int resId) {
        showShort(context, textOf(context, resId));
    }

    public static void showToast(Context context, CharSequence text) {
        showShort(context, text);
    }

    public static void showToast(Context context, int resId) {
        showShort(context, textOf(context, resId));
    }

    public static void showText(Context context, CharSequence text) {
        showShort(context, text);
    }

    public static void showTextToast(Context context, CharSequence text) {
        showShort(context, text);
    }

    public static void showResource(Context context, int resId) {
        showShort(context, textOf(context, resId));
    }

    private static CharSequence textOf(Context context, int resId) {
        return context == null ? null : context.getText(resId);
    }

    /**
     * A null context or an empty text (an exception without a message, say) shows nothing.
     */
    private static void showShort(Context context, final CharSequence text) {
        if (context == null || TextUtils.isEmpty(text)) {
            return;
        }
        final Context appContext = context.getApplicationContext() != null
                ? context.getApplicationContext() : context;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            replace(appContext, text);
        } else {
            MAIN.post(new Runnable() {
                @Override
                public void run() {
                    replace(appContext, text);
                }
            });
        }
    }

    private static void replace(Context appContext, CharSequence text) {
        if (current != null) {
            current.cancel();
        }
        current = Toast.makeText(appContext, text, Toast.LENGTH_SHORT);
        current.show();
    }
}
