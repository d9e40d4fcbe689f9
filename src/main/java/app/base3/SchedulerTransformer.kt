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
 * applySchedulers for callers that name it through an object (Java, or Kotlin without the
 * extension).
 */
object SchedulerTransformer {
    @JvmStatic
    fun <T> applySchedulers(observable: Observable<T>): Observable<T> = observable.applySchedulers()
}
