/*
 * A title bar on a RelativeLayout whose child views are each built and added to the bar the first
 * time their lazy property is read. All children except the bottom line and progress bar set a
 * matching flag at that moment, so other code can act only on children that already exist. Colour
 * comes in through applyOriginThemeColor or applyThemeColor, which store themeColor and
 * themeColorApplied, restyle the existing children, and also steer the title's colour if the title
 * is created later. Tabs come from setRadios, which stores the labels and rebuilds the strip; a
 * tab click updates curRadioIndex, restyles the tabs and calls onTabChangeListener. The short
 * setters at the end forward to the chained setters above, so screens can keep the names they
 * already use.
 */
package com.calnoto.foreign.titlebar

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.ColorDrawable
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.other.widget.imageview.CircleImageView
import com.dravanex.calnoto.R
import click.ActionClickListener
import app.ui.view.applyDivider
import app.ui.view.createReplacedColorBitmap
import app.ui.view.getCircleImageViewFactory
import app.ui.view.getWhiteColor
import app.ui.view.setReplacedColorImage
import org.jetbrains.anko.*
import org.jetbrains.anko.custom.ankoView
import app.util.newViewId
import drawable.DividerDrawable

@Suppress("MemberVisibilityCanBePrivate", "unused")
class TitleBar : RelativeLayout {
    /**
     * -1 is the same Int as Color.WHITE, so until applyThemeColor runs, configureRightIv passes
     * white. The JvmName gives the property setter its own JVM name, so Java's setThemeColor(int)
     * reaches the chained method further down.
     */
    @set:JvmName("storeThemeColor")
    var themeColor = -1

    /**
     * Read from a dimension resource and truncated to whole pixels; it sets the bar's minimum
     * height and the size of the back button and both right icons.
     */
    val TITLE_BAR_HEIGHT: Int by lazy {
        context.resources.getDimension(R.dimen.title_bar_height).toInt()
    }

    /**
     * Each xxxFlag turns true the first time its lazy view is read, which is also when that view
     * is added to the bar; code that must not create a view checks the flag instead of reading the
     * property.
     */
    var titleTvFlag = false
    /**
     * Set by applyThemeColor and never cleared; only the title's first creation reads it.
     */
    private var themeColorApplied = false
    /**
     * For example, after applyOriginThemeColor(0xFF2196F3) the background is an opaque blue
     * ColorDrawable and themeColorApplied is true, so a title created afterwards gets
     * getWhiteColor(). A background that is not a ColorDrawable counts as white.
     */
    val titleTv: TextView by lazy {
        titleTvFlag = true
        // A colour applied before the title exists reaches it as applyThemeColor would, where the
        // bar is painted in a colour; on a white or unpainted bar the title keeps its dark default.
        val barColor = (background as? ColorDrawable)?.color ?: Color.WHITE
        val onColour = themeColorApplied && barColor != Color.WHITE && Color.alpha(barColor) > 0
        // The Anko builder adds the new TextView to this bar, and lparams then gives it its
        // RelativeLayout rules.
        textView {
            id = newViewId()
            textSize = 16f
            if (onColour) {
                textColor = context.getWhiteColor()
            }
        }.lparams {
            centerInParent()
            // The 45dp margins on both sides limit how wide a long title can grow.
            marginStart = dip(45f)
            marginEnd = dip(45f)
        }
    }
    var avatarIvFlag = false
    /**
     * A 30dp avatar, vertically centred 20dp from the start edge.
     */
    val avatarIv: CircleImageView by lazy {
        avatarIvFlag = true
        ankoView(getCircleImageViewFactory(), 1) {
            id = newViewId()
        }.lparams(dip(30), dip(30)) {
            centerVertically()
            marginStart = dip(20)
        }
    }
    var backBtnFlag = false
    val backBtn: ImageView by lazy {
        backBtnFlag = true
        // With no id and no layout rules, it sits in the bar's top-start corner, 60dp wide and as
        // tall as the bar.
        imageView {
            imageResource = R.mipmap.title_bar_logo_back_gray
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            padding = dip(10)
        }.lparams(dip(60), TITLE_BAR_HEIGHT)
    }
    var leftTvFlag = false
    val leftTv: TextView by lazy {
        leftTvFlag = true
        textView {
            id = R.id.leftTv
            textSize = 16f
        }.lparams {
            centerVertically()
            marginStart = dip(10)
            alignParentStart()
        }
    }
    var rightIvFlag = false
    val rightIv: ImageView by lazy {
        rightIvFlag = true
        // A square icon the height of the bar at the end edge; applyThemeColor expects it to hold
        // a BitmapDrawable once it exists.
        imageView {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.lparams(TITLE_BAR_HEIGHT, TITLE_BAR_HEIGHT) {
            marginEnd = dip(10)
            alignParentEnd()
        }
    }
    var rightTvFlag = false

    val rightTv: TextView by lazy {
        rightTvFlag = true
        textView {
            id = R.id.rightTv
            textSize = 16f
        }.lparams {
            centerVertically()
            marginEnd = dip(10)
            alignParentEnd()
        }
    }
    var secondRightIvFlag = false
    val secondRightIv: ImageView by lazy {
        secondRightIvFlag = true
        // End-aligned like rightIv, but 40dp from the edge instead of 10dp.
        imageView {
            scaleType = ImageView.ScaleType.CENTER_INSIDE
        }.lparams(TITLE_BAR_HEIGHT, TITLE_BAR_HEIGHT) {
            marginEnd = dip(40)
            alignParentEnd()
        }
    }
    var tabBarLyFlag = false
    val tabBarLy: LinearLayout by lazy {
        tabBarLyFlag = true
        // The tab strip, centred along the bottom; its generated id lets progressBar be placed to
        // its right.
        linearLayout {
            id = newViewId()
            showDividers = LinearLayout.SHOW_DIVIDER_MIDDLE
            dividerDrawable = DividerDrawable(dip(5))
            topPadding = dip(1)
        }.lparams {
            centerHorizontally()
            alignParentBottom()
        }
    }

    val bottomLineView: View by lazy {
        // A grey line along the bottom, first created by applyThemeColor, which shows it for every
        // theme colour except white.
        view {
            backgroundColor = 0xFFB3B3B3.toInt()
        }.lparams(matchParent, dip(0.5F)) {
            alignParentBottom()
        }
    }

    var thresholdValue = 0.9F
    val animDuration = 200L
    var originThemeColor: Int = 0
    val progressBar: ProgressBar by lazy {
        // The placement is decided once, on first access: right of the title if it exists, else
        // right of the tab strip, else centred. Creating the title or tabs later does not move it,
        // so read it after those are set up.
        progressBar {}.lparams(dip(30), dip(30)) {
            when {
                titleTvFlag -> {
                    rightOf(titleTv)
                    centerVertically()
                }

                tabBarLyFlag -> {
                    rightOf(tabBarLy)
                    centerVertically()
                }

                else -> {
                    centerInParent()
                }
            }
        }
    }
    var onTabChangeListener: ((Int) -> Unit)? = null
    private var radios: Array<String>? = null
    var radioTvs: Array<TextView>? = null
    /**
     * Written by the tab click handler. The internal setter keeps other modules from changing it,
     * and rebuilding the tabs keeps its value.
     */
    var curRadioIndex = 0
        internal set
    var scrollHeadHeight = 0
    var lastOffset = 0f
    private var topChangeListener: ((Boolean) -> Unit)? = null

    // lparams 未指定配置时使用的空配置
    private val defaultLParamsInit: Any.() -> Unit = {}

    constructor(context: Context) : this(context, null)

    /**
     * JvmOverloads adds the (context, attrs) constructor that layout inflation calls. Every
     * instance takes the same fixed id.
     */
    @JvmOverloads
    constructor(
        context: Context,
        attrs: AttributeSet?,
        defStyleAttr: Int = 0
    ) : super(context, attrs, defStyleAttr) {
        minimumHeight = TITLE_BAR_HEIGHT
        id = R.id.titleBar
    }

    /**
     * Replaces any existing layout params with new RelativeLayout.LayoutParams of the given size
     * (wrap content by default), runs the rule block on them and returns the view for chaining.
     */
    fun <T : View> T.lparams(
        width: Int = wrapContent,
        height: Int = wrapContent,
        init: RelativeLayout.LayoutParams.() -> Unit = defaultLParamsInit
    ): T {
        val layoutParams = RelativeLayout.LayoutParams(width, height)
        layoutParams.init()
        this.layoutParams = layoutParams
        return this
    }

    private fun buildTabs() {
        val radios = radios
        // With no labels or only one, the strip is hidden, and created first if needed. Earlier
        // tab views and radioTvs stay as they were.
        if (radios == null || radios.size < 2) {
            tabBarLy.visibility = GONE
            return
        }
        // Removes the tabs from an earlier call before building the new ones.
        tabBarLy.removeAllViews()
        tabBarLy.visibility = VISIBLE
        val radioTvs = mutableListOf<TextView>()

        tabBarLy.applyDivider(tabBarLy.dip(12))

        // 所有标签共用的点击事件，tag 为标签下标
        val clickListener = View.OnClickListener {
            val curIndex = it.tag as Int
            // A second click on the selected tab does nothing, so the listener fires only on a
            // real change.
            if (curIndex == curRadioIndex) {
                return@OnClickListener
            }
            // The index is updated before restyling, so the new tab is highlighted before the
            // listener runs.
            curRadioIndex = curIndex
            updateRadioTabs()

            onTabChangeListener?.invoke(curIndex)
        }

        // For example, setRadios("Day", "Week") builds two tabs tagged 0 and 1; with curRadioIndex
        // 0, the first tab gets the marker.
        radios.forEachIndexed { index, s ->
            radioTvs += tabBarLy.textView {
                layoutParams = LinearLayout.LayoutParams(wrapContent, matchParent)
                gravity = Gravity.CENTER_HORIZONTAL
                tag = index
                textSize = 17f
                compoundDrawablePadding = dip(2)
                setOnClickListener(clickListener)
                text = s
            }
        }
        this.radioTvs = radioTvs.toTypedArray()
        updateRadioTabs()
    }

    /**
     * 末尾（靠右）放置一个按钮
     *
     * @param resId         图标资源
     * @param clickListener 点击事件
     */
    fun configureRightIv(@DrawableRes resId: Int, clickListener: (() -> Unit)?) {
        // The current themeColor is passed along, so the result depends on whether applyThemeColor
        // has already run.
        setReplacedColorImage(rightIv, themeColor, resId)
        // A null listener leaves any earlier listener on rightIv in place.
        if (clickListener != null) {
            rightIv.setOnClickListener(ActionClickListener { clickListener() })
        }
    }

    fun updateRadioTabs() {
        val radioTvs = radioTvs ?: return
        val context = this.context
        // One white-recoloured marker is built on each call and shared by the selected tab. Every
        // tab gets the same white text, so only the marker shows which tab is selected.
        val drawable = BitmapDrawable(
            context.resources, createReplacedColorBitmap(
                context, context.getWhiteColor(), R.mipmap.title_bar_cur_tab
            )
        )

        radioTvs.forEachIndexed { index, tv ->
            if (index != curRadioIndex) {
                tv.setCompoundDrawablesRelative(null, null, null, null)
                tv.textColor = context.getWhiteColor()
                return@forEachIndexed
            }

            // Intrinsic bounds are needed because setCompoundDrawablesRelative draws nothing for a
            // drawable whose bounds were never set.
            tv.setCompoundDrawablesRelativeWithIntrinsicBounds(null, null, null, drawable)
            tv.textColor = context.getWhiteColor()
        }
    }


    fun setBackClickAction(backClickAction: (View?) -> Unit): TitleBar {
        // Reading backBtn creates the button and adds it to the bar if it does not exist yet.
        backBtn.setOnClickListener(ActionClickListener(backClickAction))
        return this
    }

    fun setBackRunnable(backClickAction: Runnable): TitleBar {
        return setBackClickAction { backClickAction.run() }
    }

    val captionTv
        get() = titleTv

    /**
     * A colour of 0 means "keep the current colour", so fully transparent black cannot be set
     * through this method.
     */
    fun setCaption(captionText: String, @ColorInt color: Int = 0): TitleBar {
        titleTv.text = captionText
        if (color != 0) {
            titleTv.textColor = color
        }
        return this
    }

    fun setLeftText(leftText: String): TitleBar {
        // Hides the back button, creating it first if it was never shown, so only the left text
        // remains at the start edge.
        backBtn.visibility = GONE
        leftTv.text = leftText
        return this
    }

    fun setLeftClickAction(backClickAction: (View?) -> Unit): TitleBar {
        leftTv.setOnClickListener(ActionClickListener(backClickAction))
        return this
    }

    fun setLeftRunnable(leftClickAction: Runnable): TitleBar {
        // Unlike setLeftText, this hides the back button only if it already exists.
        if (backBtnFlag) {
            backBtn.visibility = GONE
        }
        leftTv.setOnClickListener(ActionClickListener { leftClickAction.run() })
        return this
    }

    fun withTabChangeListener(onTabChangeListener: (Int) -> Unit): TitleBar {
        this.onTabChangeListener = onTabChangeListener
        return this
    }

    fun setRadios(vararg radios: String): TitleBar {
        // The spread copies the arguments into a new array before the strip is rebuilt.
        this.radios = arrayOf(*radios)
        buildTabs()
        return this
    }

    fun setRightClickAction(rightClickAction: (View?) -> Unit): TitleBar {
        // The action goes to rightIv if it exists, otherwise to rightTv. If neither has been
        // created, the action is dropped, so call this after setRightIconRes, configureRightIv or
        // setRightText.
        if (rightIvFlag) {
            rightIv.setOnClickListener(ActionClickListener(rightClickAction))
        } else if (rightTvFlag) {
            rightTv.setOnClickListener(ActionClickListener(rightClickAction))
        }
        return this
    }

    var title: CharSequence
        get() = titleTv.text
        set(value) {
            titleTv.text = value
        }

    fun setTopChangeListener(topChangeListener: ((Boolean) -> Unit)?) {
        this.topChangeListener = topChangeListener
    }

    fun setRightRunnable(runnable: Runnable?): TitleBar {
        // A null runnable still installs a listener that does nothing.
        return setRightClickAction { runnable?.run() }
    }


    /**
     * 设置右侧图标
     *
     * @param resId 图标资源
     */
    fun setRightIconRes(@DrawableRes resId: Int): TitleBar {
        // Shows the icon as given, without recolouring it to themeColor.
        rightIv.setImageResource(resId)
        return this
    }


    fun setRightText(rightText: String): TitleBar {
        rightTv.text = rightText
        return this
    }

    fun applyOriginThemeColor(@ColorInt themeColor: Int): TitleBar {
        // Paints the background before restyling, so a title created later sees the painted bar.
        originThemeColor = themeColor
        backgroundColor = themeColor
        applyThemeColor(themeColor)
        return this
    }

    fun applyThemeColor(@ColorInt themeColor: Int) {
        this.themeColor = themeColor
        // Only children that already exist are restyled here. Ones created later keep their
        // defaults, except the title, whose lazy block checks themeColorApplied.
        themeColorApplied = true
        if (themeColor == Color.WHITE) {
            // Reading bottomLineView here creates the line on the first call.
            bottomLineView.visibility = View.GONE
        } else {
            bottomLineView.visibility = View.VISIBLE
        }
        if (titleTvFlag) {
            if (themeColor == Color.WHITE) {
                titleTv.textColor = Color.WHITE
            } else {
                titleTv.textColor = context.getWhiteColor()
            }
        }
        if (backBtnFlag) {
            if (themeColor == Color.WHITE) {
                backBtn.imageResource = R.mipmap.title_bar_logo_back
            } else {
                backBtn.imageResource = R.mipmap.title_bar_logo_back_gray
            }
        }
        if (leftTvFlag) {
            leftTv.textColor = themeColor
        }
        if (rightTvFlag) {
            rightTv.textColor = themeColor
        }
        if (rightIvFlag) {
            // The icon must already be a BitmapDrawable; a null or other drawable makes this cast
            // throw. Each call recolours whatever bitmap the view shows at that moment.
            val t: BitmapDrawable = rightIv.drawable as BitmapDrawable
            val createBitmap = ImageUtils.replaceColorPix(themeColor, t.bitmap)
            rightIv.setImageBitmap(createBitmap)
        }
        if (secondRightIvFlag) {
            val t: BitmapDrawable = secondRightIv.drawable as BitmapDrawable
            val createBitmap = ImageUtils.replaceColorPix(themeColor, t.bitmap)
            secondRightIv.setImageBitmap(createBitmap)
        }
        if (tabBarLyFlag) {
            // Tabs are restyled with their fixed white text, not with the theme colour.
            updateRadioTabs()
        }
    }

    // The screens reach the same parts under other names; each of these forwards to a member above.

    @JvmName("titleTvOf")
    fun getTitleTv(): TextView = titleTv

    /**
     * The properties titleTv, backBtn and rightTv already have JVM getters with these get names,
     * so these functions take other JVM names; Kotlin callers use the get names.
     */
    @JvmName("backBtnOf")
    fun getBackBtn(): ImageView = backBtn

    @JvmName("rightTvOf")
    fun getRightTv(): TextView = rightTv

    /**
     * Sets the title text; a colour of 0 keeps the title's current colour, as in setCaption.
     */
    fun setTitle(title: CharSequence, @ColorInt color: Int = 0): TitleBar {
        titleTv.text = title
        if (color != 0) {
            titleTv.textColor = color
        }
        return this
    }

    /**
     * Identical to setTitle, including the rule that 0 keeps the current colour.
     */
    fun setTitleText(title: CharSequence, @ColorInt color: Int = 0): TitleBar = setTitle(title, color)

    /**
     * Creates the title if needed. Unlike setTitle, a 0 here does apply transparent text.
     */
    fun setTitleColor(@ColorInt color: Int): TitleBar {
        titleTv.textColor = color
        return this
    }

    /**
     * Restyles the bar's texts and icons for this colour, as applyThemeColor.
     */
    fun setThemeColor(@ColorInt color: Int): TitleBar {
        applyThemeColor(color)
        return this
    }

    /**
     * The colour of the bar's texts and icons, as applyThemeColor (white gives white texts and the
     * white back arrow).
     */
    fun setForegroundColor(@ColorInt color: Int): TitleBar {
        applyThemeColor(color)
        return this
    }

    /**
     * Paints the bar's background only.
     */
    fun setBarColor(@ColorInt color: Int): TitleBar {
        // Leaves themeColor alone, so texts and icons keep their styling. A title created after
        // this still reads the new background.
        backgroundColor = color
        return this
    }

    fun setRightIcon(@DrawableRes resId: Int): TitleBar = setRightIconRes(resId)

    fun setRightClick(runnable: Runnable?): TitleBar = setRightRunnable(runnable)

    fun setOnBackClick(runnable: Runnable): TitleBar = setBackRunnable(runnable)

    /** The same as [setOnBackClick]: what the back button runs. */
    fun setBackListener(runnable: Runnable): TitleBar = setBackRunnable(runnable)

    /**
     * The property onTabChangeListener already owns the JVM setter setOnTabChangeListener, so Java
     * reaches this function as onTabChange.
     */
    @JvmName("onTabChange")
    fun setOnTabChangeListener(listener: (Int) -> Unit): TitleBar = withTabChangeListener(listener)

    /**
     * Restyles the bar for this colour, as applyThemeColor.
     */
    fun setTintColor(@ColorInt color: Int): TitleBar {
        applyThemeColor(color)
        return this
    }

    // The same setters in the form the screens built in code use them.

    fun caption(text: CharSequence): TitleBar = setTitle(text)

    /**
     * Both caption and title pass the default colour 0, so the title keeps its current colour.
     */
    fun title(text: CharSequence): TitleBar = setTitle(text)

    fun backClickAction(action: (View?) -> Unit): TitleBar = setBackClickAction(action)

    fun rightClick(action: (View?) -> Unit): TitleBar = setRightClickAction(action)

    /**
     * Identical to backClickAction; setOnRightClick below matches rightClick.
     */
    fun setOnBackClickListener(action: (View?) -> Unit): TitleBar = setBackClickAction(action)

    fun setOnRightClick(action: (View?) -> Unit): TitleBar = setRightClickAction(action)

    /**
     * The colour of the bar's texts and icons, as setForegroundColor.
     */
    fun setContentColor(@ColorInt color: Int): TitleBar = setForegroundColor(color)
}
