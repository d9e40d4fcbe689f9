package app.list

import android.content.Context
import android.view.View

/**
 * 单布局的 ViewHolder
 * 一般视图和数据上相互绑定
 */
abstract class ItemHolder<T : Any> : ViewFactory {
    lateinit var view: View
    lateinit var state: ItemState
    private var dataListener: ((T, Int) -> Unit)? = null
    private var selected: Boolean = false
    /**
     * Reads view on first access, so it must not be used before inflateView or a view assignment.
     */
    private val contextLazy by lazy {
        view.context
    }

    fun inflateView(context: Context): View {
        // Stores the created view so view and the context lookup work afterwards.
        return createView(context).also { this.view = it }
    }

    open fun getContext2(): Context {
        return contextLazy
    }

    open fun bindData(data: T, position: Int) {
        dataListener?.invoke(data, position)
    }

    /** 创建View */
    override
    abstract fun createView(context: Context): View

    /** 数据绑定 */
    abstract fun bind(data: T, position: Int)

    open fun onAttach() = Unit
    open fun onRecycle() = Unit

    open fun isSelected(): Boolean {
        return selected
    }

    /**
     * Only notifies onSelectedChanged; the value isSelected returns is not updated here.
     */
    open fun setSelected(selected: Boolean) {
        onSelectedChanged(selected)
    }

    open fun onSelectedChanged(selected: Boolean) {

    }

}
