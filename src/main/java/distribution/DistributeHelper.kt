package distribution

import android.content.Context
import measure.MeasuredDataSync

/**
 * Runs after measurements were handed to a user on the server: brings that user's data down
 * (sync of the user's records), so the readings just assigned show in the user's history.
 */
object DistributeHelper {

    @JvmStatic
    fun distribute(context: Context, userId: Long) {
        MeasuredDataSync.init(context.applicationContext, userId)
    }
}
