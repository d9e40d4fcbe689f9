package ph;

import rx.Subscriber;

/**
 * The app's Subscriber, as {@link d_2.a_2} sources see it: an rx.Subscriber with the short names
 * c (onNext) and b (onCompleted).
 */
public abstract class j_2<T> extends Subscriber<T> {

    protected j_2() {
    }

    /**
     * With shareSubscriptions true, this subscriber uses subscriber's subscription list, so
     * unsubscribing either one unsubscribes both.
     */
    protected j_2(Subscriber<?> subscriber, boolean shareSubscriptions) {
        super(subscriber, shareSubscriptions);
    }

    /** onNext */
    public final void c(T value) {
        onNext(value);
    }

    /** onCompleted */
    public final void b() {
        onCompleted();
    }
}
