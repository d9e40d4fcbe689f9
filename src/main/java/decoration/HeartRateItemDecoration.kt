package decoration

import android.content.Context
import android.graphics.Rect
import android.view.View
import androidx.recyclerview.widget.RecyclerView

/**
 * For the wristband history lists (activity, sleep, heart rate), whose row p shows list[p]: row 0
 * is the chart, and the rows after it come in groups, each opened by a header entry whose
 * isGroupStart is true. Every header gets a 10dp gap above it, so the groups stand apart; the rows'
 * own divider views draw the lines inside a group.
 *
 * The entries are the wristband history data classes, which share no type, so the header flag is
 * read through their isGroupStart getter; an entry without one counts as a plain row.
 */
class HeartRateItemDecoration(context: Context, private val list: List<Any?>) : RecyclerView.ItemDecoration() {

    private val groupGap = (10 * context.resources.displayMetrics.density + 0.5f).toInt()

    override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
        val position = parent.getChildAdapterPosition(view)
        if (position <= 0 || position >= list.size) {
            return
        }
        if (isGroupStart(list[position])) {
            outRect.top = groupGap
        }
    }

    private fun isGroupStart(entry: Any?): Boolean {
        if (entry == null) {
            return false
        }
        val getter = entry.javaClass.methods.firstOrNull {
            it.name == "isGroupStart" && it.parameterTypes.isEmpty() &&
                (it.returnType == java.lang.Boolean.TYPE || it.returnType == java.lang.Boolean::class.java)
        } ?: return false
        return getter.invoke(entry) == true
    }
}
