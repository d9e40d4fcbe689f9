package app.list

import android.content.Context
import android.view.View

/**
 * Adapts a single-layout holder to the sectioned list; with no holder it shows an empty View and
 * binding does nothing.
 */
class SectionRowView<Section : Any, Row : Any>(
    private val holder: ItemHolder<Row>? = null
) : SectionItemHolder<Section, Row>() {
    override fun createView(context: Context): View {
        // Built through inflateView and stored, as the single-layout list does, so the holder's
        // view and context are set for bind.
        return holder?.let { h -> h.inflateView(context).also { h.view = it } } ?: View(context)
    }

    override fun bindRow(section: Section, sectionPosition: Int, row: Row, rowPosition: Int) {
        holder?.bind(row, rowPosition)
    }

    /**
     * On recycle the holder is told it is recycled; its tap listener is not run.
     */
    override fun recycleRow(section: Section, sectionPosition: Int, row: Row, rowPosition: Int) {
        holder?.onRecycle()
    }
}
