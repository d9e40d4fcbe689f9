package message;

import android.content.Context;

import toast.ToastUtils;

/**
 * Short messages to the user about the outcome of an action (e.g. a picture that could not be
 * saved), shown as the app's toast.
 */
public final class MessageUtils {

    private MessageUtils() {
    }

    public static void showMessage(Context context, String message) {
        ToastUtils.show(context, message);
    }
}
