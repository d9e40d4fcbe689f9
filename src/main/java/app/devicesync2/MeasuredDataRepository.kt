/*
 * Keeps a local greenDAO table of measurement records in step with a remote measurements API, and
 * answers the app's queries against that table. Reads go straight to measuredDataDao, through
 * query builders or raw SQL cursors. Network calls are built as lazy rx Observables, passed
 * through wrapObservable, and run only when subscribed. Server replies flow back into the table
 * through doOnNext hooks: an upload first stamps server ids onto the sent rows, then
 * SyncDataListener stores the sync times in PreferenceStore and inserts, updates or deletes rows
 * by server id. getSyncTimes reads those stored times when the next request is built.
 */
package app.devicesync2

import android.content.Context

import app.base3.ApiResult
import app.base3.SchedulerTransformer
import app.ble2.DefaultSubscriber
import app.ble3.Logger
import app.measure.mapper.MeasuredDataMapper
import app.measurement.UnKnownResult
import app.network.ApiClient
import app.network.AppConfig
import app.network.RequestParams

import com.google.gson.GsonBuilder
import com.calnoto.foreign.domain.measure.dao.MeasuredDataDao
import com.calnoto.foreign.domain.measure.dao.MeasuredDataDao.Properties
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.MeasuredDataModel

import database.DbHelper

import de.greenrobot.dao.query.CountQuery
import de.greenrobot.dao.query.Query
import de.greenrobot.dao.query.WhereCondition

import base.BaseRepository

import java.util.Calendar
import java.util.Date

import measure.MeasuredDataSync as UploadStatusHelper

import rx.Observable
import rx.Subscriber
import rx.functions.Action1

import app.api.NetworkInterceptor

import connection.ConnectionChecker

import prefs.PreferenceStore

import config.FeatureFlags

import scale.model.MeasureRecord as MeasuredData

import measuredata.MeasuredDataListResult

object MeasuredDataRepository : BaseRepository() {

    /**
     * Every endpoint URL below is this value with a fixed path appended directly, with no
     * separator added.
     */
    private val h1 = AppConfig.apiBaseV2
    private val listUrl = "${h1}measurements/list.json"
    private val synchronizeUrl = "${h1}measurements/synchronize.json"
    private val deleteHistoriesUrl = "${h1}measurements/delete_histories.json"
    private val invalidDataUrl = "${h1}measurements/get_invalid_data.json"
    private val assignInvalidDataUrl = "${h1}measurements/assign_invalid_data.json"
    private val deleteInvalidDataUrl = "${h1}measurements/delete_invalid_data.json"
    private val apiClient: ApiClient by lazy { ApiClient.getInstance() }
    /**
     * Selects rows that have no server id yet (ServerId 0) and Online_type 1. The query is built
     * once, on first use, and reused by getOfflineData.
     */
    private val offlineDataQuery: Query<MeasuredData> by lazy {
        measuredDataDao.queryBuilder()
            .where(Properties.ServerId.eq(0), Properties.Online_type.eq(1))
            .build()
    }
    /**
     * Uses the same condition as offlineDataQuery, so countOffline always counts exactly the rows
     * that getOfflineData would return.
     */
    private val unsyncedCountQuery: CountQuery<MeasuredData> by lazy {
        measuredDataDao.queryBuilder()
            .where(Properties.ServerId.eq(0), Properties.Online_type.eq(1))
            .buildCount()
    }

    /**
     * Its isConnected value decides whether findForDate looks a record up by server id or by
     * timestamp, and whether deleteMeasurements calls the server at all.
     */
    val settings: ConnectionChecker by lazy { ConnectionChecker() }
    val measuredDataDao: MeasuredDataDao by lazy {
        DbHelper.getDaoSession().measuredDataDao
    }
    /**
     * Converts between MeasuredData rows and MeasuredDataModel objects, or request maps, for every
     * method that accepts or returns models.
     */
    private val entityConverter = MeasuredDataMapper()

    // ——— API 调用方法 ———

    fun listUrl() = listUrl
    /**
     * These accessors return the URLs that were fixed when the object was first initialised.
     */
    fun synchronizeUrl() = synchronizeUrl
    fun deleteHistoriesUrl() = deleteHistoriesUrl
    fun invalidDataUrl() = invalidDataUrl
    fun assignInvalidDataUrl() = assignInvalidDataUrl
    fun deleteInvalidDataUrl() = deleteInvalidDataUrl

    // ——— 数据库操作 ———

    fun queryRaw(sqlBuildStr: String): List<MeasuredData> {
        // The caller's SQL must select weight, bodyfat, water, bmi, muscle, bmr, bone, bodyage,
        // bodyShapeType, ffm, skeletalMuscle, subfat, userType and a date string, in that order at
        // positions 0 to 13, because those columns are read by position. It must also include the
        // heart-rate, heart-index, data-type, scale-name and internal-model columns, which are
        // looked up by name.
        val rawQuery = DbHelper.getDaoSession().database.rawQuery(
            sqlBuildStr,
            null
        )
        val measuredDatas: MutableList<MeasuredData> = ArrayList()
        while (rawQuery.moveToNext()) {
            val measuredData = MeasuredData()
            measuredData.weight = rawQuery.getFloat(0)
            measuredData.bodyfat = rawQuery.getFloat(1)
            measuredData.water = rawQuery.getFloat(2)
            measuredData.bmi = rawQuery.getFloat(3)
            measuredData.muscle = rawQuery.getFloat(4)
            measuredData.bmr = rawQuery.getFloat(5)
            measuredData.bone = rawQuery.getFloat(6)
            measuredData.bodyage = rawQuery.getInt(7)
            measuredData.bodyShapeType = rawQuery.getInt(8)
            measuredData.ffm = rawQuery.getFloat(9)
            measuredData.skeletalMuscle = rawQuery.getFloat(10)
            measuredData.subfat = rawQuery.getFloat(11)
            measuredData.userType = rawQuery.getInt(12)
            // Column 13 holds text. It is parsed with DateUtils.dateTimePattern and stored as
            // epoch milliseconds, so its format must match that pattern.
            measuredData.timeStamp = DateUtils.toDate(
                rawQuery.getString(13),
                DateUtils.dateTimePattern
            ).time
            measuredData.heartRate = rawQuery.getInt(
                rawQuery.getColumnIndex(
                    Properties.HeartRate.columnName
                )
            )
            measuredData.heartIndex = rawQuery.getFloat(
                rawQuery.getColumnIndex(
                    Properties.HeartIndex.columnName
                )
            )
            measuredData.dataType = rawQuery.getInt(
                rawQuery.getColumnIndex(
                    Properties.DataType.columnName
                )
            )
            measuredData.scaleName = rawQuery.getString(
                rawQuery.getColumnIndex(
                    Properties.ScaleName.columnName
                )
            )
            measuredData.internalModel = rawQuery.getString(
                rawQuery.getColumnIndex(
                    Properties.InternalModel.columnName
                )
            )
            measuredDatas.add(measuredData)
        }
        // The cursor is closed only after the loop finishes. A parse failure inside the loop
        // leaves it open.
        rawQuery.close()
        return measuredDatas
    }

    fun findOldestValid(userId: Long, refDate: Date): MeasuredData? {
        val cal = Calendar.getInstance()
        cal.setTime(refDate)
        // This moves the reference date back one day and sets the time to 23:59:59, keeping the
        // original milliseconds. Calendar is lenient, so for a reference date on the 1st, day 0
        // rolls back to the last day of the previous month.
        cal.set(Calendar.DAY_OF_MONTH, cal.get(Calendar.DAY_OF_MONTH) - 1)
        cal.set(Calendar.HOUR_OF_DAY, 23)
        cal.set(Calendar.MINUTE, 59)
        cal.set(Calendar.SECOND, 59)
        val d = cal.getTime()

        // Finds the user's earliest record up to that cutoff, with a positive timestamp and
        // bodyfat strictly between 5 and 75.
        val md = measuredDataDao.queryBuilder()
            .where(
                Properties.UserId.eq(userId),
                Properties.TimeStamp.le(d.getTime()),
                Properties.TimeStamp.gt(0),
                Properties.Bodyfat.gt(5),
                Properties.Bodyfat.lt(75)
            )
            .orderAsc(Properties.TimeStamp)
            .limit(1)
            .build()
            .unique()
        if (md == null) {
            return null
        }
        // The found record's server id is stored under this key before the timestamp and age
        // checks. It is stored even when the method goes on to return null.
        PreferenceStore.putLong("key_oldest_data_id", md.serverId, 0L, 1)
        if (md.timeStamp == 0L) return null
        // A record whose birthday gives an age of 10 or less is rejected. The caller then gets
        // null, not an older or newer record.
        val age = DateUtils.getAge(DateUtils.parseDate(md.birthday))
        if (age <= 10) {
            return null
        }
        return md
    }

    fun findByUserAndTimeStamp(userId: Long, timeStamp: Long): MeasuredData? {
        // Both lookups require an exact timestamp match for the user. When several rows share that
        // instant, only one is returned.
        return measuredDataDao.queryBuilder().where(
            Properties.UserId.eq(userId),
            Properties.TimeStamp.eq(timeStamp)
        ).orderAsc(Properties.TimeStamp).limit(1).build().unique()
    }

    fun findByUserAndTime(userId: Long, timeUtcTimestamp: Long): MeasuredData? {
        return measuredDataDao.queryBuilder().where(
            Properties.UserId.eq(userId),
            Properties.TimeStamp.eq(timeUtcTimestamp)
        ).limit(1).unique()
    }

    fun findLatestValid(userId: Long): MeasuredData? {
        // Returns the newest record whose bodyfat lies in the inclusive range 5 to 75 and whose
        // water and both true resistance values are above zero.
        return measuredDataDao.queryBuilder()
            .where(
                Properties.UserId.eq(userId),
                Properties.Bodyfat.between(5, 75), Properties.Water.gt(0),
                Properties.Bodyfat.between(5, 75), Properties.ResistanceTrueValue.gt(0),
                Properties.Bodyfat.between(5, 75), Properties.Resistance500TrueValue.gt(0)
            ).orderDesc(Properties.TimeStamp).limit(1).unique()
    }

    fun findLatestValidBodyfat(userId: Long): MeasuredData? {
        return measuredDataDao.queryBuilder()
            .where(
                Properties.UserId.eq(userId),
                Properties.Bodyfat.between(5, 75),
                Properties.Water.gt(0)
            )
            .orderDesc(Properties.TimeStamp)
            .limit(1)
            .unique()
    }

    /**
     * Returns all of the user's records, newest first.
     */
    fun listAllByUser(userId: Long): List<MeasuredData> =
        measuredDataDao.queryBuilder()
            .where(Properties.UserId.eq(userId))
            .orderDesc(Properties.TimeStamp)
            .list() ?: emptyList()

    fun queryRecentRaw(userId: Long, now: Date, weeks: Int): List<MeasuredData> {
        // This is the remainder, in milliseconds, of the current time plus 28800000, divided by
        // one day (86400000). A remainder above 43200000, which is half a day, selects
        // "afternoon". For example, a remainder of 50000000 is above 43200000, so the result is
        // "afternoon".
        val currentHourOfDay = (now.getTime() + 28800000) % 86400000
        val timeProp = if (currentHourOfDay > 43200000) "afternoon" else "morning"
        val i = DateUtils.getTimeZoneHours()
        val startTime = DateUtils.getStartOfToday().getTime()
        val sb = StringBuilder()
        // The user id and all bounds are written straight into the SQL text. Only weight, both
        // resistance values and the timestamp are selected, so the returned objects carry only
        // those four fields.
        sb.append(" select ")
            .append(Properties.Weight.columnName).append(",")
            .append(Properties.Resistance.columnName).append(",")
            .append(Properties.Resistance500.columnName).append(",")
            .append(Properties.TimeStamp.columnName)
            .append(" from ").append("MEASURED_DATA")
            .append(" where ").append(Properties.UserId.columnName).append(" = ").append(userId)
            .append(" and ").append(Properties.Bodyfat.columnName).append(" > 5")
            .append(" and ").append(Properties.Bodyfat.columnName).append(" < 75")
            .append(" and ").append(Properties.Water.columnName).append(" > 0")
        // This keeps only rows whose timestamp, shifted by i hours, falls in the same half of the
        // day as now: 12:00 or earlier for morning, after 12:00 for afternoon.
        if ("morning" == timeProp) {
            sb.append(" and (").append(Properties.TimeStamp.columnName)
                .append("+(").append(i).append(" * 1000 * 60 * 60))")
                .append("%(1000*60*60*24) <= (1000*60*60*12)")
        } else if ("afternoon" == timeProp) {
            sb.append(" and (").append(Properties.TimeStamp.columnName)
                .append("+(").append(i).append(" * 1000 * 60 * 60))")
                .append("%(1000*60*60*24) > (1000*60*60*12)")
        }
        // The lower bound is the start of today minus 86400000 times weeks, so each unit of weeks
        // widens the window by one day. For example, weeks = 7 keeps records from the last 7 days
        // before the start of today, newest first.
        sb.append(" and (").append(Properties.TimeStamp.columnName)
            .append("+(").append(i).append(" * 1000 * 60 * 60))")
            .append(" > (").append(startTime)
            .append(" - ").append(60 * 60 * 1000)
            .append(" * 24 * ").append(weeks).append(")")
            .append(" order by  ").append(Properties.TimeStamp.columnName).append(" desc ")

        val cursor = DbHelper.getDaoSession().database.rawQuery(sb.toString(), null)
        val list = mutableListOf<MeasuredData>()
        while (cursor.moveToNext()) {
            val r = MeasuredData().apply {
                weight = cursor.getFloat(0)
                resistance = cursor.getInt(1)
                resistance500 = cursor.getInt(2)
                // Column 3 holds the raw stored timestamp, so it is read as a long. This differs
                // from queryRaw, which parses its timestamp from text.
                timeStamp = cursor.getLong(3)
            }
            list.add(r)
        }
        cursor.close()
        return list
    }

    fun listMonthly(userId: Long, date: Date): List<MeasuredDataModel> {
        val cal = Calendar.getInstance().apply { time = date }
        val curMonth = cal.get(Calendar.MONTH)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        // The month start is day 1 at 00:00:01, and the milliseconds from date are kept. Because
        // the query uses a strict greater-than, a record at exactly that instant is excluded.
        cal.set(Calendar.SECOND, 1)
        val monthStart = cal.time
        // Setting MONTH to curMonth + 1 relies on the Calendar being lenient. For a December date
        // it rolls over to January of the next year.
        cal.set(Calendar.MONTH, curMonth + 1)
        cal.set(Calendar.DAY_OF_MONTH, 1)
        val monthEnd = cal.time
        val listMonthly = measuredDataDao.queryBuilder()
            .where(
                Properties.UserId.eq(userId),
                Properties.TimeStamp.gt(monthStart.time),
                Properties.TimeStamp.lt(monthEnd.time)
            )
            .orderAsc(Properties.TimeStamp)
            .list()
        val modelList = entityConverter.toModelList(listMonthly)
        return modelList
    }

    /**
     * The measurement the user compares against (the one saved under the vs keys), as
     * [findForDate] finds it for [date].
     */
    fun findVsData(userId: Long, date: Date): MeasuredDataModel? =
        entityConverter.toModel(
            findForDate(userId, date, PreferenceStore.getLong("key_measure_fragment_vs_timestamp", 0L, userId))
        )

    /**
     * When connected, the record is found by the server id saved under the vs id key, and a stored
     * value of 0 means there is no match. When offline, the record is found by measuredTimestamp
     * alone, without filtering by user.
     */
    fun findForDate(userId: Long, date: Date, measuredTimestamp: Long): MeasuredData? {
        val dataId = PreferenceStore.getLong("key_measure_fragment_vs_id_", 0L, userId)
        val measuredData: MeasuredData? = if (settings.isConnected) {
            if (dataId != 0L)
                measuredDataDao.queryBuilder()
                    .where(
                        Properties.ServerId.eq(dataId)
                    ).limit(1)
                    .unique()
            else {
                null
            }
        } else {
            measuredDataDao.queryBuilder()
                .where(
                    Properties.TimeStamp.eq(measuredTimestamp)
                ).limit(1)
                .unique()
        } ?: findOldestValid(userId, date)

        return measuredData
    }

    /**
     * Counts records that are still waiting for a server id.
     */
    fun countOffline(): Long = unsyncedCountQuery.count()

    /**
     * Loads every row for the user just to test whether the list is non-empty.
     */
    fun hasData(userId: Long): Boolean =
        measuredDataDao.queryBuilder()
            .where(
                Properties.UserId.eq(userId)
            )
            .build()
            .list()
            .size > 0

    /**
     * The limit means the list holds at most one element: the user's newest record.
     */
    fun latestList(userId: Long): List<MeasuredData> =
        measuredDataDao.queryBuilder()
            .where(
                Properties.UserId.eq(userId)
            ).orderDesc(Properties.TimeStamp)
            .limit(1)
            .build()
            .list() ?: emptyList()

    /**
     * The raw condition text adds group by INTERNAL_MODEL and an order clause. Each model
     * therefore yields one row, and the map links that row's internal model to its scale name.
     * When two rows share a key, the later one overwrites the earlier.
     */
    fun mapLatestByModel(userId: Long): Map<String, String> {
        val models = HashMap<String, String>()
        val data = measuredDataDao.queryBuilder()
            .where(
                WhereCondition.StringCondition(
                    "USER_ID=$userId group by  (INTERNAL_MODEL)order by (TIME_STAMP)DESC"
                )
            )
            .build()
            .list()
        data?.forEach {
            models[it.internalModel] = it.scaleName
        } ?: return emptyMap()
        return models
    }

    fun getSyncTimes(userId: Long): Pair<Long?, Long?> {
        val lastAt = PreferenceStore.getLong("key_sp_last_syn_time_", 0L, userId)
        val previousAt = PreferenceStore.getLong("key_sp_previous_time_", 0L, userId)
        // A stored value of 0 becomes null, so the request builders leave that parameter out.
        return lastAt.takeIf { it != 0L } to previousAt.takeIf { it != 0L }
    }

    // 保存同步結果
    fun saveSyncResult(userId: Long, result: MeasuredDataListResult) {
        // lastSyncAt is always stored. The previous time changes only when the reply carried new
        // measurements.
        PreferenceStore.putLong("key_sp_last_syn_time_", result.lastSyncAt, userId, 1)
        if (result.measuredDataList.isNotEmpty()) {
            // When syncFlag is 0, one is subtracted before storing. For example, a previousAt of
            // 1000 is saved as 999.
            val pre = if (result.syncFlag == 0) result.previousAt - 1 else result.previousAt
            PreferenceStore.putLong("key_sp_previous_time_", pre, userId, 1)
        }
    }

    // ——— 网络请求 ———

    fun fetchInvalidData(): Observable<UnKnownResult> {
        // The GET request runs inside create, so it runs on each subscription and on whatever
        // thread wrapObservable arranges.
        return wrapObservable(Observable.create<UnKnownResult> { subscriber ->
            val params = RequestParams()
            val response = apiClient.get(invalidDataUrl(), params)
            val result = NetworkInterceptor.fromJson(response, UnKnownResult::class.java)
            subscriber?.apply {
                onNext(result)
                onCompleted()
            }
        })
    }

    fun syncData(userId: Long): Observable<MeasuredDataListResult> {
        // The sync times are read when syncData is called, not when the Observable is subscribed.
        // A later saveSyncResult does not change a request that has already been built.
        val (lastAt, previousAt) = getSyncTimes(userId)
        return wrapObservable(
            Observable.create<MeasuredDataListResult> { subscriber ->
                val params = RequestParams().apply {
                    putLong("user_id", userId)
                    if (null != previousAt) {
                        putLong("previous_created_at", previousAt)
                    }
                    if (null != lastAt) {
                        putLong("last_at", lastAt)
                    }
                }
                val response = apiClient.get(listUrl(), params)
                val result = NetworkInterceptor.fromJson(response, MeasuredDataListResult::class.java)
                subscriber?.apply {
                    onNext(result)
                    onCompleted()
                }
            }.doOnNext(SyncDataListener(userId))
        )
    }

    // 同步回調
    private class SyncDataListener(private val userId: Long) : Action1<MeasuredDataListResult> {
        /**
         * Only a reply with resultCode 20000 is applied. The sync times are saved first, then new
         * rows are inserted, then updated rows are upserted, and finally rows whose server ids
         * appear in deletedIds are removed.
         */
        override fun call(result: MeasuredDataListResult) {
            if (result.resultCode != 20000) return
            saveSyncResult(userId, result)
            result.measuredDataList.forEach { insertNormalized(it) }
            result.updatedDataList.forEach { upsertNormalized(it) }
            if (result.deletedIds.isNotEmpty()) {
                // This deletes rows without detaching them, so entity objects already held by the
                // session are not told that their rows were removed.
                measuredDataDao.queryBuilder()
                    .where(Properties.ServerId.`in`(result.deletedIds))
                    .buildDelete()
                    .executeDeleteWithoutDetachingEntities()
            }
        }
    }

    // 单条數據標準化並插入
    private fun insertNormalized(data: MeasuredData) {
        // The passed object is changed before the duplicate check. A timeStamp below the threshold
        // is multiplied by 1000, so 1000000 becomes 1000000000. A bmr below 400 is multiplied by
        // 10, so 150 becomes 1500.
        if (data.timeStamp < 50000000000L)data.timeStamp=data.timeStamp*1000
        if (data.bmr < 400f)data.bmr=data.bmr*10
        val exists =measuredDataDao.queryBuilder()
            .where(Properties.ServerId.eq(data.serverId))
            .buildCount()
            .count()
        // A row that already exists with the same server id is left untouched, so repeated syncs
        // do not insert duplicates.
        if (exists > 0) return

        measuredDataDao.insert(data)
    }

    // 单条數據標準化並更新，本地不存在時插入
    private fun upsertNormalized(data: MeasuredData) {
        val existing = measuredDataDao.queryBuilder()
            .where(Properties.ServerId.eq(data.serverId))
            .limit(1)
            .unique()
        if (existing == null) {
            // A row that is not present locally is treated as new, and insertNormalized applies
            // the same scaling and duplicate check to it.
            insertNormalized(data)
            return
        }
        if (data.timeStamp < 50000000000L) data.timeStamp = data.timeStamp * 1000
        if (data.bmr < 400f) data.bmr = data.bmr * 10
        // Copying the local primary key makes update overwrite the existing row instead of missing
        // it.
        data.id = existing.id
        measuredDataDao.update(data)
    }

    fun uploadMeasurements(
        userId: Long,
        mdList: List<MeasuredDataModel>,
    ): Observable<MeasuredDataListResult> {
        // The models are converted to maps, then to JSON using DateUtils.datePattern, when the
        // method is called. The rows to stamp are also converted at that point.
        val dataList = mdList.map { entityConverter.toMap(it) }

        val gson = GsonBuilder().setDateFormat(DateUtils.datePattern).create()
        val measuredDataJson = gson.toJson(dataList)

        val (lastAt, previousAt) = getSyncTimes(userId)
        val measuredDatas = mdList.map { it.toMeasuredData() }
        return wrapObservable(
            Observable.create<MeasuredDataListResult> { subscriber ->
                val params = RequestParams().apply {
                    putString("measurements", measuredDataJson)
                    putLong("user_id", userId)
                    // Only last_at is sent here. previousAt is read but not added to the
                    // parameters.
                    lastAt?.let { putLong("last_at", it) }
                }
                val response = apiClient.post2(synchronizeUrl(), params)
                val result = NetworkInterceptor.fromJson(response, MeasuredDataListResult::class.java)
                subscriber?.apply {
                    onNext(result)
                    onCompleted()
                }
            }.doOnNext { result -> updateServerIds(measuredDatas, result) }
                .doOnNext(SyncDataListener(userId))
        )
    }

    private fun updateServerIds(measuredDatas: List<MeasuredData>, result: MeasuredDataListResult?) {
        for ((index, item) in measuredDatas.withIndex()) {
            // Ids are paired by position: the i-th entry of result.dataList belongs to the i-th
            // sent record. The list therefore needs at least as many entries as were sent.
            item.serverId = result!!.dataList[index].serverId
        }
        // Only the first record is checked. If its id is 0, all records are inserted. If it has an
        // id but its server id is still 0, nothing is written. Otherwise all records are updated
        // with their new server ids.
        if (measuredDatas[0].id == 0L) {
            Logger.logDebug("hdr", "插入数据", measuredDatas.map { "${it.id} ${it.serverId} ${it.description}" })
            measuredDataDao.insertInTx(measuredDatas)
        } else if (measuredDatas.get(0).serverId == 0L) {
            Logger.logDebug("hdr", "serverId 等于 0 不更新", measuredDatas.map { "${it.id} ${it.serverId} ${it.description}" })
        } else {
            Logger.logDebug("hdr", "更新数据的serverId", measuredDatas.map { "${it.id} ${it.serverId} ${it.description}" })
            measuredDataDao.updateInTx(measuredDatas)
        }
    }

    fun uploadMeasuredData(context: Context, userId: Long, mdList: List<MeasuredDataModel>) {

        // Despite the method's name, no network call is made here. The models are written to the
        // table, and the user id is emitted once the write succeeds.
        val observable = Observable.create<Long> { emitter ->
            insertMeasuredData(mdList, userId, emitter)
        }

        SchedulerTransformer.applySchedulers(observable).subscribe(
            object : DefaultSubscriber<Long?>() {

                override fun onNext(userId: Long?) {

                    // This onNext parameter shadows the outer userId. It receives the value
                    // emitted by insertMeasuredData and marks that user as uploaded through the
                    // helper.
                    userId?.let { UploadStatusHelper.markUploaded(context, it) }
                }

                override fun onError(e: Throwable) {
                    Logger.logFitbit("uploadMeasuredData:$e")
                }
            }
        )
    }

    private fun insertMeasuredData(
        mdList: List<MeasuredDataModel>,
        userId: Long,
        emitter: Subscriber<in Long>,
    ) {
        val measuredDataList = mdList.map { entityConverter.toData(it) }
        // insertOrReplace overwrites any row with the same primary key, inside one transaction.
        measuredDataDao.insertOrReplaceInTx(measuredDataList)
        emitter.onNext(userId)
        emitter.onCompleted()
    }

    fun uploadSingle(context: Context, md: MeasuredDataModel) {
        uploadMeasuredData(context, md.userId, listOf(md))
    }

    fun getOfflineData(): List<MeasuredDataModel> =
        offlineDataQuery.list().map { entityConverter.toModel(it)!! }

    fun deleteMeasurements(mdList: List<MeasuredDataModel>): Observable<Int> {
        // Records with server id 0 were never uploaded, so they are left out of the server
        // request.
        val serverIds = mdList.filter { it.serverId != 0L }
            .map { it.serverId }
        //离线时只删除本地数据
        return if (FeatureFlags.isEnabled()== true && !settings.isConnected) {
            Observable
                .just(20000)
                .doOnNext{
                    deleteByIds(mdList,it)
                }
        } else {
            wrapObservable(
                Observable
                    .create<Int> { subscriber: Subscriber<in Int>? ->
                        val params =
                            RequestParams().apply { putString("ids", serverIds.joinToString(",")) }
                        val responseStr = apiClient.put(deleteHistoriesUrl(), params)
                        val response = NetworkInterceptor.fromJson(
                            responseStr,
                            ApiResult::class.java
                        )
                        subscriber?.onNext(response.statusCode)
                        subscriber?.onCompleted()
                    }
                    .doOnNext {
                        deleteByIdsRetry(mdList,it)
                    }
            )
        }
    }

    /**
     * Deletes rows whose primary key matches a model's localIdValue. The status code passed in is
     * not consulted.
     */
    private fun deleteByIds(mdList: List<MeasuredDataModel>, it: Int) {
        val localIds = mdList.map { it.localIdValue }
        measuredDataDao.queryBuilder()
            .where(Properties.Id.`in`(localIds))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()
    }

    private fun deleteByIdsRetry(mdList: List<MeasuredDataModel>, it: Int) {
        val localIds = mdList.map { it.localIdValue }
        measuredDataDao.queryBuilder()
            .where(Properties.Id.`in`(localIds))
            .buildDelete()
            .executeDeleteWithoutDetachingEntities()
    }

    /**
     * The ids string is forwarded exactly as given, and the reply's status code is emitted.
     */
    fun deleteRemoteByIds(ids: String): Observable<Int> {
        return wrapObservable(
            Observable
                .create<Int> { subscriber ->
                    val params =
                        RequestParams().apply { putString("ids", ids) }
                    val responseStr = apiClient.put(deleteInvalidDataUrl, params)
                    val delete = NetworkInterceptor.fromJson(
                        responseStr,
                        ApiResult::class.java
                    )
                    subscriber?.onNext(delete.statusCode)
                    subscriber?.onCompleted()
                }
        )
    }

    /**
     * Asks the server to assign the given ids to userId, then emits the reply's status code.
     * Nothing in the local table changes.
     */
    fun assignUserIds(ids: String, userId: Long): Observable<Int> {
        return wrapObservable(
            Observable.create<Int> { subscriber ->
                val params = RequestParams().apply {
                    putString("ids", ids); putLong("assign_user_id", userId)
                }
                val response = apiClient.post2(assignInvalidDataUrl(), params)
                val result = NetworkInterceptor.fromJson(
                    response,
                    ApiResult::class.java
                )
                subscriber?.onNext(result.statusCode)
                subscriber?.onCompleted()
            }
        )
    }

    /**
     * whereOr is ANDed with the user condition. The result holds the user's rows whose upload flag
     * is null or is anything other than 1, newest first.
     */
    fun unsyncedByUser(userId: Long): List<MeasuredData> =
        measuredDataDao.queryBuilder()
            .where(Properties.UserId.eq(userId))
            .whereOr(Properties.IsUploadSyvoZa.isNull(), Properties.IsUploadSyvoZa.notEq(1))
            .orderDesc(Properties.TimeStamp)
            .list() ?: emptyList()

    /**
     * Each record is matched on its own, so for a large list this runs one query and one
     * transaction per record.
     */
    fun saveAll(list: List<MeasuredData>) =
        list.forEach { insertOrUpdateByTimeStamp(it) }

    private fun insertOrUpdateByTimeStamp(measuredData: MeasuredData) {
        // A match on the same timestamp and user counts as the same record. unique() throws if
        // more than one row matches.
        val exist = measuredDataDao.queryBuilder()
            .where(Properties.TimeStamp.eq(measuredData.timeStamp))
            .where(Properties.UserId.eq(measuredData.userId))
            .unique()
        if (exist != null) {
            // Reusing the existing primary key makes insertOrReplace overwrite that row instead of
            // adding a second one.
            measuredData.id = exist.id
        }
        measuredDataDao.insertOrReplaceInTx(measuredData)
    }
}
