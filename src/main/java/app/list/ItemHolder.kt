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

    /**
     * Builds the row view. Holders override either this or [createView]; the default builds
     * through [createView]. The list stores whatever this returns as [view].
     */
    open fun inflateView(context: Context): View {
        // Stores the created view so view and the context lookup work afterwards.
        return createView(context).also { this.view = it }
    }

    open fun getContext2(): Context {
        return contextLazy
    }

    /** The context of the row view; readable once the view exists. */
    val context: Context
        get() = getContext2()

    /** The row view, under the name RecyclerView gives it. */
    val itemView: View
        get() = view

    fun getHolderContext(): Context = context

    /**
     * Sets the listener that [bindData] passes the item and its position to when the row is
     * tapped.
     */
    open fun setOnItemClickListener(listener: ((T, Int) -> Unit)?) {
        dataListener = listener
    }

    /**
     * Called by the list when the row is tapped. By default it hands the item to [bindData], so a
     * holder reacts to taps by overriding either one.
     */
    open fun onItemClick(data: T, position: Int) {
        bindData(data, position)
    }

    open fun bindData(data: T, position: Int) {
        dataListener?.invoke(data, position)
    }

    /** 创建View. Holders that build their row in [inflateView] need not override this. */
    override
    fun createView(context: Context): View = inflateView(context)

    /** 数据绑定 */
    abstract fun bind(data: T, position: Int)

    /**
     * Refreshes a bound row whose data changed (the list's notifyItem); rebinds by default.
     */
    open fun update(data: T, position: Int) {
        bind(data, position)
    }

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
