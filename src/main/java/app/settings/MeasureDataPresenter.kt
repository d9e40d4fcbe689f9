package app.settings

import app.base3.LoadingSubscriber
import app.devicesync2.MeasuredDataRepository
import app.measure.DeviceMeasureBatch
import app.measure.mapper.MeasuredDataMapper
import app.model.ContentView
import app.user.UserService
import app.user2.UserSession
import ble.BleCase
import com.calnoto.foreign.user.model.UserModel

/**
 * The goal screen's data: shows the user's latest measurement (whose weight the goal bar places
 * against the weight range), and saves the weight and body-fat goals at the server.
 */
class MeasureDataPresenter {

    lateinit var view: ContentView

    private val userService = UserService()
    private val bleCase by lazy { BleCase() }
    private val mapper = MeasuredDataMapper()

    /**
     * Shows the latest measurement of this user with its scale's indicators; a user with no
     * measurement shows nothing.
     */
    fun openMeasureDetail(userId: Long) {
        val latest = MeasuredDataRepository.latestList(userId).firstOrNull() ?: return
        val model = mapper.toModel(latest) ?: return
        bleCase.fetchDeviceInfo(model.scaleName, model.internalModel, false)
            .subscribe { info -> view.showDetail(DeviceMeasureBatch(model, info, view.context)) }
    }

    /**
     * Sends the goals (weight goal in kg, the weight it starts from, the unit it was set in and
     * the body-fat goal in percent); the user the server answers becomes the session's user, and
     * the view is told through showLoading.
     */
    fun saveUserInfo(userId: Long, weightGoal: Float, currentWeight: Float, unitType: Int, bodyfatGoal: Float) {
        userService.setGoalWeight(userId, weightGoal, currentWeight, unitType, bodyfatGoal)
            .subscribe(object : LoadingSubscriber<UserModel>(view) {
                override fun onNext(t: UserModel) {
                    super.onNext(t)
                    UserSession.updateUser(t)
                    view.showLoading()
                }
            })
    }
}
