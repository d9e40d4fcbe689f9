package app.ble2;

import android.content.Context;

import app.ble3.Logger;
import toast.ToastUtils;

import rx.Subscriber;

/**
 * The app's base subscriber. Subclasses override only the callbacks they need:
 * onResult and onSuccess get each value, onComplete the normal end, onFinish either end.
 * Errors are logged. With showErrors, an error's message (the server's status_message) is also
 * shown to the user; the screen shows its own loading dialog.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "DefaultSubscriber";

    private final boolean showErrors;
    private final Context context;

    public DefaultSubscriber() {
        this(false, null);
    }

    public DefaultSubscriber(boolean showErrors, Context context) {
        this.showErrors = showErrors;
        this.context = context;
    }

    @Override
    public void onNext(T t) {
        onResult(t);
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        onComplete();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        Logger.logError(TAG, "onError: " + e);
        if (showErrors) {
            ToastUtils.showToast(context, e.getLocalizedMessage());
        }
        onFinish();
    }

    /** Each value, first of the two value callbacks. */
    public void onResult(T t) {
    }

    /** Each value, after onResult. */
    public void onSuccess(T t) {
    }

    /** The stream completed normally. */
    public void onComplete() {
    }

    /** The stream ended, by completion or by error. */
    public void onFinish() {
    }
}
