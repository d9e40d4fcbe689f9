/*
 * Sends delete and assign requests for a batch of measurement records and reports the result to
 * MeasureDataView. Each public method joins the record ids into one comma-separated string and
 * passes it to MeasuredDataRepository. It then subscribes a nested callback that keeps the same
 * string for logging. On success the callback calls the presenter's view; on failure it runs
 * LoadingSubscriber's own error handling first.
 */
package app.measure.data

import app.base3.LoadingSubscriber
import app.ble2.Presenter
import app.devicesync2.MeasuredDataRepository
import app.ble3.Logger
import com.calnoto.foreign.measure.result.UnKnownData

class MeasureDataPresenter(
    view: MeasureDataView
) : Presenter<MeasureDataView>(view) {

    /**
     * Joins the ids into one comma-separated string, so ids 3, 7 and 9 give "3,7,9". The list must
     * not be empty, because index 0 seeds the string.
     */
    fun deleteData(deleteList: List<UnKnownData>) {
        //多个数据id
        var delIds = "${deleteList[0].id}"
        if (deleteList.size > 1) {
            deleteList.forEachIndexed { index, t ->
                if (index == 0) {
                    // Skips the first element, because it already seeded the string.
                    return@forEachIndexed
                }
                delIds += "," + "${t.id}"
            }
        }

        val observable = MeasuredDataRepository.deleteRemoteByIds(delIds)
        val subscriber = DeleteCallback(delIds, this, view)
        observable.subscribe(subscriber)
    }

    /**
     * Joins the ids the same way as deleteData and also needs a non-empty list. userId goes with
     * the ids to the repository and to the callback.
     */
    fun assignData(deleteList: List<UnKnownData>, userId: Long) {
        //多个数据id
        var assignIds = deleteList[0].id
        if (deleteList.size > 1) {
            deleteList.forEachIndexed { index, t ->
                if (index == 0) {
                    return@forEachIndexed
                }
                assignIds += "," + "${t.id}"
            }
        }

        val observable = MeasuredDataRepository.assignUserIds(assignIds, userId)
        val subscriber = AssignCallback(assignIds, userId, this, view)
        observable.subscribe(subscriber)
    }

    class DeleteCallback(
        private val delIds: String,
        private val presenter: MeasureDataPresenter,
        view: MeasureDataView
    ) : LoadingSubscriber<Int>(view) {
        /**
         * The emitted Int is passed to notifySuccess, which uses it for nothing.
         */
        override fun onNext(t: Int) {
            notifySuccess(t)
        }

        fun notifySuccess(t: Int) {
            Logger.logDebug("he", "${delIds}数据成功删除")
            presenter.view.onDeleted()
        }

        /**
         * Runs the parent subscriber's error handling before logging the ids that failed.
         */
        override fun onError(e: Throwable) {
            super.onError(e)
            Logger.logDebug("he", "${delIds}删除失败")
        }
    }

    class AssignCallback(
        private val assignIds: String,
        private val userId: Long,
        private val presenter: MeasureDataPresenter,
        view: MeasureDataView
    ) : LoadingSubscriber<Int>(view) {
        override fun onNext(t: Int) {
            notifySuccess(t)
        }

        fun notifySuccess(t: Int) {
            Logger.logDebug("he", "${assignIds}数据成功分配$userId")
            presenter.view.onAssigned()
        }

        override fun onError(e: Throwable) {
            super.onError(e)
            Logger.logDebug("he", "${assignIds}分配失败$userId")
        }
    }

}
