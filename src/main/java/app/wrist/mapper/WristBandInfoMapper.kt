package app.wrist.mapper

import app.wrist.model.WristBandInfoModel
import com.dravanex.wrist.model.WristInfo
import wrist.WristBandInfo

/**
 * Converts between the stored wristband info row (WristBandInfo) and what the band reports
 * (WristInfo) or what the screens read (WristBandInfoModel).
 */
object WristBandInfoMapper {

    /**
     * The screens' view of a stored row, or null when there is no row. Unset columns read as 0.
     */
    fun toModel(entity: WristBandInfo?): WristBandInfoModel? {
        if (entity == null) {
            return null
        }
        return WristBandInfoModel(
            entity.b_version ?: 0,
            entity.firmwareVersion ?: 0,
            entity.batteryInfo ?: 0,
            entity.updateTime ?: 0L
        )
    }

    /**
     * A new row (no id yet) for userId from the band's device info: the Bluetooth version goes to
     * the version column, the band's type to code. The caller sets updateTime.
     */
    fun toEntity(userId: Long, info: WristInfo): WristBandInfo {
        val entity = WristBandInfo()
        entity.b_user_id = userId
        entity.b_version = info.bleVersion
        entity.firmwareVersion = info.firmwareVersion
        entity.batteryInfo = info.batteryInfo
        entity.companyCode = info.companyCode
        entity.code = info.wristType
        return entity
    }
}
