/*
 * Builds user-related request parameters and hands them to a ConnectionChecker, wrapping each call
 * with the inherited execute. Stored profile fields come from PreferenceStore. Passwords are
 * encrypted with PasswordEncryptor and always sent with secure_flag set to 1. Responses that
 * represent a user are turned into UserModel by UserMapper.
 */
package app.user

import prefs.PreferenceStore
import app.ble3.Logger
import app.network.RequestParams
import app.user.mapper.UserMapper
import com.google.gson.JsonObject
import com.calnoto.foreign.user.model.UserModel
import base.BaseRepository
import app.crypto.PasswordEncryptor
import rx.Observable
import connection.ConnectionChecker
import retrieve.RetrieveData

class UserService : BaseRepository() {

    private val userModelMapper = UserMapper()

    /**
     * Every add, retrieve, edit, query, password and registration call in this class goes through
     * this object.
     */
    private val userRepository = ConnectionChecker()

    fun addUser(name: String): Observable<*> =
            execute(userRepository.doAdd(name))

    /**
     * Type 0 sends only the datas entries. Any other type adds email and account_name from
     * preferences, and type 3 also adds gender, birthday, height and weight. Missing preferences
     * are sent as "". For example, type 3 with one entry ("nickname", "A") builds seven
     * parameters.
     */
    fun retrieveUser(type: Int, datas: List<RetrieveData>): Observable<JsonObject> {
            val p = RequestParams()
            when (type) {
                0 -> {}
                else -> {
                    p.putString("email",
                            PreferenceStore.DefaultPreferences.getString("key_user_email", ""))
                    p.putString("account_name",
                            PreferenceStore.DefaultPreferences.getString("key_user_name", ""))
                    if (type == 3) {
                        p.putString("gender",
                                PreferenceStore.DefaultPreferences.getString("KEY_USER_GENDER", ""))
                        p.putString("birthday",
                                PreferenceStore.DefaultPreferences.getString("KEY_USER_BIRTHDAY", ""))
                        p.putString("height",
                                PreferenceStore.DefaultPreferences.getString("KEY_USER_HEIGHT", ""))
                        p.putString("weight",
                                PreferenceStore.DefaultPreferences.getString("KEY_USER_WEIGHT", ""))
                    }
                }
            }
            // Entries are added after the preference fields. A column named "password" is
            // encrypted rather than copied.
            datas.forEach {
                if ("password" == it.column) {
                    val value = PasswordEncryptor.encrypt(it.value)
                    p.putString("password", value)
                    // The !! throws NullPointerException if encrypt returns null. Only the length
                    // is logged, never the value.
                    Logger.logError("HYR", "UserInfoCaseAfterencrypt length= " + value!!.length)
                    p.putInt("secure_flag", 1)
                } else {
                    p.putString(it.column, it.value)
                }
            }
        return execute(userRepository.doRetrieve(p))
    }


    /**
     * The model is turned into request parameters together with its nameType, and the returned
     * user is mapped back into a UserModel.
     */
    fun editUser(userModel: UserModel): Observable<UserModel> =
            execute(userRepository.editorUser(
                    userModelMapper.toRequestParams(userModel), userModel.nameType)
                    .map { user -> userModelMapper.transform(user) })


    /**
     * The stored user with this id, or null when there is none.
     */
    fun getUser(userId: Long): UserModel? =
            userModelMapper.transform(userRepository.queryUser(userId))


    fun modifyPassword(oldPwd: String, newPwd: String): Observable<Boolean> {
        // Emits true when the response JsonObject is non-null.
        return execute(userRepository.modifyPwd(oldPwd, newPwd).map { jsonObject -> jsonObject != null })
    }

    /**
     * The password is encrypted the same way as in retrieveUser.
     */
    fun registerUser(userModel: UserModel, password: String): Observable<UserModel> {
        val data = userModelMapper.toRequestParams(userModel)
        val value = PasswordEncryptor.encrypt(password)
        data.putString("password", value)
        Logger.logError("HYR", "afterencrypt length=" + value!!.length)
        data.putInt("secure_flag", 1)
        // getUser runs synchronously, before the request is executed. When a stored user with this
        // id exists, b_user_id is added so the request refers to that user.
        val existUser = getUser(userModel.userId)
        if (existUser != null)
            data.putLong("b_user_id", userModel.userId)

        return execute(userRepository.registerRequest(data)
                .map { user -> userModelMapper.transform(user) })
    }


    /**
     * All values are passed through unchanged, and the returned user is mapped into a UserModel.
     */
    fun setGoalWeight(userId:Long,weight:Float,waistline:Float,
                      waistline_enabled:Int,cultivation_goal_done:Float):Observable<UserModel>{
        return execute(userRepository.setGoalWeight(userId,weight,waistline,waistline_enabled,cultivation_goal_done).map { user -> userModelMapper.transform(user) })
    }
}
