/*
 * Adapts a Kotlin function that takes a View to View.OnClickListener, passing each clicked view to
 * it.
 */
package app.language

import android.view.View

/** 点击事件适配器，实现View.OnClickListener接口，用于处理点击事件的逻辑 */
class ClickListenerAdapter(private val listener: (View) -> Unit) : View.OnClickListener {
    override fun onClick(v: View) {
        listener(v)  // 触发点击事件回调
    }
}
