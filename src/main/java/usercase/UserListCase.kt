package usercase

import app.user.mapper.UserMapper
import com.calnoto.foreign.user.model.UserModel
import config.FamilyConfig
import connection.ConnectionChecker

/**
 * The stored users that scale measurements can be given to. Reads the database on the calling
 * thread.
 */
class UserListCase {

    private val store = ConnectionChecker()

    private val mapper = UserMapper()

    /**
     * The stored users with these ids, in the order of the ids; ids with no stored user are left
     * out.
     */
    fun getUsersByIds(ids: List<Long>): List<UserModel> =
        ids.mapNotNull { id -> store.getUser(id)?.let { mapper.toModel(it) } }

    /**
     * The family's users, the master user first, without the babies (category_type other than 0),
     * whom a body-fat scale does not measure.
     */
    val familyListWithoutBaby: List<UserModel>
        get() = mapper.toModels(
            store.getUsers(FamilyConfig.isLocalFamilyEnabled())
                .filter { it.categoryType == null || it.categoryType == 0 }
        )
}
