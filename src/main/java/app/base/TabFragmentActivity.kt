package app.base

import androidx.fragment.app.Fragment
import app.ble2.BaseMvpFragment
import com.calnoto.foreign.base.BaseApplication
import listener.TabSwitchListener

/**
 * A signed-in screen whose content is a row of tabs, one fragment each, shown in one container:
 * the tab bar reports the chosen tab (onTabSwitched) and the fragment at that index is shown, the
 * others hidden (their presenters pause while hidden).
 */
open class TabFragmentActivity : BaseActivity(), TabSwitchListener {

    private var containerId = 0

    private var fragments: Array<BaseMvpFragment<*, *>> = emptyArray()

    private val helper: ActivityHelper by lazy { ActivityHelper() }

    /**
     * Sets the tab fragments, which go into the view with [containerId]; none is shown until a tab
     * is chosen. Fragments an earlier call (or a restored state) put there are removed.
     */
    fun setTabs(containerId: Int, fragments: Array<BaseMvpFragment<*, *>>) {
        this.containerId = containerId
        val transaction = supportFragmentManager.beginTransaction()
        for (old in supportFragmentManager.fragments) {
            if (old.id == containerId) {
                transaction.remove(old)
            }
        }
        transaction.commitAllowingStateLoss()
        this.fragments = fragments
    }

    /**
     * Replaces the tab fragments in the same container, dropping the old ones.
     */
    fun setTabsAndReset(fragments: Array<BaseMvpFragment<*, *>>) {
        setTabs(containerId, fragments)
    }

    /**
     * Shows the fragment at [index], adding it the first time, and hides the others.
     */
    override fun onTabSwitched(index: Int) {
        if (index < 0 || index >= fragments.size) {
            return
        }
        val transaction = supportFragmentManager.beginTransaction()
        fragments.forEachIndexed { i, fragment ->
            val tab: Fragment = fragment
            if (i == index) {
                if (!tab.isAdded) {
                    transaction.add(containerId, tab)
                }
                transaction.show(tab)
            } else if (tab.isAdded) {
                transaction.hide(tab)
            }
        }
        transaction.commitAllowingStateLoss()
    }

    fun getActivityHelper(): ActivityHelper = helper

    /**
     * Watches, from start to stop, whether the app goes to the background, so that the app lock
     * locks it then (the signed-in main screen starts it once the user is known and stops it when
     * it goes away).
     */
    inner class ActivityHelper {
        private var started = false

        fun start() {
            if (started) {
                return
            }
            started = true
            application.registerActivityLifecycleCallbacks((application as BaseApplication).deviceLocker)
        }

        fun stop() {
            if (!started) {
                return
            }
            started = false
            application.unregisterActivityLifecycleCallbacks((application as BaseApplication).deviceLocker)
        }
    }
}
