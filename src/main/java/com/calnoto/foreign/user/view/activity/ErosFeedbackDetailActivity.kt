/*
 * Shows one feedback entry: its time, its text and, when there are any, its images in a grid that
 * opens a photo viewer. initViews takes the data from the intent, either from a FeedBackModel
 * parcel or from separate message extras, and builds the layout. initData then styles the title
 * bar, asks DataPresenter to load by id in the message case, and shows or hides the grid.
 * imageGridLayout is lateinit and only assigned in initViews, so initData depends on initViews
 * having run first.
 */
package com.calnoto.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import android.widget.LinearLayout
import app.base3.BasePresenterActivity
import app.base.themedTitleBar
import com.calnoto.foreign.system.model.FeedBackModel
import com.calnoto.foreign.system.view.widget.ErosPhotoViewActivity
import com.calnoto.health.clubcircle.apiresult.ImageData
import com.calnoto.health.main.widget.ninegridview.NineGridView
import com.dravanex.calnoto.R
import app.user.edit.DataPresenter
import app.user.edit.PresenterView
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.dip
import org.jetbrains.anko.horizontalPadding
import org.jetbrains.anko.matchParent
import org.jetbrains.anko.scrollView
import org.jetbrains.anko.space
import org.jetbrains.anko.textColor
import org.jetbrains.anko.textView
import org.jetbrains.anko.verticalLayout
import org.jetbrains.anko.wrapContent

class ErosFeedbackDetailActivity : BasePresenterActivity<DataPresenter, PresenterView>(),
    PresenterView {

    private val presenter = DataPresenter(this)
    lateinit var imageGridLayout: NineGridView
    override fun getPresenter(): DataPresenter = presenter
    /**
     * Zero means the entry came as a FeedBackModel and needs no load. A nonzero id comes from the
     * message_id extra.
     */
    private var messageId: Long = 0
    private var content: String = ""
    private var time: String = ""
    /**
     * Only filled from a FeedBackModel. In the message case it stays empty and the grid is hidden.
     */
    private var images: MutableList<ImageData> = mutableListOf()


    override fun initData() {
        titleBar.apply {
            applyThemeColor(Color.WHITE)
            backgroundColor = appValue
        }
        if (messageId != 0L) {
            getPresenter().load(messageId)
        }
        // Reflects only the images known at this point, which are those set in initViews from the
        // model.
        if (images.isNotEmpty()) {
            imageGridLayout.visibility = View.VISIBLE
            imageGridLayout.setData(images)
        } else {
            imageGridLayout.visibility = View.GONE
        }
    }

    override fun initViews() {
        val intent = intent
        // The parcel wins when present. Otherwise message_content and message_time must both be in
        // the intent, since the !! throws if either is missing.
        intent.getParcelableExtra<FeedBackModel?>("key_feedback_model")?.let {
            content = it.content
            time = it.getTimeString(this@ErosFeedbackDetailActivity)
            images = it.image
            messageId = 0L
        } ?: run {
            content = intent.getStringExtra("message_content")!!
            time = intent.getStringExtra("message_time")!!
            messageId = intent.getLongExtra("message_id", 0)
        }
        verticalLayout {
            background = resources.getDrawable(R.drawable.main_bg)

            themedTitleBar(this@ErosFeedbackDetailActivity) {
                backClickAction {
                    finish()
                }
            }.lparams(width = matchParent, height = dip(45))

            scrollView {
                verticalLayout {

                    textView {
                        text = time
                        textColor = Color.parseColor("#999999")
                    }.lparams {
                        topMargin = dip(20)
                        marginStart = dip(20)
                    }

                    textView {
                        text = content

                        textSize = 16f

                        setLineSpacing(1.2f,1.2f)
                    }.lparams {
                        topMargin = dip(10)
                        marginStart = dip(20)
                        marginEnd = dip(20)
                    }

                    // Made with its constructor rather than the DSL, so it is not added to the
                    // layout by itself. The addView below inserts it after lparams has set its top
                    // margin.
                    imageGridLayout = NineGridView(context).apply {
                        layoutParams = LinearLayout.LayoutParams(matchParent, wrapContent)
                        horizontalPadding = dip(10)
                        // Sends every image's enlarged URL, the image views and the tapped index
                        // to ErosPhotoViewActivity.
                        setOnItemClickListener { _view, _images, _imageViews, _index ->
                            context.startActivity(
                                ErosPhotoViewActivity.createIntentWithRects(
                                    context,
                                    _images.map { it.getEnlargeUrl() },
                                    _imageViews,
                                    _index
                                )
                            )
                        }
                    }.lparams {
                        topMargin = dip(8)
                    }
                    addView(imageGridLayout)

                    // Weight 1 lets this empty space take whatever height the column has left.
                    space {
                    }.lparams(width = matchParent, height = 0) {
                        weight = 1f
                    }

                }.lparams(width = matchParent, height = matchParent)
            }.lparams(width = matchParent, height = matchParent)
        }
    }

    companion object {

        /** This companion, as the Java screens reach it. */
        @JvmField
        val Companion3 = this

        /**
         * Only the parcel form is offered here, so screens opened this way skip the presenter
         * load.
         */
        fun createIntent(context: Context, model: FeedBackModel): Intent =
            Intent(context,ErosFeedbackDetailActivity::class.java).putExtra("key_feedback_model",model)

        /** The same as createIntent. */
        fun newIntent(context: Context, model: FeedBackModel): Intent = createIntent(context, model)
    }
}
