/*
 * Answers chart queries on the MEASURED_DATA table: each call builds one raw SQL statement and
 * maps the returned records to MeasuredDataModel objects. The three query helpers only choose
 * which filters queryMeasuredData applies: a body fat range, a positive water value, and a
 * plausible heart rate and heart index. The time and day-part options arrive as localized label
 * strings and are compared against resources. A week or month label reduces the results to one row
 * per local day, and a morning or afternoon label keeps one half of the local day. The remaining
 * members check whether a user has data and start a device info sync for the logged-in user.
 */
package measure.export

import app.ble2.Presenter
import app.devicesync2.DeviceInfoSync
import app.devicesync2.MeasuredDataRepository
import app.measure.mapper.MeasuredDataMapper
import app.user2.UserSession
import com.calnoto.foreign.domain.measure.dao.MeasuredDataDao
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.dravanex.calnoto.R

class MeasuredDataQueryPresenter constructor(view: MeasuredDataQueryView) : Presenter<MeasuredDataQueryView>(view) {

    /**
     * Used in queryMeasuredData to turn the raw query records into models.
     */
    private val repository = MeasuredDataMapper()

    /**
     * The body fat range applies, water is not checked and heart data is not required.
     */
    fun queryValidMeasuredData(userId: Long, timeLimit: String, dayPartLimit: String): List<MeasuredDataModel> {
        return queryMeasuredData(userId, timeLimit, dayPartLimit, false, false, true)
    }

    /**
     * Requires heart data and keeps both the body fat range and the positive-water check.
     */
    fun queryHeartRateData(userId: Long, timeLimit: String, dayPartLimit: String): List<MeasuredDataModel> {
        return queryMeasuredData(userId, timeLimit, dayPartLimit, false, true, false)
    }

    /**
     * Drops both the body fat check and the water check.
     */
    fun queryWithoutBodyFatLimit(userId: Long, timeLimit: String, dayPartLimit: String): List<MeasuredDataModel> {
        return queryMeasuredData(userId, timeLimit, dayPartLimit, true, false, true)
    }

    fun queryMeasuredData(
            userId: Long,
            timeLimit: String,
            dayPartLimit: String,
            ignoreBodyFatLimit: Boolean = false,
            requireHeartRate: Boolean = false,
            ignoreWaterLimit: Boolean = false
    ): List<MeasuredDataModel> {

        // The local offset in hours, added to the UTC millisecond timestamps so that day
        // boundaries and day halves fall at local midnight and local noon.
        val tzHours = DateUtils.getTimeZoneHours()

        val weight = MeasuredDataDao.Properties.Weight.columnName
        val bmi = MeasuredDataDao.Properties.Bmi.columnName
        val bodyFat = MeasuredDataDao.Properties.Bodyfat.columnName
        val water = MeasuredDataDao.Properties.Water.columnName
        val muscle = MeasuredDataDao.Properties.Muscle.columnName
        val bmr = MeasuredDataDao.Properties.Bmr.columnName
        val ffm = MeasuredDataDao.Properties.Ffm.columnName
        val subFat = MeasuredDataDao.Properties.Subfat.columnName
        val visFat = MeasuredDataDao.Properties.Visfat.columnName
        val sinew = MeasuredDataDao.Properties.SkeletalMuscle.columnName
        val bone = MeasuredDataDao.Properties.Bone.columnName
        val protein = MeasuredDataDao.Properties.Protein.columnName
        val bodyAge = MeasuredDataDao.Properties.Bodyage.columnName
        val timeStamp = MeasuredDataDao.Properties.TimeStamp.columnName
        val heartRate = MeasuredDataDao.Properties.HeartRate.columnName
        val heartIndex = MeasuredDataDao.Properties.HeartIndex.columnName
        val dataType = MeasuredDataDao.Properties.DataType.columnName
        val scaleName = MeasuredDataDao.Properties.ScaleName.columnName
        val modelName = MeasuredDataDao.Properties.InternalModel.columnName

        val sqlBuild = StringBuilder()
        // The timestamp is divided by 1000 for unixepoch and comes back as SQLite datetime text in
        // local time.
        sqlBuild.append(" select ")
                .append(weight).append(",")
                .append(bmi).append(",")
                .append(bodyFat).append(",")
                .append(water).append(",")
                .append(muscle).append(",")
                .append(bmr).append(",")
                .append(ffm).append(",")
                .append(subFat).append(",")
                .append(visFat).append(",")
                .append(sinew).append(",")
                .append(bone).append(",")
                .append(protein).append(",")
                .append(bodyAge).append(",")
                .append(" datetime(").append(timeStamp).append(" /1000 ,'unixepoch','localtime')").append(",")
                .append(heartRate).append(",")
                .append(heartIndex).append(",")
                .append(dataType).append(",")
                .append(scaleName).append(",")
                .append(modelName)

        // timeLimit and dayPartLimit must equal these localized strings exactly; any other text
        // adds no grouping and no day-part filter.
        val weekLabel = view.ctx.resources.getString(R.string.ChartViewController_week)
        val monthLabel = view.ctx.resources.getString(R.string.ChartViewController_month)
        val morningLabel = view.ctx.resources.getString(R.string.ChartViewController_am)
        val afternoonLabel = view.ctx.resources.getString(R.string.ChartViewController_pm)

        // In SQLite, when max() is the only aggregate, the other selected columns come from the
        // row that holds that maximum, so each grouped day returns its latest measurement.
        if (timeLimit == weekLabel || timeLimit == monthLabel) {
            sqlBuild.append(",")
                    .append(" max (")
                    .append(timeStamp)
                    .append(")")
        }

        sqlBuild.append(" from ")
                .append("MEASURED_DATA")
                .append(" where ")
                .append(MeasuredDataDao.Properties.UserId.columnName).append(" = ").append(userId)

        // Body fat must lie strictly between 5 and 75; rows at exactly 5 or 75 are excluded.
        if (!ignoreBodyFatLimit) {
            sqlBuild.append(" and ").append(bodyFat).append(" > 5")
                    .append(" and ").append(bodyFat).append(" < 75")
        }

        if (!ignoreWaterLimit) {
            sqlBuild.append(" and ").append(water).append(" > 0")
        }

        // Heart rate must lie strictly between 0 and 200, and heart index strictly between 0 and
        // 6.0.
        if (requireHeartRate) {
            sqlBuild.append(" and ").append(heartRate).append(" > 0")
                    .append(" and ").append(heartRate).append(" < 200")
                    .append(" and ").append(heartIndex).append(" > 0")
                    .append(" and ").append(heartIndex).append(" < 6.0")
        }

        // the timestamp is shifted to local time before the day is split into halves
        if (dayPartLimit == morningLabel) {
            // Example: with tzHours 8, a stamp at 20:00 UTC shifts to 28:00, and 28h mod 24h is
            // 4h, so it counts as morning. Exactly noon local time also counts as morning because
            // the test uses <=.
            sqlBuild.append(" and (").append(timeStamp).append("+")
                    .append("(").append(tzHours).append(" * 1000 * 60 * 60))")
                    .append("%(1000*60*60*24) <= (1000*60*60*12)")
        } else if (dayPartLimit == afternoonLabel) {
            sqlBuild.append(" and (").append(timeStamp).append("+")
                    .append("(").append(tzHours).append(" * 1000 * 60 * 60))")
                    .append("%(1000*60*60*24) > (1000*60*60*12)")
        }

        // Dividing the offset-shifted milliseconds by the length of one day gives the local day
        // used as the group key.
        if (timeLimit == weekLabel || timeLimit == monthLabel) {
            sqlBuild.append(" group by ")
                    .append(" (").append(timeStamp).append("+")
                    .append("(").append(tzHours).append(" * 1000 * 60 * 60))")
                    .append(" / (1000*60*60*24)")
        }

        // Rows come back oldest first.
        sqlBuild.append(" order by  ").append(timeStamp).append(" asc ")

        val records = MeasuredDataRepository.queryRaw(sqlBuild.toString())

        // The userId is passed to the mapper along with the records.
        return repository.fromDataList(userId, records)
    }

    fun hasMeasuredData(userId: Long): Boolean {

        return MeasuredDataRepository.hasData(userId)
    }

    /**
     * Needs a logged-in user (the !! throws otherwise), then asks DeviceInfoSync to sync missing
     * device info for that user's id.
     */
    fun uploadUserData() {
        val user = UserSession.UserCenterHolder.getUser()!!
        DeviceInfoSync.instance.syncMissingDeviceInfo(user.userId)
    }

}
