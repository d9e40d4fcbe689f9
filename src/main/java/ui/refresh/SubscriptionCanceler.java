package ui.refresh;

import app.paging.PageRequest;

import rx.Subscription;

/**
 * Adapts a Subscription to PageRequest. It is running until it is unsubscribed.
 */
public class SubscriptionCanceler implements PageRequest {
    Subscription subscription;

    public SubscriptionCanceler(Subscription subscription) {
        this.subscription = subscription;
    }

    @Override
    public void cancel() {
        // Repeated cancel calls unsubscribe only once.
        if (!subscription.isUnsubscribed())
            subscription.unsubscribe();
    }

    @Override
    public boolean isRunning() {
        return !subscription.isUnsubscribed();
    }
}
