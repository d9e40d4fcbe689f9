package action

/**
 * Local broadcast actions of the measured-data sync (sent by measure.MeasuredDataSync with the
 * user's id under "key_user_id").
 */
object MeasureActions {

    /** Sent when syncing a user's measured data with the server failed. */
    @JvmStatic
    fun measuredDataUpdateErrorAction(): String = "action_measured_data_update_error"
}
