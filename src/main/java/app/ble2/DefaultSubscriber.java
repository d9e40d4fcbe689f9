package app.ble2;

import android.app.ProgressDialog;
import android.content.Context;

import app.ble3.Logger;

import rx.Subscriber;

/**
 * The app's base subscriber. Subclasses override only the callbacks they need:
 * onResult and onSuccess get each value, onComplete the normal end, onFinish either end.
 * Errors are logged. With showLoading, a cancelable progress dialog shows from subscription
 * until the stream ends.
 */
public class DefaultSubscriber<T> extends Subscriber<T> {
    private static final String TAG = "DefaultSubscriber";

    private final boolean showLoading;
    private final Context context;
    private ProgressDialog progressDialog;

    public DefaultSubscriber() {
        this(false, null);
    }

    public DefaultSubscriber(boolean showLoading, Context context) {
        this.showLoading = showLoading;
        this.context = context;
    }

    @Override
    public void onStart() {
        if (showLoading && context != null) {
            progressDialog = new ProgressDialog(context);
            progressDialog.setIndeterminate(true);
            progressDialog.setCancelable(true);
            progressDialog.show();
        }
    }

    @Override
    public void onNext(T t) {
        onResult(t);
        onSuccess(t);
    }

    @Override
    public void onCompleted() {
        dismissLoading();
        onComplete();
        onFinish();
    }

    @Override
    public void onError(Throwable e) {
        dismissLoading();
        Logger.logError(TAG, "onError: " + e);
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

    private void dismissLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
