package base

import ph.d_2
import ph.j_2
import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * Base of the repositories that call the app's server: their requests are blocking calls inside
 * an Observable, and every way in here (execute, wrap, wrapObservable, transform, applyScheduler,
 * applySchedulers) gives the same stream back as a d_2 that does that work on the io scheduler
 * and delivers on the main thread. Nothing runs until it is subscribed.
 */
abstract class BaseRepository {

    fun <T> execute(observable: Observable<T>): d_2<T> = onIoToMain(observable)

    fun <T> wrap(observable: Observable<T>): d_2<T> = onIoToMain(observable)

    fun <T> wrapObservable(observable: Observable<T>): d_2<T> = onIoToMain(observable)

    fun <T> transform(observable: Observable<T>): d_2<T> = onIoToMain(observable)

    fun <T> applyScheduler(observable: Observable<T>): d_2<T> = onIoToMain(observable)

    fun <T> Observable<T>.applySchedulers(): d_2<T> = onIoToMain(this)

    private fun <T> onIoToMain(observable: Observable<T>): d_2<T> {
        val scheduled = observable
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
        return d_2.h(object : d_2.a_2<T> {
            override fun e(subscriber: j_2<in T>) {
                scheduled.unsafeSubscribe(subscriber)
            }
        })
    }
}
