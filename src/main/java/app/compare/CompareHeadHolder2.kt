/*
 * Builds and fills the header row of a comparison list: a 215dp theme-coloured gradient panel
 * holds the user's hexagon avatar above three equal columns (time, weight, fat), and a 35dp date
 * bar overlaps its lower edge. createView builds the views and stores them in the lateinit fields.
 * bind later copies CompareHeadModel text into those fields, loads the avatar and formats both
 * measure dates. The fields are assigned only in createView, so it must run before bind, or a
 * lateinit access throws. The theme colour is read once from the application and reused for the
 * gradient and the date bar tint.
 */
package app.compare

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import app.list.ItemHolder
import app.util.generateViewId
import app.ui.view.horizontalLayoutFactory
import drawable.ShapeDrawableFactory
import com.calnoto.foreign.base.BaseApplication
import com.calnoto.foreign.domain.other.data.DateUtils
import com.calnoto.foreign.measure.model.CompareHeadModel
import com.calnoto.foreign.measure.widget.HexagonView
import app.user2.UserSession
import com.dravanex.calnoto.R
import org.jetbrains.anko.backgroundDrawable
import org.jetbrains.anko.below
import org.jetbrains.anko.custom.ankoView
import org.jetbrains.anko.dip
import org.jetbrains.anko.imageResource
import org.jetbrains.anko.imageView
import org.jetbrains.anko.linearLayout
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.relativeLayout
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class CompareHeadHolder2(context: Context) : ItemHolder<CompareHeadModel>() {
    /**
     * Each text field is copied as it stands, with no formatting; only the two dates are
     * converted.
     */
    override fun bind(data: CompareHeadModel, position: Int) {
        txTimeName.text = data.timeName
        txTimeValue.text = data.timeValue

        txTimeUnit.text = data.timeUnit
        txLossWeightName.text = data.weightName
        txLossWeightValue.text = data.weightValue

        txLossWeightUnit.text = data.weightUnit
        txLossFatName.text = data.fatName
        txLossFatValue.text = data.fatValue

        txLossFatUnit.text = data.fatUnit
        // This needs a current user: if getUser() returns null, the !! throws a
        // NullPointerException.
        var user = UserSession.userCenter.getUser()!!;
        // This replaces the launcher-icon placeholder set in createView with the user's avatar.
        user.loadAvatar(iconImage)

        // The end-side label gets vsMeasureDate and the start-side label gets measureDate; both
        // use the day-pattern string resource.
        txDateEnd.text = DateUtils.formatWithPattern(data.vsMeasureDate,
                context.resources.getString(R.string.date_format_day));
        txDateStart.text = DateUtils.formatWithPattern(data.measureDate,
                context.resources.getString(R.string.date_format_day));

    }

    lateinit var txTimeName:TextView
    lateinit var txTimeValue:TextView
    lateinit var txTimeUnit:TextView
    lateinit var txLossWeightName:TextView
    lateinit var txLossWeightValue:TextView
    lateinit var txLossWeightUnit:TextView
    lateinit var txLossFatName:TextView
    lateinit var txLossFatValue:TextView
    lateinit var txLossFatUnit:TextView

    /**
     * These dates sit at the start and end of the overlapping bar, one on each side of the centred
     * share icon.
     */
    lateinit var txDateStart:TextView
    lateinit var txDateEnd:TextView
    lateinit var iconImage:HexagonView
    lateinit var headerLayout:RelativeLayout
    /**
     * This is lazy, so the cast happens only on first use inside createView. The application
     * context must be a BaseApplication, or the cast throws ClassCastException.
     */
    private val themeColor:Int by lazy {   (context.applicationContext as BaseApplication).themeColor}

    private val backgroundDrawable: GradientDrawable by lazy {
        GradientDrawable().apply {
            setColor((context.applicationContext as (BaseApplication)).themeColor)
            cornerRadius = context.dip(15).toFloat()
        }
    }
    override fun createView(context: Context): RelativeLayout {
        return context.relativeLayout {

            headerLayout = relativeLayout {
                id = generateViewId()
                // theme colour with a stepwise lowered alpha, top to bottom
                var colors = intArrayOf(themeColor and 0xffffffff.toInt(),
                        themeColor and 0xf2ffffff.toInt(),
                        themeColor and 0xe6ffffff.toInt(),
                        themeColor and 0xd9ffffff.toInt(),
                        themeColor and 0xccffffff.toInt(),
                        themeColor and 0xbfffffff.toInt(),
                        themeColor and 0xb3ffffff.toInt())
                // Worked example of the masks above: themeColor 0xFF3366CC AND 0xCCFFFFFF gives
                // 0xCC3366CC, which keeps the RGB and lowers alpha from 255 to 204. With an opaque
                // theme colour, the seven stops run from alpha 255 down to 179 (0xB3).
                var imageView = imageView {
                    this.backgroundDrawable = GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors)
                }
                // The layout params are set after creation so the gradient fills the whole 215dp
                // header, behind the avatar and the stats.
                imageView.layoutParams = RelativeLayout.LayoutParams(matchParent, matchParent)

                // The id is needed because the stats row uses below(layout) to sit under this
                // avatar container, which is centred with a 20dp top gap.
                val layout = linearLayout {
                    id = generateViewId()
                }.lparams(wrapContent, wrapContent) {
                    addRule(RelativeLayout.CENTER_HORIZONTAL)
                    topMargin = dip(20)
                }
                // The hexagon avatar is 100dp square with a transparent 1dp border, and it shows
                // the launcher icon until bind loads the real avatar.
                iconImage = HexagonView(context)
                iconImage.layoutParams = RelativeLayout.LayoutParams(dip(100), dip(100))
                iconImage.setBorderColor(Color.TRANSPARENT)
                iconImage.setBorderWidth(dip(1))
                iconImage.setImageResource(R.mipmap.ic_launcher)
                layout.addView(iconImage)

                // Each of the three columns has width 0 and weight 1, so the row width splits into
                // equal thirds; for example, a 360dp row gives each column 120dp.
                linearLayout {
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        // The label is white at alpha 0x99 (153 of 255, about 60%) and is centred
                        // across the full column width.
                        txTimeName = textView {
                            id = generateViewId()
                            textSize = 13f
                            textColor = 0x99FFFFFF.toInt()
                            gravity = Gravity.CENTER
                        }.lparams(matchParent, wrapContent)
                        // The value (25sp) and unit (14sp) sit side by side on one centred line,
                        // 5dp below the label.
                        ankoView(horizontalLayoutFactory, 1) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            txTimeValue = textView{
                                id = generateViewId()
                                textSize = 25f
                                textColor = Color.WHITE
                            }
                            txTimeUnit = textView {
                                id = generateViewId()
                                textSize = 14f
                                textColor = Color.WHITE
                            }
                        }.lparams {
                            topMargin = dip(5)
                        }

                    }.lparams(dip(0), wrapContent) {
                        weight = 1.0f
                    }

                    // This column repeats the label, value and unit structure of the time column
                    // for the weight figures.
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        txLossWeightName = textView {
                            id = generateViewId()
                            textSize = 13f
                            textColor = 0x99FFFFFF.toInt()
                            gravity = Gravity.CENTER
                        }.lparams(matchParent, wrapContent)
                        ankoView(horizontalLayoutFactory, 1) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            txLossWeightValue = textView{
                                id = generateViewId()
                                textSize = 25f
                                textColor = Color.WHITE
                            }
                            txLossWeightUnit = textView{
                                id = generateViewId()
                                textSize = 14f
                                textColor = Color.WHITE
                            }
                        }.lparams {
                            topMargin = dip(5)
                        }
                    }.lparams(dip(0), wrapContent) {
                        weight = 1.0f
                    }

                    // This third column repeats the same structure for the fat figures.
                    verticalLayout {
                        gravity = Gravity.CENTER_HORIZONTAL
                        txLossFatName = textView {
                            id = generateViewId()
                            textSize = 13f
                            textColor = 0x99FFFFFF.toInt()
                            gravity = Gravity.CENTER
                        }.lparams(matchParent, wrapContent)

                        ankoView(horizontalLayoutFactory, 1) {
                            gravity = Gravity.CENTER_HORIZONTAL
                            txLossFatValue = textView {
                                id = generateViewId()
                                textSize = 25f
                                textColor = Color.WHITE
                            }
                            txLossFatUnit = textView {
                                id = generateViewId()
                                textSize = 14f
                                textColor = Color.WHITE
                            }
                        }.lparams {
                            topMargin = dip(5)
                        }
                    }.lparams(dip(0), wrapContent) {
                        weight = 1.0f
                    }

                }.lparams(matchParent, wrapContent) {
                    // This rule puts the stats 15dp under the avatar container; it resolves only
                    // because that container was given a generated id.
                    below(layout)
                    topMargin = dip(15)
                }
            }.lparams(matchParent, dip(215))
            // The date bar is 35dp tall with a 198dp top margin in the outer RelativeLayout, so it
            // spans 198–233dp and overlaps the 215dp header by 17dp. Its 50dp side margins inset
            // it from both edges.
            relativeLayout {
                gravity = Gravity.CENTER
                imageView {
                    imageResource = R.drawable.btn_main_bg
                    scaleType = ImageView.ScaleType.FIT_XY
                    // The bar's background image is tinted with the theme colour so it matches the
                    // header gradient.
                    setColorFilter(themeColor)
                }.lparams(matchParent, matchParent)
                txDateStart =
                    textView {
                        id = generateViewId()
                        textColor = Color.WHITE
                        textSize = 12F
                    }.lparams {
                        // The start date sits 45dp in from the bar's start edge and is vertically
                        // centred.
                        marginStart = dip(45)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
                imageView {
                    gravity = Gravity.CENTER_VERTICAL
                    // The share icon is drawn white into a 20x15dp box centred in the bar, between
                    // the two dates.
                    setImageDrawable(ShapeDrawableFactory.create(context, Color.WHITE, R.mipmap.compare_share_white))
                }.lparams(dip(20), dip(15)) {
                    addRule(RelativeLayout.CENTER_IN_PARENT)
                }

                txDateEnd =
                    textView {
                        id = generateViewId()
                        textColor = Color.WHITE
                        textSize = 12F
                    }.lparams {
                        // The end date mirrors the start date: it is aligned to the bar's end edge
                        // with a 45dp inset.
                        addRule(RelativeLayout.ALIGN_PARENT_END)
                        marginEnd = dip(45)
                        addRule(RelativeLayout.CENTER_VERTICAL)
                    }
            }.lparams(matchParent, dip(35)) {
                marginStart = dip(50)
                marginEnd = dip(50)
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin = dip(198)
            }
        }

    }

}
