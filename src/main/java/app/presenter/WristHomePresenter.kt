/*
 * Assembles the wrist home screen and routes taps on it. showDashboard builds a list in a fixed
 * order (step summary, heart-rate card, sleep card, bracelet card) from the user's deduplicated
 * local records and band info. It tints each card icon with the given color and hands the list to
 * the view in one call. onItemClick and openBraceletActive do nothing for a logged-out user.
 * Otherwise onItemClick picks the target screen by comparing the tapped title with the same string
 * resources used for the card titles, so the two must stay in step.
 */
package app.presenter

import android.graphics.BitmapFactory
import app.ble2.Presenter
import app.devices.KingDeviceRepository
import app.wrist.callback.ResultListCallback
import app.wrist.model.HomeCardItem
import app.wrist.model.SummaryItem
import app.wrist.repository.WristBandInfoRepository
import app.wrist.repository.WristDataRepository
import com.calnoto.foreign.measure.view.view.ErosBindDeviceActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.wrist.bean.WristDataModel
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletActiveActivity
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletHeartActivity
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSettingActivity
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSleepActivity
import com.dravanex.calnoto.R
import prefs.PreferenceHelper
import app.user2.UserSession
import java.util.Date

class WristHomePresenter(view: ResultListCallback) : Presenter<ResultListCallback>(view) {

    /**
     * Used only to check whether a wrist device is bound when the bracelet card is tapped.
     */
    private val deviceManager = KingDeviceRepository()

    fun showDashboard(userId: Long?, color: Int) {
        // 创建数据对象并传递给View
        val resultList = ArrayList<Any?>()
        // Each icon is decoded from resources and recolored with color through
        // ImageUtils.replaceColorPixExceptWhite.
        val heartIcon = ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(
                view.requireHostActivity().resources,
                R.drawable.icon_bracelet_heart
            ), color
        )
        val sleepIcon = ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(
                view.requireHostActivity().resources,
                R.drawable.icon_bracelet_sleep
            ), color
        )
        val smartIcon = ImageUtils.replaceColorPixExceptWhite(
            BitmapFactory.decodeResource(
                view.requireHostActivity().resources,
                R.drawable.icon_bracelet_smart
            ), color
        )

        // --- 本地获取历史数据 ---
        val mHistoryDataList = WristDataRepository.findDeduplicatedByUserId(userId!!)



        if (!mHistoryDataList.isEmpty()) {
            // The summary and both cards take the first matching record in the order the
            // repository returns them.
            val rvData = mHistoryDataList.get(0)
            // The step goal is read from preferences under sp_key_goal_step and falls back to 5000
            // when unset.
            val targetLimit: Int = PreferenceHelper.getInstance()
                .getInt(
                    "sp_key_goal_step",
                    5000
                )
            resultList.add(
                SummaryItem(
                    rvData.walkStep.toString(),
                    targetLimit.toString(),
                    rvData.burnCalories.toString(),
                    rvData.distance.toString()
                )
            )
            // 心率,过滤掉心率为0的数据
            val heartDataList: ArrayList<WristDataModel> = ArrayList()
            // Records are filtered on averageHeartRate, but the card shows the currentHeartRate
            // and dayTimeStamp of the first remaining record.
            for (i in mHistoryDataList) {
                if (i.averageHeartRate != 0) {
                    heartDataList.add(i)
                }
            }
            // 设置心率
            if (heartDataList.isEmpty()) {
                // When no record has a nonzero average, the card gets time 0 and an empty value,
                // the same as when there is no history.
                resultList.add(
                    HomeCardItem(
                        heartIcon,
                        view.requireHostActivity().getString(R.string.heartRate), 0,
                        "", 0, false
                    )
                )
            } else {
                val chartData = heartDataList.get(0)
                resultList.add(
                    HomeCardItem(
                        heartIcon,
                        view.requireHostActivity().getString(R.string.heartRate),
                        chartData.dayTimeStamp, chartData.currentHeartRate.toString(), 0, false
                    )
                )
            }

            // 睡眠.过滤掉睡眠为0的数据
            val sleepDataList: ArrayList<WristDataModel> = ArrayList<WristDataModel>()
            for (i in mHistoryDataList) {
                if (i.sleepDuration != 0L) {
                    sleepDataList.add(i)
                }
            }
            if (sleepDataList.isEmpty()) {
                resultList.add(
                    HomeCardItem(
                        sleepIcon,
                        view.requireHostActivity().getString(R.string.sleep),
                        0, "", 0, false
                    )
                )
            } else {
                val sleepData = sleepDataList.get(0)
                // The sleep value is the sum of deep, light and conscious sleep times of the first
                // record with a nonzero sleepDuration, so 120 + 240 + 30 gives "390".
                resultList.add(
                    HomeCardItem(
                        sleepIcon,
                        view.requireHostActivity().getString(R.string.sleep),
                        sleepData.dayTimeStamp,
                        (sleepData.deepSleepTime + sleepData.lightSleepTime
                                + sleepData.consciousSleepTime).toString(), 0, false
                    )
                )
            }
        } else {
            // With no history every card still appears, with empty strings and time 0, so the list
            // always has four items in the same order.
            resultList.add(SummaryItem("", "", "", ""))

            resultList.add(
                HomeCardItem(
                    heartIcon,
                    view.requireHostActivity().getString(R.string.heartRate), 0,
                    "", 0, false
                )
            )

            resultList.add(
                HomeCardItem(
                    sleepIcon,
                    view.requireHostActivity().getString(R.string.sleep),
                    0, "", 0, false
                )
            )
        }


        // 获取手环信息
        val wristBandInfo = WristBandInfoRepository.findByUserId(userId)

        // The bracelet card is always added and stamped with the current time. It shows the band's
        // status, or 0 when no band info is stored, and is the only card whose final flag is true.
        resultList.add(
            HomeCardItem(
                smartIcon,
                view.requireHostActivity().getString(R.string.wisdom_bracelet),
                Date().time, "", wristBandInfo?.getStatus() ?: 0, true
            )
        )
        view.onResultList(resultList)
    }

    fun openBraceletActive() {
        // A logged-out user gets no screen and no feedback, because the call simply returns.
        if (!UserSession.isLoggedIn()) {
            return
        }
        view.requireHostActivity()
            .startActivity(
                ErosBraceletActiveActivity.newIntent(
                    view.requireHostActivity()
                )
            )
    }

    fun onItemClick(title: String?, isConnect: Boolean) {
        if (!UserSession.isLoggedIn()) {
            return
        }
        // A null title equals none of the strings, so the tap is ignored. Titles that match no
        // branch also do nothing.
        if (title.equals(view.requireHostActivity().getString(R.string.heartRate))) {
            view.requireHostActivity()
                .startActivity(
                    ErosBraceletHeartActivity.newIntent(
                        view.requireHostActivity()
                    )
                )
        } else if (title.equals(view.requireHostActivity().getString(R.string.sleep))) {
            view.requireHostActivity()
                .startActivity(
                    ErosBraceletSleepActivity.newIntent(
                        view.requireHostActivity()
                    )
                )
        } else if (title.equals(view.requireHostActivity().getString(R.string.wisdom_bracelet))) {
            // 智慧手环功能入口
            if (deviceManager.findWristDevice() == null) {
                // 若未绑定，跳转绑定界面
                view.requireHostActivity().startActivity(
                    ErosBindDeviceActivity.newIntent(
                        view.requireHostActivity()
                    )
                )
            } else {
                // A bound device opens the settings screen, which receives isConnect exactly as
                // the caller passed it.
                view.requireHostActivity().startActivity(
                    ErosBraceletSettingActivity.newIntent(
                        view.requireHostActivity(),
                        isConnect
                    )
                )
            }
        }
    }
}
