/*
 * On creation builds the health-app sync targets from string resources, all closed and in a fixed
 * order, and passes them to the view through showSyncItems.
 */
package view

import app.ble2.Presenter
import com.dravanex.calnoto.R

class SyncPresenter(view: SyncView) : Presenter<SyncView>(view) {
    override fun onCreate() {
        val languageList = ArrayList<PickerItem>()
        languageList.add(createItem(view.ctx.resources.getString(R.string.fit_bit), false))
        languageList.add(createItem(view.ctx.resources.getString(R.string.google_fit), false))
        languageList.add(createItem(view.ctx.resources.getString(R.string.lable_health_connect), false))
        languageList.add(createItem(view.ctx.resources.getString(R.string.samsung_health), false))
        view.showSyncItems(languageList)
    }

    /**
     * Every caller here passes false for open, so each row starts closed.
     */
    fun createItem(name: String, open:Boolean): PickerItem {
        return PickerItem(name, open)
    }

}
