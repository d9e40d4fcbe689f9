/*
 * Turns command-state broadcasts into calls on one listener. Both setListener overloads write the
 * same field, so the last call wins, and a Listener is wrapped in an adapter. onReceive drops
 * other actions, then reports by state type.
 */
package app.wrist

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

class CmdStateReceiver : BroadcastReceiver() {
    private var listener: CmdStateListener? = null

    /**
     * Replaces any listener set through either overload.
     */
    fun setListener(listener: CmdStateListener?) {
        this.listener = listener
    }

    /** Takes a [Listener]: its onCmdResult gets the successes and onCmdFailed the failures. */
    fun setListener(listener: Listener?) {
        // Passing null clears the listener, leaving later broadcasts unreported.
        this.listener = listener?.let {
            object : CmdStateListener {
                override fun onCommandSucceeded(cmdType: Int, intent: Intent?) = it.onCmdResult(cmdType, intent)
                override fun onCommandFailed(cmdType: Int) = it.onCmdFailed(cmdType)
            }
        }
    }

    /**
     * Type 2 reports both outcomes and passes the intent on success. Type 1 reports only failures.
     * Any other type, including the default 0 when the extra is missing, does nothing. A missing
     * success flag counts as a failure.
     */
    override fun onReceive(context: Context?, intent: Intent?) {
        intent?.let {
            if (it.action != "action_cmd_state") return@let
            val success = it.getBooleanExtra("extra_cmd_state_issuc", false)
            val type = it.getIntExtra("extra_cmd_state_type", 0)
            val cmdType = it.getIntExtra("extra_wrist_cmd_type", 0)
            when (type) {
                2 -> if (success) listener?.onCommandSucceeded(cmdType, it)
                else listener?.onCommandFailed(cmdType)
                1 -> if (!success) listener?.onCommandFailed(cmdType)
            }
        }
    }

    interface CmdStateListener {
        fun onCommandSucceeded(cmdType: Int, intent: Intent?)
        fun onCommandFailed(cmdType: Int)
    }

    /** The same reports under the names the setting screen uses. */
    interface Listener {
        fun onCmdResult(cmd: Int, intent: Intent?)
        fun onCmdFailed(cmd: Int)
    }
}
