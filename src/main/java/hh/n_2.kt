package hh

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** Setters for colours and images, named as the view DSL calls them. */
object n_2 {
    /** Sets a plain colour background. */
    fun a(view: View, color: Int) {
        view.setBackgroundColor(color)
    }

    fun c(view: ImageView, bitmap: Bitmap?) {
        view.setImageBitmap(bitmap)
    }

    /** Sets the image from a drawable resource. */
    fun d(view: ImageView, resId: Int) {
        view.setImageResource(resId)
    }

    /** Sets the text colour for every state. */
    fun f(view: TextView, color: Int) {
        view.setTextColor(color)
    }
}
