package ph;

import java.util.concurrent.TimeUnit;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observers.Subscribers;
import rx.plugins.RxJavaHooks;

/**
 * The app's Observable: an rx.Observable, so it goes wherever rx takes one (zip, flatMap, a
 * Subscriber), with the short operator names the app's callers use. Each short operator
 * returns a d_2 again, so chains keep those names.
 */
public class d_2<T> extends Observable<T> {

    /**
     * The source side of {@link #h}: {@link #e} runs once per subscription, on the subscribing
     * thread, and reports through the given subscriber.
     */
    public interface a_2<T> {
        void e(j_2<? super T> subscriber);
    }

    protected d_2(OnSubscribe<T> onSubscribe) {
        super(onSubscribe);
    }

    /**
     * Gives an rx.Observable the short names; a d_2 is returned as it is. Subscribing to the
     * result subscribes to source, and unsubscribing reaches it.
     */
    @SuppressWarnings("unchecked")
    public static <T> d_2<T> wrap(final Observable<T> source) {
        if (source instanceof d_2) {
            return (d_2<T>) source;
        }
        return new d_2<T>(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                // Subscribers.wrap shares the subscriber's subscriptions and producer but not
                // its onStart, which subscribe already called.
                source.unsafeSubscribe(Subscribers.wrap(subscriber));
            }
        });
    }

    /**
     * create: a cold d_2 whose source runs on every subscription. An exception thrown by the
     * source reaches the subscriber's onError.
     */
    public static <T> d_2<T> h(final a_2<T> source) {
        return new d_2<T>(RxJavaHooks.onCreate(new OnSubscribe<T>() {
            @Override
            public void call(Subscriber<? super T> subscriber) {
                source.e(new Forwarder<T>(subscriber));
            }
        }));
    }

    /**
     * create with an emitter: the source gets an {@link ObservableEmitter} that passes values
     * and completion on while the subscriber is still subscribed. The source is a Kotlin
     * function so that a Kotlin lambda picks this create over rx's create(OnSubscribe).
     */
    public static <T> d_2<T> create(final Function1<? super ObservableEmitter<T>, Unit> source) {
        return h(new a_2<T>() {
            @Override
            public void e(final j_2<? super T> subscriber) {
                source.invoke(new ObservableEmitter<T>() {
                    @Override
                    public void onNext(T value) {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onNext(value);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (!subscriber.isUnsubscribed()) {
                            subscriber.onCompleted();
                        }
                    }
                });
            }
        });
    }

    /** just: emits value (null too) and completes. */
    public static <T> d_2<T> s(T value) {
        return wrap(Observable.just(value));
    }

    /** The same as {@link #s}. */
    public static <T> d_2<T> just(T value) {
        return s(value);
    }

    /** map */
    public final <R> d_2<R> u(Func1<? super T, ? extends R> func) {
        return wrap(map(func));
    }

    /** flatMap: func may return any rx.Observable, a d_2 included. */
    public final <R> d_2<R> p(Func1<? super T, ? extends Observable<? extends R>> func) {
        return wrap(flatMap(func));
    }

    /**
     * flatMap for a Kotlin function: a Kotlin lambda picks this over rx's flatMap(Func1), so a
     * Kotlin chain keeps the d_2 type. func may return any rx.Observable.
     */
    public final <R> d_2<R> flatMap(final Function1<? super T, ? extends Observable<? extends R>> func) {
        return wrap(flatMap(new Func1<T, Observable<? extends R>>() {
            @Override
            public Observable<? extends R> call(T value) {
                return func.invoke(value);
            }
        }));
    }

    /** doOnNext */
    public final d_2<T> m(Action1<? super T> onNext) {
        return wrap(doOnNext(onNext));
    }

    /** doOnSubscribe: action runs each time the result is subscribed. */
    public final d_2<T> k(Action0 action) {
        return wrap(doOnSubscribe(action));
    }

    /** delay: values arrive on the computation scheduler after the delay; an error passes at once. */
    public final d_2<T> i(long delay, TimeUnit unit) {
        return wrap(delay(delay, unit));
    }

    /** subscribe(onNext): an error with no handler is thrown as OnErrorNotImplementedException. */
    public final Subscription I(Action1<? super T> onNext) {
        return subscribe(onNext);
    }

    /** subscribe(onNext, onError) */
    public final Subscription J(Action1<? super T> onNext, Action1<Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** subscribe(subscriber) */
    public final Subscription G(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    /** subscribe(subscriber), as the device binding runs its requests. */
    public final Subscription execute(Subscriber<? super T> subscriber) {
        return subscribe(subscriber);
    }

    /**
     * The j_2 handed to an {@link a_2}: passes every event to the real subscriber and shares its
     * subscriptions, so isUnsubscribed and add see the real subscriber's state.
     */
    private static final class Forwarder<T> extends j_2<T> {
        private final Subscriber<? super T> actual;

        Forwarder(Subscriber<? super T> actual) {
            super(actual, true);
            this.actual = actual;
        }

        @Override
        public void onNext(T value) {
            actual.onNext(value);
        }

        @Override
        public void onError(Throwable e) {
            actual.onError(e);
        }

        @Override
        public void onCompleted() {
            actual.onCompleted();
        }
    }
}
