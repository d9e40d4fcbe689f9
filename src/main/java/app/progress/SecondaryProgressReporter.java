/*
 * Works like ProgressReporter, but for TransferListener callbacks, and has its own hooks
 * (onSecondaryStart, onSecondaryUpdate, onSecondaryComplete). onProgress wraps each report in a
 * ProgressEvent and posts it to a main-looper Handler. The first report also queues a start
 * message, and a done report also queues a complete message. Because one handler delivers them in
 * posting order, the hooks run start, updates, complete on the main thread. The handler holds the
 * reporter weakly, so pending messages are dropped once the reporter is collected.
 */
package app.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import progress.ProgressEvent;
import transfer.TransferListener;

public abstract class SecondaryProgressReporter implements TransferListener {
    /**
     * Bound to the main looper, so each secondary hook runs on the main thread whatever thread
     * called onProgress.
     */
    private final Handler handler;
    /**
     * Flipped on the first report and never cleared: a reused instance never sends
     * onSecondaryStart again.
     */
    private boolean notifiedStart = false;

    /**
     * Called on the main thread once for each onProgress call, with that call's current, total and
     * done values.
     */
    public abstract void onSecondaryUpdate(long current, long total, boolean done);

    public SecondaryProgressReporter() {
        handler = new SecondaryProgressHandler(Looper.getMainLooper(), this);
    }

    // message codes: 2 = update, 4 = start, 6 = complete
    @Override
    public void onProgress(long current, long total, boolean done) {
        // Start is posted before the first update, so onSecondaryStart is seen first.
        if (!notifiedStart) {
            notifiedStart = true;
            Message message = Message.obtain();
            message.obj = new ProgressEvent(current, total, done);
            message.what = 4;
            handler.sendMessage(message);
        }
        Message message = Message.obtain();
        message.obj = new ProgressEvent(current, total, done);
        message.what = 2;
        handler.sendMessage(message);

        // For example, reports (50,100,false) then (100,100,true) give start, update, update,
        // complete.
        if (done) {
            Message doneMessage = Message.obtain();
            doneMessage.obj = new ProgressEvent(current, total, done);
            doneMessage.what = 6;
            handler.sendMessage(doneMessage);
        }
    }

    /**
     * No-op hook, called on the main thread after the final update when a report carries done.
     */
    public void onSecondaryComplete(long current, long total, boolean done) {
    }

    public void onSecondaryStart(long current, long total, boolean done) {
    }

    /**
     * 使用 Handler 分发进度更新
     */
    private static class SecondaryProgressHandler extends Handler {
        private final WeakReference<SecondaryProgressReporter> reporterRef;

        public SecondaryProgressHandler(Looper looper, SecondaryProgressReporter reporter) {
            super(looper);
            reporterRef = new WeakReference<>(reporter);
        }

        @Override
        public void handleMessage(Message msg) {
            // A collected reporter makes every case a silent no-op, since the weak reference
            // returns null.
            switch (msg.what) {
                case 2: {
                    SecondaryProgressReporter reporter = reporterRef.get();
                    if (reporter != null) {
                        ProgressEvent progress = (ProgressEvent) msg.obj;
                        reporter.onSecondaryUpdate(progress.getCurrent(),
                                progress.getTotal(),
                                progress.isDone());
                    }
                    break;
                }
                case 6: {
                    SecondaryProgressReporter reporter = reporterRef.get();
                    if (reporter != null) {
                        ProgressEvent progress = (ProgressEvent) msg.obj;
                        reporter.onSecondaryComplete(progress.getCurrent(),
                                progress.getTotal(),
                                progress.isDone());
                    }
                    break;
                }
                case 4: {
                    SecondaryProgressReporter reporter = reporterRef.get();
                    if (reporter != null) {
                        ProgressEvent progress = (ProgressEvent) msg.obj;
                        reporter.onSecondaryStart(progress.getCurrent(),
                                progress.getTotal(),
                                progress.isDone());
                    }
                    break;
                }
                // Any other code falls back to Handler's empty default.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
