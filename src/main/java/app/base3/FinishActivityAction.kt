/*
 * Click action that finishes the given activity; the clicked view is ignored.
 */
package app.base3

import app.base.BaseActivity
import android.view.View

class FinishActivityAction(private val activity: BaseActivity): (View) -> Unit{
    override fun invoke(v: View) {
        this.finishActivity(v)
    }

    fun finishActivity(view: View) {
        activity.finish()
    }
}
