/*
 * Base holder for sectioned lists that binds each row together with its section. inflateView
 * records the context and keeps what createView returns as view, which is lateinit and throws if
 * read before that.
 */
package app.list

import android.content.Context
import android.view.View

/** 多布局的 ViewHolder*/
abstract class SectionItemHolder<Section, Row> : ViewFactory {
    lateinit var view: View
    private var context: Context? = null
        private set

    fun inflateView(context: Context): View {
        this.context = context
        return createView(context).also { this.view = it }
    }

    /** 创建View */
    override
    abstract fun createView(context: Context): View

    /** 数据绑定 */
    abstract fun bindRow(section: Section, sectionPosition: Int, row: Row, position: Int)

    open fun recycleRow(section: Section, sectionPosition: Int, row: Row, position: Int) = Unit

}
