/*
 * Stores and reads wristband info rows for users through a DAO fetched lazily on first use,
 * converting with WristBandInfoMapper in both directions. saveWristInfo empties the whole table
 * before inserting. Until another write, findByUserId and updateVersion then find a row only for
 * the user saved last.
 */
package app.wrist.repository

import app.wrist.mapper.WristBandInfoMapper
import app.wrist.model.WristBandInfoModel
import com.calnoto.foreign.domain.wrist.dao.WristBandInfoDao
import com.dravanex.wrist.model.WristInfo
import database.DbHelper
import java.util.Date

object WristBandInfoRepository {
    private val dao: WristBandInfoDao by lazy {
        DbHelper.getDaoSession().wristBandInfoDao
    }

    /**
     * 根据用户ID查询手环信息
     */
    fun findByUserId(userId: Long): WristBandInfoModel? {
        // limit(1) caps the query at one row; when nothing matches, the null result goes to the
        // mapper unchanged.
        val entity = dao.queryBuilder()
            .where(WristBandInfoDao.Properties.B_user_id.eq(userId))
            .limit(1)
            .unique()
        return WristBandInfoMapper.toModel(entity)
    }

    /**
     * 清空后保存手环信息
     */
    fun saveWristInfo(userId: Long, info: WristInfo) {
        // This clears the rows of every user, not just userId, so the table then holds only the
        // row built below.
        dao.deleteAll()

        // Stamps the entity with the current time in epoch milliseconds before it is stored.
        val bandInfoDbBean = WristBandInfoMapper.toEntity(userId, info).apply {
            updateTime = Date().time
        }

        dao.insertOrReplace(bandInfoDbBean)
    }

    /**
     * 更新版本信息
     */
    fun updateVersion(userId: Long, curVersion: String) {
        // A user with no stored band row has nothing to update; toInt() throws on a non-numeric
        // version string.
        dao.queryBuilder().where(WristBandInfoDao.Properties.B_user_id.eq(userId))
            .limit(1)
            .unique()?.let {
                it.b_version = curVersion.toInt()
                dao.update(it)
            }
    }

}
