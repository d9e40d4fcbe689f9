/*
 * Turns progress reports from whichever thread calls onProgress into calls on the main thread.
 * Each report is wrapped in a ProgressEvent and posted as a message to a Handler bound to the main
 * looper, which unpacks it and calls onStart, onProgressUpdate or onComplete. The first report
 * queues a start message ahead of its update, and a report with done set queues a complete message
 * after its update. All messages go to one handler in posting order, so subclasses see start, then
 * the updates, then complete. The handler holds the reporter only weakly, so a queued message
 * never keeps a discarded reporter alive.
 */
package app.progress;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

import progress.ProgressEvent;
import transfer.ProgressListener;

public abstract class ProgressReporter implements ProgressListener {
    /**
     * Created once in the constructor on the main looper, so every subclass callback runs on the
     * main thread.
     */
    private final Handler handler;
    /**
     * Set on the first report and never reset, so one reporter sends at most one start message;
     * reusing it for another transfer gives no second onStart.
     */
    private boolean notifiedStart = false;

    /**
     * Runs on the main thread once for every onProgress call, with the values that call received.
     */
    public abstract void onProgressUpdate(long current, long total, boolean done);

    public ProgressReporter() {
        handler = new ProgressHandler(Looper.getMainLooper(), this);
    }

    // message codes: 1 = update, 3 = start, 5 = complete
    @Override
    public void onProgress(long current, long total, boolean done) {
        // The start message is queued before this report's own update, so onStart runs ahead of
        // the first onProgressUpdate.
        if (!notifiedStart) {
            notifiedStart = true;
            Message message = Message.obtain();
            message.obj = new ProgressEvent(current, total, done);
            message.what = 3;
            handler.sendMessage(message);
        }
        Message message = Message.obtain();
        message.obj = new ProgressEvent(current, total, done);
        message.what = 1;
        handler.sendMessage(message);

        // A done report adds a third message; a first call with done set yields start, update and
        // complete, in that order.
        if (done) {
            Message doneMessage = Message.obtain();
            doneMessage.obj = new ProgressEvent(current, total, done);
            doneMessage.what = 5;
            handler.sendMessage(doneMessage);
        }
    }

    /**
     * Empty by default; override to react to the end of a transfer, which is delivered after the
     * final update.
     */
    public void onComplete(long current, long total, boolean done) {
    }

    public void onStart(long current, long total, boolean done) {
    }

    /**
     * 使用 Handler 分发进度更新
     */
    private static class ProgressHandler extends Handler {
        private final WeakReference<ProgressReporter> reporterRef;

        public ProgressHandler(Looper looper, ProgressReporter reporter) {
            super(looper);
            reporterRef = new WeakReference<>(reporter);
        }

        @Override
        public void handleMessage(Message msg) {
            // Each case reads the weak reference again; if the reporter has been collected the
            // message is dropped and nothing is called.
            switch (msg.what) {
                case 1: {
                    ProgressReporter reporter = reporterRef.get();
                    if (reporter != null) {
                        ProgressEvent progress = (ProgressEvent) msg.obj;
                        reporter.onProgressUpdate(progress.getCurrent(),
                                progress.getTotal(),
                                progress.isDone());
                    }
                    break;
                }
                case 5: {
                    ProgressReporter reporter = reporterRef.get();
                    if (reporter != null) {
                        ProgressEvent progress = (ProgressEvent) msg.obj;
                        reporter.onComplete(progress.getCurrent(),
                                progress.getTotal(),
                                progress.isDone());
                    }
                    break;
                }
                case 3: {
                    ProgressReporter reporter = reporterRef.get();
                    if (reporter != null) {
                        ProgressEvent progress = (ProgressEvent) msg.obj;
                        reporter.onStart(progress.getCurrent(),
                                progress.getTotal(),
                                progress.isDone());
                    }
                    break;
                }
                // Codes other than 1, 3 and 5 go to Handler's default, which does nothing.
                default:
                    super.handleMessage(msg);
                    break;
            }
        }
    }

}
