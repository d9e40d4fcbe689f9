/*
 * Implements a View click listener by passing each clicked view to the supplied handler.
 */
package app.listener

import android.view.View

/**
 * 通用点击监听器
 * 将点击事件委托给传入的处理函数
 *
 */
class DelegatingClickListener(private val handler: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        handler(v)
    }
}
