/*
 * Turns the stored upper heart-rate limit (default 150) into five zone rows, each with a colour, a
 * title, a range text and a description. Every time it builds them it also writes the zone lower
 * bounds back to preferences. onCreate, start and onHeartRateIntervalChanged all rebuild the rows
 * and push them to the view. saveHeartRateInterval stores a new limit and, when asked, turns the
 * custom interval on and sends the limit to the wrist.
 */
package app.presenter

import app.ble2.Presenter
import app.camera.WristCommands
import prefs.PreferenceHelper
import app.wrist.callback.ItemListCallback
import app.wrist.model.InfoItem
import com.dravanex.calnoto.R

class HeartRateZonePresenter(view: ItemListCallback) : Presenter<ItemListCallback>(view) {

    val spHelper: PreferenceHelper by lazy {
        PreferenceHelper.getInstance()
    }

    /**
     * Read once when the presenter is constructed. It is declared after spHelper, so the lazy
     * helper already exists here. The setter below changes only this field and writes nothing to
     * preferences.
     */
    private var heartRateIntervalEnabled = spHelper.getBoolean("key_define_heart_rate_interval", false)

    /**
     * Needs the host activity for its resources. Each call also commits five preference values, so
     * even a plain refresh writes to storage.
     */
    private fun buildHeartRateZones(): List<InfoItem> {
        val interval = spHelper.getInt(
            "key_define_heart_rate_interval_value",
            150
        )
        val listData = ArrayList<InfoItem>()

        val resources = view.requireHostActivity().resources

        val limit = interval
        // Each bound truncates. A limit of 150 gives 135, 120, 105, 90 and 75, so the ranges are
        // 135～150, 120～134, 105～119, 90～104 and 75～89, with each upper end one below the next
        // zone's start. A limit of 155 gives 139 for the 90% bound.
        val anaerobic = (limit * 0.9f).toInt()
        val aerobic = (limit * 0.8f).toInt()
        val burning = (limit * 0.7f).toInt()
        val warmUp = (limit * 0.6f).toInt()
        val experience = (limit * 0.5f).toInt()

        val item1 = InfoItem(
            resources.getColor(R.color.color_e72900), resources.getString(R.string.extremity),
            "${anaerobic}～$limit", resources.getString(R.string.extremity_sports)
        )

        val item2 = InfoItem(
            resources.getColor(R.color.color_f7931e), resources.getString(R.string.anaerobic),
            "${aerobic}～${anaerobic - 1}", resources.getString(R.string.anaerobic_sports)
        )

        val item3 = InfoItem(
            resources.getColor(R.color.color_f7d01d), resources.getString(R.string.aerobic),
            "${burning}～${aerobic - 1}", resources.getString(R.string.aerobic_sports)
        )

        val item4 = InfoItem(
            resources.getColor(R.color.color_00d953), resources.getString(R.string.burning),
            "${warmUp}～${burning - 1}", resources.getString(R.string.burning_sports)
        )

        val item5 = InfoItem(
            resources.getColor(R.color.color_5698ee), resources.getString(R.string.warmUp),
            "${experience}～${warmUp - 1}", resources.getString(R.string.warmUp_sports)
        )

        listData.add(item1)
        listData.add(item2)
        listData.add(item3)
        listData.add(item4)
        listData.add(item5)

        // The zone lower bounds are written through one editor and committed together.
        val editor = spHelper.edit()
        // Each key gets the lower bound of the zone one step higher than its name: the limit key
        // holds the 90% value, the anaerobic key the 80% value, and so on down to the warm-up key,
        // which holds the 50% value.
        editor.putInt("key_heart_rate_limit", anaerobic)
        editor.putInt("key_heart_rate_anaerobic", aerobic)
        editor.putInt("key_heart_rate_aerobic", burning)
        editor.putInt("key_heart_rate_fat_burn", warmUp)
        editor.putInt("key_heart_rate_warm_up", experience)
        editor.commit()

        return listData
    }

    override fun onCreate() {
        // 初始化交互数据
        val heartRateZones = buildHeartRateZones()
        view.onItemList(heartRateZones)
    }

    /**
     * The interval's upper limit was changed (it is stored already): the zones are worked out
     * from it again and shown.
     */
    fun onHeartRateIntervalChanged() {
        view.onItemList(buildHeartRateZones())
    }

    /** Shows the zones, as [onCreate]; the interval screen calls it once it is set up. */
    fun start() = onCreate()

    fun getHeartRateIntervalEnabled(): Boolean {
        return heartRateIntervalEnabled
    }

    fun setHeartRateIntervalEnabled(c: Boolean) {
        heartRateIntervalEnabled = c
    }

    /**
     * The limit value is stored in every case. The enabled flag is only ever set to true here,
     * never cleared.
     */
    fun saveHeartRateInterval(value: Int, enable: Boolean) {
        val edit = spHelper.edit()
        edit.putInt("key_define_heart_rate_interval_value", value)
        if (enable) {
            edit.putBoolean("key_define_heart_rate_interval", true)
        }
        edit.commit()
        // The wrist is sent the limit as command 2013 only after the commit, and only when enable
        // is true.
        if (enable) {
            WristCommands.setWristMaxHeart(view.requireHostActivity(), 2013, value)
        }
    }
}
