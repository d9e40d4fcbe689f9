/*
 * Sets text size and colour presets and span-formatted text on TextViews, styles Buttons with a
 * GradientDrawable or a recoloured bitmap, and supplies fixed ARGB colour values. Every text
 * preset goes through setTextSizeAndColor, which forces full alpha, so callers pass 24-bit RGB.
 * The span helpers first set the base textColor. They then build a SpannableStringBuilder whose
 * spans override size or colour for parts of the text. The later functions re-expose these helpers
 * as view-first calls or under other names, mostly by delegating straight to the extensions.
 */
package app.ui.view

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.AbsoluteSizeSpan
import android.text.style.ForegroundColorSpan
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.calnoto.foreign.other.image.ImageUtils
import com.dravanex.calnoto.R
import org.jetbrains.anko.dip
import org.jetbrains.anko.textColor

/**
 * colorRgb is read as RGB, and OR-ing with -0x1000000 (0xFF000000) sets the top byte to 0xFF
 * whatever was there, so 0x333333 becomes 0xFF333333.
 */
fun TextView.setTextSizeAndColor(textSizeSp: Float, colorRgb: Int) {
    // Assigning textSize calls TextView.setTextSize(float), which treats the value as sp.
    textSize = textSizeSp
    // force a fully opaque alpha channel
    textColor = -0x1000000 or colorRgb
}

/**
 * The presets differ only in the size and RGB passed to setTextSizeAndColor; hint and caption
 * share one colour at different sizes.
 */
fun TextView.setTitleStyle() {
    setTextSizeAndColor(17f, 0x333333)
}

fun TextView.setSubtitleStyle() {
    setTextSizeAndColor(16f, 0x333333)
}

fun TextView.setBodyStyle() {
    setTextSizeAndColor(15f, 0x333333)
}

fun TextView.setHintStyle() {
    setTextSizeAndColor(15f, 0x999999)
}

fun TextView.setCaptionStyle() {
    setTextSizeAndColor(13f, 0x999999)
}

/**
 * Joins value and unit with one space: value "72" and unit "kg" give "72 kg", with span 0..2 at
 * valueSp and span 2..5 at unitSp, the space included; the true flag makes both sizes dip, and
 * color tints the whole text.
 */
fun TextView.setValueWithUnit(value: String, valueSp: Int, color: Int, unit: String, unitSp: Int) {
    var string = value
    textColor = color
    string = string + " " + unit
    val builder = SpannableStringBuilder(string)
    builder.setSpan(AbsoluteSizeSpan(valueSp, true), 0, value.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    // With an empty unit the text ends in a bare space that gets no size span, so it uses the
    // view's own textSize.
    if (unit.isNotEmpty()) {
        builder.setSpan(AbsoluteSizeSpan(unitSp, true), value.length, string.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
    }
    text = builder
}

/**
 * spanString must occur in allString, since indexOf gives -1 otherwise; only its first occurrence
 * takes valueColor and the rest keeps bodyColor.
 */
fun TextView.setHighlightedText(allString: String, bodyColor: Int, valueColor: Int, spanString: String) {
    textColor = bodyColor
    val start = allString.indexOf(spanString)
    val builder = SpannableStringBuilder(allString)
    // INCLUSIVE_EXCLUSIVE lets text inserted at the span's start take valueColor, but not text
    // inserted at its end.
    builder.setSpan(ForegroundColorSpan(valueColor), start, spanString.length + start, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
    text = builder
}

/**
 * Each character gets its own one-character size span: digits and '.' take numberSp and anything
 * else unitSp, so "12.5km" puts indices 0–3 at numberSp and 4–5 at unitSp; unitColor colours all
 * of it.
 */
fun TextView.setNumericSpans(valueWithUnit: String, unitSp: Int, unitColor: Int, numberSp: Int) {
    textColor = unitColor
    val cs = valueWithUnit.toCharArray()
    val builder = SpannableStringBuilder(valueWithUnit)
    var i = 0
    cs.forEach {
        if ("0123456789.".indexOf("" + it) != -1) {
            // ++i in the end argument both closes the span at i+1 and advances i for the next
            // character.
            builder.setSpan(AbsoluteSizeSpan(numberSp, true), i, ++i, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        } else {
            builder.setSpan(AbsoluteSizeSpan(unitSp, true), i, ++i, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
        }
    }
    text = builder
}

/**
 * With the defaults, background -1 is opaque white, border 0 is fully transparent so the 1dp
 * stroke doesn't show, and the radius is 20dp converted to pixels.
 */
fun Button.styleSolidButton(
    btBackgroundColor: Int = -1,
    textColor: Int = 0xff0fbfef.toInt(),
    textSizeSp: Float = 16f,
    btBorderColor: Int = 0,
    radius: Int = context.dip(20f)
) {
    gravity = Gravity.CENTER
    this.textColor = textColor
    textSize = textSizeSp
    val gd = GradientDrawable()
    gd.setStroke(context.dip(1), btBorderColor) //边框宽度和颜色
    gd.cornerRadius = radius.toFloat()//边框角度
    gd.setColor(btBackgroundColor) //背景色
    background = gd
}

/**
 * Recolours the drawable at resId through ImageUtils.replaceColorPix with imageTintColor and sets
 * the result, wrapped in a BitmapDrawable, as the background.
 */
fun Button.styleImageButton(imageTintColor:Int = -1, textColor: Int = -1, textSize: Float = 16f, btBorderColor: Int = 0x000000, resId: Int = R.drawable.button_normal_white) {
    gravity = Gravity.CENTER
    this.textColor = textColor
    this.textSize = textSize

    background = BitmapDrawable(resources, ImageUtils.replaceColorPix(this.context, resId, imageTintColor))
}
@SuppressLint("NewApi")
fun Context.createReplacedColorBitmap(newColor: Int, bitmapId: Int): Bitmap {
    // !! throws NullPointerException when replaceColorPix returns null, so callers get either a
    // non-null Bitmap or an exception.
    return ImageUtils.replaceColorPix(this, bitmapId, newColor)!!
}

fun ImageView.setReplacedColorImage(newColor: Int, bitmapId: Int) {
    setImageBitmap(context.createReplacedColorBitmap(newColor, bitmapId))
}

/**
 * These colour getters return fixed, fully opaque ARGB constants without reading the Context; the
 * divider and border getters return the same value.
 */
fun Context.getLightBackgroundColor(): Int {
    return 0xfff4f4f4.toInt()
}

fun Context.getDividerGrayColor(): Int {
    return 0xffe6e6e6.toInt()
}

fun Context.getDarkTextColor(): Int {
    return 0xff4d4d4d.toInt()
}

fun Context.getBorderGrayColor(): Int {
    return 0xffe6e6e6.toInt()
}

fun Context.getMediumTextColor(): Int {
    return 0xff999999.toInt()
}

fun Context.getWhiteColor(): Int {
    // -1 is 0xFFFFFFFF, opaque white.
    return -1
}

// The same helpers in the forms some callers use: with the view or context as the first argument,
// and under their other names. The view-first forms carry a JVM name of their own, since they
// compile to the same static signature as the extension they call.

@JvmName("setTextSizeAndColorOf")
fun setTextSizeAndColor(view: TextView, textSizeSp: Float, colorRgb: Int) {
    view.setTextSizeAndColor(textSizeSp, colorRgb)
}

fun TextView.textSizeAndColor(textSizeSp: Float, colorRgb: Int) {
    setTextSizeAndColor(textSizeSp, colorRgb)
}

@JvmName("setTitleStyleOf")
fun setTitleStyle(view: TextView) {
    view.setTitleStyle()
}

@JvmName("setBodyStyleOf")
fun setBodyStyle(view: TextView) {
    view.setBodyStyle()
}

@JvmName("setValueWithUnitOf")
fun setValueWithUnit(view: TextView, value: String, valueSp: Int, color: Int, unit: String, unitSp: Int) {
    view.setValueWithUnit(value, valueSp, color, unit, unitSp)
}

@JvmName("setHighlightedTextOf")
fun setHighlightedText(view: TextView, allString: String, bodyColor: Int, valueColor: Int, spanString: String) {
    view.setHighlightedText(allString, bodyColor, valueColor, spanString)
}

@JvmName("styleSolidButtonOf")
fun styleSolidButton(button: Button, btBackgroundColor: Int, textColor: Int, textSizeSp: Float, btBorderColor: Int, radius: Int) {
    button.styleSolidButton(btBackgroundColor, textColor, textSizeSp, btBorderColor, radius)
}

/**
 * styleSolidButton under the parameter names some callers give: round is its third slot (the text
 * size in sp) and rippleColor its border colour; the corner radius keeps styleSolidButton's default.
 */
fun Button.styleSolidButtonWithDefaults(backgroundTint: Int, textColor: Int, round: Float = 16f, rippleColor: Int = 0) {
    styleSolidButton(backgroundTint, textColor, round, rippleColor)
}

@JvmName("styleSolidButtonWithDefaultsOf")
fun styleSolidButtonWithDefaults(button: Button, backgroundTint: Int, textColor: Int, round: Float, rippleColor: Int, radius: Int) {
    // Unlike the extension form, this view-first form takes a radius and passes it on instead of
    // using the 20dp default.
    button.styleSolidButton(backgroundTint, textColor, round, rippleColor, radius)
}

fun Button.styleImageButtonWithDefaults(imageTintColor: Int, textColor: Int) {
    styleImageButton(imageTintColor, textColor)
}

/** A solid rounded button: styleSolidButton with the corner radius named. */
fun Button.setRoundStyle(backgroundColor: Int, textColor: Int, textSizeSp: Float, borderColor: Int = 0, cornerRadius: Int) {
    styleSolidButton(backgroundColor, textColor, textSizeSp, borderColor, cornerRadius)
}

/** The root of a tinted row takes the tint colour as its background. */
fun View.applyColorIndex(color: Int) {
    setBackgroundColor(color)
}

fun ImageView.setImageFromBitmap(bitmap: Bitmap?) {
    setImageBitmap(bitmap)
}

@JvmName("createReplacedColorBitmapOf")
fun createReplacedColorBitmap(context: Context, newColor: Int, bitmapId: Int): Bitmap {
    return context.createReplacedColorBitmap(newColor, bitmapId)
}

@JvmName("setReplacedColorImageOf")
fun setReplacedColorImage(imageView: ImageView, newColor: Int, bitmapId: Int) {
    imageView.setReplacedColorImage(newColor, bitmapId)
}

/** A bottom action bar sits on the light background colour. */
fun bottomBarColor(context: Context): Int {
    return context.getLightBackgroundColor()
}

@JvmName("lightBackgroundColorOf")
fun getLightBackgroundColor(context: Context): Int {
    return context.getLightBackgroundColor()
}

@JvmName("darkTextColorOf")
fun getDarkTextColor(context: Context): Int {
    return context.getDarkTextColor()
}

@JvmName("borderGrayColorOf")
fun getBorderGrayColor(context: Context): Int {
    return context.getBorderGrayColor()
}

@JvmName("whiteColorOf")
fun getWhiteColor(context: Context): Int {
    return context.getWhiteColor()
}
