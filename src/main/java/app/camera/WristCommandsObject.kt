package app.camera

import android.content.Context
import android.os.Parcelable

/**
 * The band commands of WristCommands.kt as plain calls with the context first, the way the
 * screens, presenters and receivers (Kotlin and Java) call them: `WristCommands.setWristState(ctx,
 * 1001)`. Each one forwards to the extension function of the same name.
 */
object WristCommands {

    @JvmStatic
    fun connectWrist(context: Context, mac: String) = context.connectWrist(mac)

    @JvmStatic
    fun disconnectWrist(context: Context, mac: String) = context.disconnectWrist(mac)

    /** Disconnects without a MAC: the extension does not pass the device on, only the service acts. */
    @JvmStatic
    fun disconnectWrist(context: Context) = context.disconnectWrist("")

    @JvmStatic
    fun setWristMaxHeart(context: Context, cmdType: Int, maxHeart: Int) =
        context.setWristMaxHeart(cmdType, maxHeart)

    @JvmStatic
    fun setWristState(context: Context, state: Int) = context.setWristState(state)

    @JvmStatic
    fun <T : Parcelable> sendWristData(context: Context, cmdType: Int, t: T) =
        context.sendWristData(cmdType, t)

    @JvmStatic
    fun setWristEnabled(context: Context, cmdType: Int, enabled: Boolean) =
        context.setWristEnabled(cmdType, enabled)

    @JvmStatic
    fun stopWristService(context: Context) = context.stopWristService()
}
