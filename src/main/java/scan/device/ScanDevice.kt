package scan.device

import android.graphics.RectF
import com.calnoto.foreign.measure.model.DeviceInfoModel

/**
 * 功    能: 封装扫描到的蓝牙 广播数据
 */
class ScanDevice {
    var deviceInfo: DeviceInfoModel? = null
    var scaleType: Int = 0
    var scaleName: String = ""
    var alias: String? = null
    var internalModel: String = "0000"
    var needReadInternalModel: Boolean = false
    var hasBind: Boolean = false

    /** [hasBind], as the measure presenters name it. */
    var isHasBind: Boolean
        get() = hasBind
        @JvmName("setIsHasBind")
        set(value) {
            hasBind = value
        }
    var rssi: Int = 0
    var mac: String = ""
    val rect = RectF()
    var statusCode: Int = 100//100 正常     130 特殊类型
    /**
     * A non-blank alias takes priority. Otherwise the device info name is used, and "Scale" when
     * there is no device info.
     */
    val showName: String
        get() = if (!alias.isNullOrBlank()) alias!! else deviceInfo?.showName ?: "Scale"

    val deviceType: Int
        get() = deviceInfo?.deviceType ?: 0

    /**
     * True only for statusCode 130. The default of 100 means normal.
     */
    val isSpecialType: Boolean
        get() = statusCode == 130

    /**
     * statusCode is not included in this text.
     */
    override fun toString(): String {
        return "ScanDevice(showName='$showName' mac='$mac', scaleType=$scaleType, scaleName='$scaleName', alias=$alias, internalModel='$internalModel', deviceInfo=$deviceInfo, needReadInternalModel=$needReadInternalModel, hasBind=$hasBind, rssi=$rssi, rect=$rect)"
    }

    /**
     * Same value as deviceType: 0 when deviceInfo is null.
     */
    val deviceTypeValue:Int
        get() {
            return deviceInfo?.deviceType ?: 0
        }


    val rectLeft: Float
        get() = rect.left

    /** Where the device is drawn: the left edge of its rect. */
    val x: Float
        get() = rect.left

    /** Where the device is drawn: the top edge of its rect. */
    val y: Float
        get() = rect.top

    val rectTop: Float
        get() = rect.top
}
