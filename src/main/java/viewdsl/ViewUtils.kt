package viewdsl

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView

/** Setters for backgrounds and images, named as the view DSL calls them. */
object ViewUtils {
    /** Sets a plain colour background. */
    fun setBackgroundColor(view: View, color: Int) {
        view.setBackgroundColor(color)
    }

    fun setBackgroundResource(view: View, resId: Int) {
        view.setBackgroundResource(resId)
    }

    fun setImageResource(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }

    fun setImageBitmap(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }
}
