@file:JvmName("TextExt")

package f7

import android.text.SpannableString
import android.text.Spanned
import android.text.style.ForegroundColorSpan

/**
 * True for null, "" and text of blanks only.
 */
fun isEmptyString(text: CharSequence?): Boolean = text == null || text.isBlank()

/**
 * The whole text drawn in color (an ARGB int).
 */
fun CharSequence.colorText(color: Int): CharSequence {
    val spannable = SpannableString(this)
    spannable.setSpan(ForegroundColorSpan(color), 0, length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
    return spannable
}
