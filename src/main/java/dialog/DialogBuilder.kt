package dialog

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.TextView
import com.dravanex.calnoto.R
import ui.dialog.DfuDialog
import ui.dialog.MessageDialog

/**
 * The measuring screen's prompts: a title, a message, an optional "ignore" link and a row of
 * buttons, built as a [MessageDialog]. Colours of -1 keep the layout's own colour.
 */
object DialogBuilder {

    class Builder {
        private val builder = MessageDialog.Builder()
        private var icon = 0

        fun title(text: String, color: Int) = apply { builder.setTitle(text, color) }

        fun message(text: String, color: Int) = apply { builder.setDesc(text, color) }

        /** The backgrounds of the buttons, left to right. */
        fun background(vararg backgrounds: Drawable) = apply { builder.setButtonBackgrounds(*backgrounds) }

        /** The labels of the buttons, left to right; the listener gets their index. */
        fun buttons(vararg texts: String) = apply { builder.setButtonTexts(*texts) }

        /** The label colours, left to right (one colour for all when only one is given). */
        fun buttonColor(vararg colors: Int) = apply { builder.setButtonTextColors(*colors) }

        fun listener(listener: DfuDialog.ButtonListener) = apply { builder.setListener(listener) }

        fun context(context: Context) = apply { builder.setContext(context) }

        /** The theme colour the dialog's highlighted text takes. */
        fun accent(color: Int) = apply { builder.setRightColor(color) }

        /** A picture above the title; 0 for none. */
        fun icon(resId: Int) = apply { icon = resId }

        /** A link under the message that only closes the dialog. */
        fun ignoreButton(text: String, color: Int) = apply { builder.setIgnore(text, color) }

        fun build(): MessageDialog {
            val dialog = builder.build()
            if (icon != 0) {
                dialog.findViewById<TextView>(R.id.content)
                    ?.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0)
            }
            return dialog
        }
    }
}
