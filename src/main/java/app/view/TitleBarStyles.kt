package app.view

import android.graphics.Bitmap
import android.view.View
import android.widget.ImageView
import android.widget.TextView

/** Shows the bitmap, unless there is none or it has been recycled: then the image stays as it is. */
fun setImageBitmapSafe(imageView: ImageView, bitmap: Bitmap?) {
    if (bitmap != null && !bitmap.isRecycled) {
        imageView.setImageBitmap(bitmap)
    }
}

/** Text colour of a title bar's text. */
fun setLeftText(textView: TextView, color: Int) {
    textView.setTextColor(color)
}

/** Paints the title bar's background in the colour; the bar's applyThemeColor styles its children. */
fun tintTitleBar(titleBar: View, color: Int) {
    titleBar.setBackgroundColor(color)
}
