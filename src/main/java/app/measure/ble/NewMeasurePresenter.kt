package app.measure.ble

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import app.ble2.DefaultSubscriber
import app.ble2.Presenter
import app.compare.CompareResultData
import app.devicesync2.MeasuredDataRepository
import app.math.roundOne
import app.measure.DeviceMeasureBatch
import app.measure.mapper.MeasuredDataMapper
import app.measure.view.NewMeasureView
import app.measurement.UnKnownResult
import app.user2.UserSession
import ble.BleCase
import com.calnoto.foreign.measure.result.UnKnownData
import connection.ConnectionChecker
import measure.MeasuredDataSync
import prefs.PreferenceStore
import scale.model.MeasureRecord
import java.util.Date

/**
 * The measure tab's data: loads the current user's latest measurement into a report, compares it
 * with an earlier one (the one the user picked in "VS" mode, otherwise the oldest valid one before
 * that day), and asks the server for measurements it could not assign to a user.
 */
class NewMeasurePresenter(view: NewMeasureView) : Presenter<NewMeasureView>(view) {

    companion object {
        /** Sent when a new measurement is shown, so other screens reload. */
        const val ACTION_NEW_MEASURE_DATA = "action_new_measure_data"
    }

    private val bleCase by lazy { BleCase() }
    private val mapper = MeasuredDataMapper()
    private var vsMode = false

    /** The sync brought the account's records down: the tab shows the latest. */
    private val syncReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) = showLatest()
    }

    override fun onCreate() {
        val filter = IntentFilter(MeasuredDataSync.actionUpdate)
        filter.addAction(MeasuredDataSync.actionUpdateAll)
        localBroadcastManager.registerReceiver(syncReceiver, filter)
        refresh()
    }

    /** The tab is shown again: a goal set or a weighing taken meanwhile shows. */
    override fun onResume() = showLatest()

    override fun onDestroy() = localBroadcastManager.unregisterReceiver(syncReceiver)

    /** In VS mode the comparison is with the measurement the user picked. */
    fun setVsMode(vsMode: Boolean) {
        this.vsMode = vsMode
    }

    /** Whether a scale is bound, so the tab opens "my device" rather than binding one. */
    fun isCurrentDevice(): Boolean = bleCase.allDevice.isNotEmpty()

    /** Loads the latest measurement of the current user and shows it, and asks for unknown ones. */
    fun refresh() {
        showLatest()
        loadUnknownData()
    }

    /** Loads the latest measurement of the current user and shows it with its comparison. */
    private fun showLatest() {
        val user = UserSession.getCurrentUser()
        val latest = user?.let { MeasuredDataRepository.latestList(it.userId).firstOrNull() }
        val model = latest?.let { mapper.toModel(it) }
        if (user == null || model == null) {
            view.curReportData = null
            view.showCompareResult(null, CompareResultData())
            view.onDataLoaded()
            return
        }
        bleCase.fetchDeviceInfo(model.scaleName, model.internalModel, false)
            .subscribe { info ->
                val batch = DeviceMeasureBatch(model, info, view.ctx)
                view.showCompareResult(batch, compare(user.userId, batch))
                view.onDataLoaded()
            }
    }

    /**
     * The earlier measurement and the differences in weight, body fat and BMI (now minus earlier,
     * as the tab shows them).
     */
    private fun compare(userId: Long, batch: DeviceMeasureBatch): CompareResultData {
        val result = CompareResultData()
        if (!batch.md.isValidBodyfat) return result
        val vsTimestamp = if (vsMode)
            PreferenceStore.getLong("key_measure_fragment_vs_timestamp", 0L, userId) else 0L
        val last: MeasureRecord = MeasuredDataRepository.findForDate(userId, batch.md.measureDate, vsTimestamp)
            ?: return result
        if (last.timeStamp == batch.md.timeStamp) return result
        result.hasLastMd = true
        result.lastData = last
        result.lastDate = Date(last.timeStamp)
        result.lastWeight = last.weight.toFloat()
        result.thisWeight = batch.findItem(2).value
        result.weightDif = result.thisWeight - result.lastWeight
        result.bodyFatDif = roundOne(batch.findItem(4).value - last.bodyfat.toFloat())
        result.bmiDif = roundOne(roundOne(batch.findItem(3).value) - roundOne(last.bmi.toFloat()))
        return result
    }

    /** Asks the server, when reachable, for measurements that belong to no known user. */
    private fun loadUnknownData() {
        if (!ConnectionChecker().isConnected()) return
        MeasuredDataRepository.fetchInvalidData()
            .subscribe(object : DefaultSubscriber<UnKnownResult>() {
                override fun onResult(t: UnKnownResult?) {
                    super.onResult(t)
                    val list = t?.unknownDataList ?: ArrayList()
                    view.onUnknownDataReceived(list.isNotEmpty(), list)
                }
            })
    }
}
