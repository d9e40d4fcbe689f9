package app.base3

import rx.Observable
import rx.android.schedulers.AndroidSchedulers
import shared.AppServices

/**
 * Runs on the shared scope and delivers results on the main thread.
 */
fun <T> Observable<T>.applySchedulers(): Observable<T> {
    return this.subscribeOn(AppServices.scheduler)
        .observeOn(AndroidSchedulers.mainThread())
}

/**
 * The same, for callers that pass the observable: `SchedulerTransformer.applySchedulers(o)`.
 */
object SchedulerTransformer {

    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
}
