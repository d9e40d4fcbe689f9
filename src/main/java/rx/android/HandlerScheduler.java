/*
 * RxJava scheduler that runs actions by posting them to an Android Handler. Each worker keeps a
 * composite of its pending actions, so unsubscribing the worker cancels them all, and
 * unsubscribing one action removes its posted runnable from the handler.
 */
package rx.android;

import android.os.Handler;

import java.util.concurrent.TimeUnit;

import rx.Scheduler;
import rx.Subscription;

import rx.functions.Action0;
import rx.internal.schedulers.ScheduledAction;

import rx.subscriptions.CompositeSubscription;
import rx.subscriptions.Subscriptions;

@Deprecated
public class HandlerScheduler extends Scheduler {
    private final Handler handler;

    @Deprecated
    public HandlerScheduler(Handler handler) {
        this.handler = handler;
    }

    @Override
    public Worker createWorker() {
        return new HandlerWorker(handler);
    }

    private static class HandlerWorker extends Worker {
        private final Handler handler;
        private final CompositeSubscription subscriptions = new CompositeSubscription();

        public HandlerWorker(Handler handler) {
            this.handler = handler;
        }

        @Override
        public Subscription schedule(Action0 action) {
            return schedule(action, 0L, TimeUnit.MILLISECONDS);
        }

        @Override
        public Subscription schedule(final Action0 action, long delayTime, TimeUnit unit) {
            // Once the worker is unsubscribed, new work is refused with an already-unsubscribed
            // subscription and nothing is posted.
            if (subscriptions.isUnsubscribed()) {
                return Subscriptions.unsubscribed();
            }
            final ScheduledAction scheduledAction = new ScheduledAction(action);
            // Unsubscribing the action pulls its runnable off the handler queue, so a delayed
            // action does not run after cancellation.
            scheduledAction.add(Subscriptions.create(new Action0() {
                @Override
                public void call() {
                    handler.removeCallbacks(scheduledAction);
                }
            }));
            // Linking both ways lets the action leave the worker's composite when it is
            // unsubscribed.
            scheduledAction.addParent(subscriptions);
            subscriptions.add(scheduledAction);
            handler.postDelayed(scheduledAction, unit.toMillis(delayTime));
            return scheduledAction;
        }

        @Override
        public boolean isUnsubscribed() {
            return subscriptions.isUnsubscribed();
        }

        @Override
        public void unsubscribe() {
            subscriptions.unsubscribe();
        }
    }
}
