package extension

import android.widget.ImageView

/** Shows the drawable resource in the image view. */
fun ImageView.setDrawable(drawableRes: Int) {
    setImageResource(drawableRes)
}
