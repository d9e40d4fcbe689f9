/*
 * Holds one process-wide MeasureListener, or null; Java and Kotlin callers set and read it through
 * the same backing field.
 */
package app.units

import listener.MeasureListener

// 单例持有者类
object MeasureListenerHolder {
    private var _value: MeasureListener? = null

    var value: MeasureListener?
        get() = _value
        set(value) {
            _value = value
        }

    @JvmStatic
    fun setListener(listener: MeasureListener?) {
        value = listener
    }

    @JvmStatic
    fun getListener(): MeasureListener? = value
}
