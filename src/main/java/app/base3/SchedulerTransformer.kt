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
 * The same as [applySchedulers], for callers that pass the stream in: work on the shared scope,
 * results on the main thread.
 */
object SchedulerTransformer {
    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
}
