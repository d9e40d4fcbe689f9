package app.ble2

import android.content.Context
import android.content.Intent
import broadcast.LocalBroadcast

/**
 * @param V presenter通过V操作UI，而不是直接操作UI
 */
open class Presenter<V : Presenter.ViewContract>
constructor(val view: V) {

    open fun onCreate() {
    }

    open fun onPause() {

    }

    open fun onResume() {

    }

    open fun onDestroy() {

    }

    /** The screen is going away: the presenter ends its work, as in [onDestroy]. */
    open fun detach() {
        onDestroy()
    }

    /**
     * Looked up on each access through the view's host activity, so the view must be attached.
     */
    val localBroadcastManager: LocalBroadcast
        get() = LocalBroadcast.getInstance(view.requireHostActivity())


    interface ViewContract {

        fun requireHostActivity(): Context

        /** The host's context, as the presenters name it. */
        val ctx: Context
            get() = requireHostActivity()

        // Default launches from the host context; a non-activity context there needs its own
        // intent flags.
        fun startActivity4(intent: Intent) {
            requireHostActivity().startActivity(intent)
        }

        /**
         * Starts another screen from the host, as startActivity4; screens may start it their own
         * way.
         */
        fun startActivity2(intent: Intent) {
            requireHostActivity().startActivity(intent)
        }
    }

    interface ActivityViewContract : ViewContract


}
