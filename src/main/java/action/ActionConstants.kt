package action

/**
 * Local broadcast actions about the current user.
 */
object ActionConstants {

    /** Another family member became the current user (the measure screen reloads for them). */
    @JvmStatic
    fun getActionUserChanged(): String = "action_change_user"

    /** The current user's profile (height, birthday, gender...) was edited. */
    @JvmStatic
    fun getActionUserUpdated(): String = "action_user_update"
}
