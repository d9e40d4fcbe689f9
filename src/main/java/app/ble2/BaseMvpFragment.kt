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
 * both visible and resumed. onVisible and onInvisible are told at the same moments.
 */
abstract class BaseMvpFragment<P : Presenter<V>, V : Presenter.ViewContract> : Fragment(), Presenter.ViewContract {

    /**
     * Read only while attached; it throws if first used after detach, and once read it keeps that
     * activity.
     */
    val hostActivity: FragmentActivity by lazy { activity!! }

    /**
     * When detached, returns the application context instead of null, so it is never null.
     */
    override fun getContext(): Context {
        var context = super.getContext()
        if (context == null) {
            context = BaseApplication.appContext
        }
        return context!!
    }

    abstract fun getPresenter(): P

    /**
     * The host activity, for presenters driving this fragment.
     */
    override fun requireHostActivity(): Context = hostActivity

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {

        // Views are built with the host activity as context, not the inflater's.
        return createView(hostActivity, inflater)
    }

    abstract fun createView(context: Context, inflater: LayoutInflater): View?

    override fun onDestroy() {
        super.onDestroy()
        getPresenter().onDestroy()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        if (hidden) {
            pausePresenter()
            onInvisible()
        } else {
            resumePresenter()
            onVisible()
        }
    }

    override fun onPause() {
        super.onPause()
        // A hidden fragment was already paused by onHiddenChanged, so it is not paused twice.
        if (!isHidden) {
            pausePresenter()
            onInvisible()
        }
    }

    override fun onResume() {
        super.onResume()
        // A fragment resumed while hidden keeps its presenter paused until it is shown.
        if (!isHidden) {
            resumePresenter()
            onVisible()
        }
    }

    val themeId: Int get() = BaseApplication.getInstance().themeColor

    fun themeColor(): Int = themeId

    /**
     * The fragment has become visible: resumed and not hidden.
     */
    open fun onVisible() {
    }

    /**
     * The fragment is no longer visible: paused or hidden.
     */
    open fun onInvisible() {
    }

    open fun pausePresenter() {
        getPresenter().onPause()
    }

    open fun resumePresenter() {
        getPresenter().onResume()
    }

    /** Closes the screen this fragment is shown in. */
    open fun finish() {
        activity?.finish()
    }
}
