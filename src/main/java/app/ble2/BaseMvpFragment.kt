package app.ble2

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.calnoto.foreign.base.BaseApplication

/**
 * Forwards visibility changes to the presenter: paused when hidden or paused, resumed only while
 * both visible and resumed.
 */
abstract class BaseMvpFragment<P : Presenter<V>, V : Presenter.ViewContract> : Fragment() {

    /**
     * Read only while attached; it throws if first used after detach, and once read it keeps that
     * activity.
     */
    val hostActivity: FragmentActivity by lazy { activity!! }

    /**
     * When detached, returns the application context instead of null.
     */
    override fun getContext(): Context? {
        var context = super.getContext()
        if (context == null) {
            context = BaseApplication.appContext
        }
        return context
    }

    abstract val presenter: P

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Views are built with the host activity as context, not the inflater's.
        return createView(hostActivity, inflater)
    }

    abstract fun createView(context: Context, inflater: LayoutInflater): View?

    override fun onDestroy() {
        super.onDestroy()
        presenter.onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pausePresenter()
        } else {
            resumePresenter()
        }
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment was already paused by onHiddenChanged, so it is not paused twice.
        if (!isHidden) {
            pausePresenter()
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden keeps its presenter paused until it is shown.
        if (!isHidden) {
            resumePresenter()
        }
    }

    val themeId: Int get() = BaseApplication.getInstance().themeColor

    open fun pausePresenter() {
        presenter.onPause()
    }

    open fun resumePresenter() {
        presenter.onResume()
    }
}
