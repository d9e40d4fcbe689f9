package app.ui.click

import android.view.View

/**
 * 将 lambda 适配为 [Function1] 的 [android.view.View.OnClickListener] 转发器
 * */
class ClickForwarder(private val action: (View) -> Unit) : View.OnClickListener {
    /**
     * Every click is passed straight to the wrapped lambda with the clicked view.
     */
    override fun onClick(v: View) {
        action(v)
    }
}
