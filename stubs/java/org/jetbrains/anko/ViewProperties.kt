// Stands in for Anko (org.jetbrains.anko), which the Maven registry does not serve: property-style
// access to view setters (colours, drawables, padding) and to margins. Written from the app's
// callers.
package org.jetbrains.anko

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

private fun writeOnly(name: String): Nothing =
    throw UnsupportedOperationException("$name can be set but not read back")

/** The text colour for every state; reads back the colour currently drawn. */
var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

/** A plain colour background; reads back 0 when the background is not a plain colour. */
var View.backgroundColor: Int
    get() = (background as? ColorDrawable)?.color ?: 0
    set(value) = setBackgroundColor(value)

var View.backgroundDrawable: Drawable?
    get() = background
    set(value) {
        background = value
    }

/** Sets the background from a drawable resource; a view does not keep the id, so it can't be read. */
var View.backgroundResource: Int
    get() = writeOnly("backgroundResource")
    set(value) = setBackgroundResource(value)

/** Sets the image from a drawable resource; an image view does not keep the id, so it can't be read. */
var ImageView.imageResource: Int
    get() = writeOnly("imageResource")
    set(value) = setImageResource(value)

/** The shown bitmap; null when the image is not a bitmap drawable. */
var ImageView.imageBitmap: Bitmap?
    get() = (drawable as? BitmapDrawable)?.bitmap
    set(value) = setImageBitmap(value)

/** Sets the text from a string resource. */
var TextView.textResource: Int
    get() = writeOnly("textResource")
    set(value) = setText(value)

var TextView.singleLine: Boolean
    get() = writeOnly("singleLine")
    set(value) = setSingleLine(value)

/** The same padding on all four sides. */
var View.padding: Int
    get() = writeOnly("padding")
    set(value) = setPadding(value, value, value, value)

/** The same padding on the left and right; top and bottom are kept. */
var View.horizontalPadding: Int
    get() = writeOnly("horizontalPadding")
    set(value) = setPadding(value, paddingTop, value, paddingBottom)

/** The same padding on the top and bottom; left and right are kept. */
var View.verticalPadding: Int
    get() = writeOnly("verticalPadding")
    set(value) = setPadding(paddingLeft, value, paddingRight, value)

var View.topPadding: Int
    get() = paddingTop
    set(value) = setPadding(paddingLeft, value, paddingRight, paddingBottom)

var View.bottomPadding: Int
    get() = paddingBottom
    set(value) = setPadding(paddingLeft, paddingTop, paddingRight, value)

/** The same margin on all four sides. */
var ViewGroup.MarginLayoutParams.margin: Int
    get() = writeOnly("margin")
    set(value) {
        setMargins(value, value, value, value)
    }

/** The same margin on the left and right. */
var ViewGroup.MarginLayoutParams.horizontalMargin: Int
    get() = writeOnly("horizontalMargin")
    set(value) {
        leftMargin = value
        rightMargin = value
    }

/** The margin at the start edge (left in left-to-right layouts, right in right-to-left ones). */
var ViewGroup.MarginLayoutParams.startMargin: Int
    get() = marginStart
    set(value) {
        marginStart = value
    }
