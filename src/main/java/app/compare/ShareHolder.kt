/*
 * Shows one full-width image whose background comes from the bound CompareFooterModel's resource
 * id. createView must run before bind, because bind writes to the lateinit image view.
 */
package app.compare

import android.content.Context
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import app.list.ItemHolder
import org.jetbrains.anko.imageView
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.wrapContent

class ShareHolder(context: Context) : ItemHolder<CompareFooterModel>() {
    lateinit var imageViewShare: ImageView


    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {
            gravity = Gravity.CENTER_VERTICAL
            imageViewShare = imageView().lparams(matchParent, wrapContent)
        }
    }
    /**
     * The drawable is looked up again on every bind; backgroundRes must be a valid drawable id, or
     * the resources lookup throws.
     */
    override fun bind(data: CompareFooterModel, position: Int) {
        imageViewShare.setBackground(context.resources.getDrawable(data.backgroundRes))
    }
}
