package base

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Base of the repositories that call the app's server: their requests are blocking calls inside
 * an Observable, and every way in here (execute, wrap, wrapObservable, transform, applyScheduler,
 * applySchedulers) gives the same stream back as an Observable that does that work on the io scheduler
 * and delivers on the main thread. Nothing runs until it is subscribed.
 */
abstract class BaseRepository {

    fun <T> execute(observable: Observable<T>): Observable<T> = onIoToMain(observable)

    fun <T> wrap(observable: Observable<T>): Observable<T> = onIoToMain(observable)

    fun <T> wrapObservable(observable: Observable<T>): Observable<T> = onIoToMain(observable)

    fun <T> transform(observable: Observable<T>): Observable<T> = onIoToMain(observable)

    fun <T> applyScheduler(observable: Observable<T>): Observable<T> = onIoToMain(observable)

    fun <T> Observable<T>.applySchedulers(): Observable<T> = onIoToMain(this)

    private fun <T> onIoToMain(observable: Observable<T>): Observable<T> {
        return observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }
}
