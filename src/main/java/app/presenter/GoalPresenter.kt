/*
 * Builds a wrist goal that holds only the step count and logs it, then sends it to the wrist as
 * command 2007 through the host activity.
 */
package app.presenter

import app.ble2.Presenter
import app.camera.WristCommands
import app.ble3.Logger
import app.wrist.callback.WristCallback
import com.dravanex.wrist.model.WristGoal

class GoalPresenter(
    view: WristCallback
) : Presenter<WristCallback>(view) {

    fun saveGoal(
        time: Long,
        weight: Float,
        height: Float,
        gender: Int,
        stepCount: Float,
        sleepGoal: Float
    ) {
        // goal setting
        val wristGoal = WristGoal()
        // toInt truncates the fraction, so 8000.9 steps becomes 8000.
        wristGoal.setSportGoal(stepCount.toInt())
        Logger.logDebug("setSetGoal", wristGoal.toString())
        WristCommands.sendWristData(view.requireHostActivity(), 2007, wristGoal)
    }
}
