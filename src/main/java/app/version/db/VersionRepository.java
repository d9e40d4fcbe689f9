/*
 * Keeps the app version in the version table through greenDAO and treats the row with the lowest
 * Id as the current one. Both reading and saving query that row. DbHelper.daoSession must be
 * initialised before this class is constructed.
 */
package app.version.db;

import app.version.AppVersion;
import com.calnoto.foreign.domain.version.dao.VersionInfoDao;
import database.DbHelper;
import de.greenrobot.dao.query.QueryBuilder;
import java.util.List;

public class VersionRepository {

	private VersionInfoDao versionDao;

	public VersionRepository() {
		versionDao = DbHelper.daoSession.getVersionInfoDao();
	}

	public String getLatestVersion() {
		QueryBuilder<AppVersion> qb = versionDao.queryBuilder();
		// Sorting ascending by Id makes the lowest-Id row the one read, even when several rows
		// exist.
		List<AppVersion> list = qb.orderAsc(VersionInfoDao.Properties.Id)
				.build().list();
		if (list != null && list.size() > 0) {
			AppVersion data = list.get(0);
			if (data != null) {
				return data.getVersion();
			}
		}
		// Returns null when the table is empty.
		return null;
	}

	public boolean saveVersion(String latestVersion) {
		QueryBuilder<AppVersion> qb = versionDao.queryBuilder();
		List<AppVersion> list = qb.orderAsc(VersionInfoDao.Properties.Id)
				.build().list();
		AppVersion model = null;
		if (list != null && list.size() > 0) {
			model = list.get(0);
		}
		// On an empty table a new row is made; otherwise the existing first row is overwritten.
		if (model == null) {
			model = new AppVersion();
		}
		model.setVersion(latestVersion);
		// insertOrReplace returns the row id, and -1 is treated as a failed save.
		long id = versionDao.insertOrReplace(model);

		return id != -1;
	}
}
