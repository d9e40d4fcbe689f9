/*
 * Sends a named event to MobclickAgent with string key/value pairs, adding the logged-in user's id
 * under user_id when UserSession has a user model; a null context drops the event silently.
 */
package analytics

import android.content.Context
import com.umeng.analytics.MobclickAgent
import app.user2.UserSession

class Analytics {

    companion object {

        @JvmStatic
        fun logEvent(context: Context?, eventId: String, vararg args: Pair<String, String>) {
            context ?: return
            val data = HashMap<String, String>()
            if (args.isNotEmpty()) {
                // A repeated key keeps the value of its last pair.
                for (play in args) {
                    data[play.first] = play.second
                }

            }
            UserSession.userModel?.let { m ->
                data["user_id"] = m.userId.toString()

                MobclickAgent.onEvent(context, eventId, data)
            }?: MobclickAgent.onEvent(context, eventId, data)
        }

        /** The same as logEvent, without parameters. */
        @JvmStatic
        fun track(context: Context?, eventId: String) {
            logEvent(context, eventId)
        }
    }
}
