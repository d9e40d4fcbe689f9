/*
 * Shows a list of ImageData either as one picture sized by its bitmap's shape or as a grid of two
 * or three columns. setData stores the list, picks columns and rows, creates or hides child views
 * through updateViews, requests layout and then starts loading. onMeasure and onLayout later read
 * columns, rows, itemWidth and itemHeight, which setData and onMeasure leave in the fields between
 * calls. A single picture is downloaded as a bitmap, and onBitmapLoaded stores its size in the
 * ImageData, so the next measure pass changes from a square to a size based on the bitmap's ratio.
 * Several pictures are displayed straight into grid views that are reused from one call to the
 * next.
 */
package com.calnoto.health.main.widget.ninegridview

import android.content.Context
import android.graphics.Bitmap
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.system.view.widget.gallery.NineGridViewWrapper
import com.calnoto.health.clubcircle.apiresult.ImageData
import com.dravanex.calnoto.R
import imageloader.ImageLoadingAdapter

class NineGridView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : ViewGroup(context, attrs, defStyleAttr) {

    /**
     * Width divided by height below which a picture counts as long; for example, 400x1200 gives
     * 0.33.
     */
    private val longImageThreshold = 0.4f
    /**
     * Width-to-height ratio used in place of a long picture's own ratio, so a 1000 px tall slot
     * becomes 800 px wide.
     */
    private val longImageRatio = 0.8f

    private var imageLoaded = false

    private var columns = 0
    private var rows = 0
    private var itemWidth = 0
    private var itemHeight = 0

    /**
     * Upper limit applied by imageCount, which decides columns and rows.
     */
    var maxSize = 9
    /**
     * Given in dp here and turned into pixels once in init; a value set later is used as pixels.
     */
    var gridSpacing = 3

    private var singleImageView: NineGridViewWrapper? = null
    private var onItemClickListener: ((NineGridViewWrapper, List<ImageData>, List<ImageView>, Int) -> Unit)? = null

    /** Told of a tap on a picture: its view, all pictures, the views showing them and its index. */
    fun setOnItemClickListener(listener: (NineGridViewWrapper, List<ImageData>, List<ImageView>, Int) -> Unit) {
        onItemClickListener = listener
    }

    private var imageViews = ArrayList<NineGridViewWrapper>()
    private var imageDataList = ArrayList<ImageData>()

    init {

        // For example, 3 dp on a screen with density 2 gives 6 px.
        gridSpacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, gridSpacing.toFloat(), context.resources.displayMetrics).toInt()
        imageViews = ArrayList()
    }

    /**
     * The index i is fixed when the view is created, but the click handler reads imageDataList at
     * the moment of the tap. For a single picture it passes a one-item list holding
     * singleImageView; otherwise it passes the whole imageViews list, which may include hidden
     * views.
     */
    private fun createImageView(i: Int): NineGridViewWrapper {
        val imageView = NineGridViewWrapper(context)
        imageView.setOnClickListener {
            if (imageDataList.size == 0) {
                return@setOnClickListener
            }
            onItemClickListener?.let { listener ->
                val imageViewList = if (imageDataList.size == 1) listOf(singleImageView!!) else imageViews
                listener(imageView, imageDataList, imageViewList, i)
            }
        }
        return imageView
    }

    /**
     * A single picture uses its own MATRIX-scaled view, created once when first needed. Grid views
     * are only ever added, never removed; views past the current count are hidden, so going from 5
     * pictures to 3 hides indices 3 and 4.
     */
    private fun updateViews() {
        val imageCount = imageDataList.size

        if (imageCount == 1) {
            if (singleImageView == null) {
                singleImageView = createImageView(0)
                singleImageView!!.scaleType = ImageView.ScaleType.MATRIX
                addView(singleImageView, generateDefaultLayoutParams())
            }
            singleImageView!!.visibility = View.VISIBLE
            imageViews.forEach {
                it.visibility = View.GONE
            }
        } else {
            singleImageView?.visibility = View.GONE
            // This range is empty when enough views already exist.
            for (i in imageViews.size..imageCount - 1) {
                val imageView = createImageView(i)
                imageView.scaleType = ImageView.ScaleType.CENTER_CROP
                addView(imageView, generateDefaultLayoutParams())
                imageViews.add(imageView)
            }
            for (i in 0..imageCount - 1) {
                imageViews[i].visibility = View.VISIBLE
            }
            for (i in imageCount..imageViews.size - 1) {
                imageViews[i].visibility = View.GONE
            }
        }
    }

    /**
     * Relies on updateViews having already created a view for each index. Both cases show the
     * placeholder first and load the enlarge URL.
     */
    private fun loadImages() {
        if (imageDataList.isEmpty()) {
            return
        }

        val imageCount = imageDataList.size

        if (imageDataList.size == 1) {
            singleImageView?.setImageResource(R.drawable.topic_default_bg)
            ImageUtils.downloadImage(imageDataList[0].enlarge, object : ImageLoadingAdapter() {
                override fun onLoadingComplete(imageUri: String, view: View?, loadedImage: Bitmap) {
                    onBitmapLoaded(loadedImage, imageUri)
                }
            })
        } else {
            for (i in 0..imageCount - 1) {
                val iv = imageViews[i]
                ImageUtils.displayImage(
                    imageDataList[i].enlarge,
                    iv,
                    R.drawable.topic_default_bg
                )
            }
        }


    }

    /**
     * The URL check drops a download that finishes after setData has switched to a picture with a
     * different URL. The stored size drives the next onMeasure.
     */
    fun onBitmapLoaded(bitmap: Bitmap, url: String) {
        if (imageDataList.isEmpty()) {
            return
        }
        val imageData = imageDataList[0]
        if (imageData.enlarge!!.startsWith(url)) {

            imageLoaded = true
            imageData.bmWidth = bitmap.width
            imageData.bmHeight = bitmap.height
            singleImageView!!.setImageBitmap(bitmap)
            // For example, a 300x1000 bitmap gives 0.3, which is below 0.4, so it is marked long.
            if ((imageData.bmWidth.toFloat() / imageData.bmHeight) < longImageThreshold) {
                singleImageView!!.setLongImage(true)
            } else {
                singleImageView!!.setLongImage(false)
            }
        }
    }

    /**
     * For example, 12 pictures with maxSize 9 give 9.
     */
    val imageCount: Int
        get() = if (imageDataList.size < maxSize) imageDataList.size else maxSize

    override fun onLayout(changed: Boolean, l: Int, t: Int, r: Int, b: Int) {
        if (imageDataList.isEmpty()) {
            return
        }

        val imageCount = imageDataList.size
        if (imageDataList.size == 1) {
            // The single picture fills the size this view was given, shifted by the top-left
            // padding.
            singleImageView!!.layout(paddingLeft, paddingTop, r - l + paddingLeft, b - t + paddingTop)
        } else {
            for (i in 0..imageCount - 1) {
                val iv = imageViews[i]
                // With 3 columns, index 4 lands at row 1, column 1, one itemWidth plus gridSpacing
                // in from paddingLeft.
                val rowNum = i / columns
                val columnNum = i % columns
                val left = paddingLeft + (itemWidth + gridSpacing) * columnNum
                val top = paddingTop + (itemHeight + gridSpacing) * rowNum
                val right = left + itemWidth
                val bottom = top + itemHeight
                iv.layout(left, top, right, bottom)
            }
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)

        var sizeWidth = MeasureSpec.getSize(widthMeasureSpec)
        var sizeHeight = 0

        if (sizeWidth == 0 || imageDataList.isEmpty()) {
            setMeasuredDimension(sizeWidth, height)
            return
        }

        // Two spacings are always taken off, whatever the column count. For example, width 1000
        // with no padding, spacing 6 and 3 columns gives (1000 - 12) / 3 = 329 px per cell.
        itemWidth = (sizeWidth - paddingLeft - paddingRight - 2 * gridSpacing) / columns
        itemHeight = itemWidth

        // Grid height, also used for a single picture whose bitmap size is still 0: rows of square
        // cells plus the gaps between rows plus padding.
        if (imageDataList.size > 1 || imageDataList[0].bmWidth == 0) {
            sizeHeight = itemHeight * rows + gridSpacing * (rows - 1) + paddingTop + paddingBottom
        } else {
            // A single image is sized by its bitmap's aspect ratio
            val imageData = imageDataList[0]
            if (imageData.bmWidth == 0) {
                itemHeight += paddingTop + paddingBottom
            } else {
                val witdh = imageData.bmWidth
                val height = imageData.bmHeight
                val ratio = witdh.toFloat() / height
                // A portrait or square picture keeps the full cell height and narrows: with
                // itemHeight 988, a 600x900 bitmap gives 658 px; a long 300x1000 bitmap uses 0.8
                // instead and gives 790 px.
                if (witdh <= height) {
                    var scaleRatio = ratio
                    if (ratio < longImageThreshold) {
                        scaleRatio = longImageRatio
                    }

                    itemWidth = (itemHeight * scaleRatio).toInt()
                    itemHeight += paddingTop + paddingBottom
                    singleImageView?.setImageAndViewSize(witdh, height, itemWidth, itemHeight)
                } else {
                    // A landscape picture keeps the width and takes a height of width / ratio; for
                    // example, 1200x600 gives 988 / 2 = 494 px plus padding.
                    itemHeight = (itemWidth / ratio).toInt() + paddingTop + paddingBottom
                }
            }
            sizeHeight = itemHeight

            // The view shrinks to the picture's width instead of using the full width it was
            // offered.
            sizeWidth = itemWidth + paddingLeft + paddingRight
        }
        setMeasuredDimension(sizeWidth, sizeHeight)
    }

    /**
     * Clears any earlier state first; an empty list hides the whole view and skips layout and
     * loading.
     */
    fun setData(imageData: List<ImageData>) {
        imageLoaded = false

        imageDataList.clear()
        if (imageData.isEmpty()) {
            visibility = View.GONE
            return
        }
        visibility = View.VISIBLE
        imageDataList.addAll(imageData)

        // Two or four pictures use 2 columns, so 4 pictures form a 2x2 block.
        columns = if (imageCount == 1) {
            1
        } else if (imageCount == 2 || imageCount == 4) {
            2
        } else {
            3
        }
        // Rounds up: 5 pictures in 3 columns give 1 + 1 = 2 rows.
        rows = imageCount / columns + if (imageCount % columns == 0) 0 else 1

        // Must run before loadImages, which looks up grid views by index.
        updateViews()

        requestLayout()

        loadImages()
    }



}
