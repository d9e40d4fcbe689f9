/*
 * Draws an animated radar-style scan: rings pulse outward from the bottom centre, and each
 * reported device appears as an icon with a label. Every change to the ring list, the device list
 * or the timer goes through WaveHandler on the thread whose looper it bound to. UpdateTask only
 * posts an update message every 20 ms from the Timer thread. Call startWaves to begin the
 * animation, postDevice for each scan result and stopWaves to end it, which also clears all
 * devices and rings.
 */
package popup

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Handler
import android.os.Message
import android.view.MotionEvent
import android.view.View
import com.dravanex.calnoto.R
import util.DensityUtil
import dimension.DimensionUtils
import scan.device.ScanDevice
import java.lang.ref.WeakReference
import java.util.LinkedList
import java.util.Random
import java.util.Timer
import java.util.TimerTask

class WaveView(context: Context, internal var waveColor: Int) : View(context) {

    private var viewWidth: Float = 0f
    private var viewHeight: Float = 0f
    internal var maxRadius = 0f
    internal var minRadius = 0f

    var maxX = 0
    var maxY = 0

    var timer: Timer? = null

    var clickListener: ((ScanDevice) -> Unit)? = null

    internal var scanning: Boolean = false

    val event_new_scale = 1

    val event_start_waves = 2

    val event_stop_waves = 3

    val event_update_waves = 0

    val angleControl = 10

    val waveHandler: Handler by lazy {
        WaveHandler(this)
    }

    /**
     * Fixed gap between neighbouring rings; addRing starts each new ring this far inside the
     * radius it is given.
     */
    val ANNULAR_WIDTH by lazy {
        DensityUtil.dp(80f).toFloat()
    }

    val STEP_WIDTH by lazy {
        DensityUtil.dp(2f).toFloat()
    }

    private val minAngle = 55

    private val maxAngle = 90

    val rd by lazy {
        Random()
    }

    internal val scaleDrawable: Drawable by lazy {
        resources.getDrawable(R.drawable.bind_device_scan_scale)
    }

    internal val wristDrawable: Drawable by lazy {
        resources.getDrawable(R.drawable.bind_device_scan_band)
    }

    internal var hexagons = LinkedList<Ring>()

    internal var devices = mutableListOf<ScanDevice>()

    /**
     * Colour channels of waveColor, cached so rings can be rebuilt with a changing alpha.
     */
    internal var r = Color.red(waveColor)

    internal var g = Color.green(waveColor)

    internal var b = Color.blue(waveColor)

    internal var paint = Paint()

    init {
        paint.isAntiAlias = true
        //设置画笔的字体大小
        paint.textSize = DensityUtil.sp(15f)
    }

    /**
     * Only queues the device; merging or placing it happens later in handleMessage, and the result
     * is always true.
     */
    fun postDevice(device: ScanDevice): Boolean {
        Message().apply {
            what = event_new_scale
            obj = device
            waveHandler.sendMessage(this)
        }
        return true
    }

    /**
     * A new ring starts fully opaque, and Ring.expand only fades it once it passes minRadius.
     */
    fun addRing(radius: Float) {
        Ring().apply {
            this.radius = radius - ANNULAR_WIDTH
            this.color = Color.argb(255, r, g, b)
            hexagons.add(this)
        }
    }

    fun startWaves() {
        waveHandler.sendEmptyMessage(event_start_waves)
    }

    fun stopWaves() {
        waveHandler.sendEmptyMessage(event_stop_waves)
    }

    override fun onDraw(canvas: Canvas) {
        paint.alpha = 255
        paint.style = Paint.Style.FILL
        paint.color = waveColor
        // The base shape at minRadius is drawn first, so the rings are painted over it.
        DensityUtil.drawHexagon(canvas, paint, viewWidth / 2f, viewHeight, waveColor, minRadius, angleControl)

        for (ring in hexagons) {
            DensityUtil.drawHexagon(canvas, paint, viewWidth / 2f, viewHeight, ring.color, ring.radius, angleControl)
        }

        paint.textAlign = Paint.Align.CENTER
        paint.style = Paint.Style.FILL
        val fontMetrics = paint.fontMetrics
        // The wristband icon is used for deviceType 1 and the scale icon for every other type;
        // bound devices get a green label and unbound ones a black label.
        devices.forEach { device ->
            val drawable = if (device.deviceType == 1) {
                wristDrawable
            } else {
                scaleDrawable
            }
            drawable.setBounds(device.x.toInt(), device.y.toInt(),
                    device.x.toInt() + drawable.intrinsicWidth, device.y.toInt() + drawable.intrinsicHeight)
            drawable.draw(canvas)
            if (!device.isHasBind) {
                paint.color = Color.BLACK
            } else {
                paint.color = Color.GREEN
            }
            // The text is centred under the icon. Since ascent is negative, subtracting it puts
            // the baseline so the text top meets the icon's bottom edge.
            canvas.drawText(device.showName,
                device.x + drawable.intrinsicWidth / 2,
                device.y + drawable.intrinsicHeight - fontMetrics.ascent, paint)
        }

    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        viewWidth = measuredWidth.toFloat()
        viewHeight = measuredHeight.toFloat()
        // maxX and maxY bound a device's top-left corner so that an icon the size of the scale
        // drawable stays inside the view.
        maxX = measuredWidth - scaleDrawable.intrinsicWidth
        maxY = measuredHeight - scaleDrawable.intrinsicHeight
        minRadius = DimensionUtils.dpToPx(context, 24).toFloat()
        maxRadius = viewWidth
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            // Returning true on down keeps the later up or cancel event coming to this view.
            MotionEvent.ACTION_DOWN -> {
                return true
            }
            MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> {
                for (device in devices) {
                    // Only the first device whose rect holds the point is reported. An empty
                    // devices list reports nothing.
                    if (device.rect.contains(event.x, event.y)) {
                        clickListener?.invoke(device)
                        break
                    }
                }
            }
        }
        return super.onTouchEvent(event)
    }


    inner class Ring {
        var radius: Float = 0f
        var color: Int = 0
        fun expand() {
            radius += STEP_WIDTH
            if (radius > minRadius) {
                // Alpha falls linearly from minRadius to maxRadius. For example, with minRadius 72
                // and maxRadius 1080, radius 576 gives (504/1008)*255+0.5 = 128, so alpha is
                // 256-128 = 128.
                color = Color.argb(256 - (((radius - minRadius) / (maxRadius - minRadius) * 255) + 0.5f).toInt(), r, g, b)
            }
        }
    }

    private class WaveHandler(waveView: WaveView) : Handler() {

        /**
         * The weak reference keeps queued messages from holding the view in memory; messages that
         * arrive after the view is collected are dropped.
         */
        private val waveViewRef = WeakReference(waveView)

        override fun handleMessage(msg: Message) {
            val waveView = waveViewRef.get() ?: return
            when (msg.what) {
                waveView.event_update_waves -> {
                    for (ring in waveView.hexagons) {
                        ring.expand()
                    }
                    // The head of the queue is the oldest and widest ring, so at most one ring is
                    // removed per tick once it passes maxRadius.
                    val ring = waveView.hexagons.peek()
                    if (ring != null && ring.radius > waveView.maxRadius) {
                        waveView.hexagons.poll()
                    }
                    // When the list is empty, the ANNULAR_WIDTH added here cancels the one addRing
                    // subtracts, so the ring starts at minRadius. Otherwise a new ring is added
                    // ANNULAR_WIDTH behind the newest one, but only after that ring has passed
                    // minRadius.
                    if (waveView.hexagons.size == 0) {
                        waveView.addRing(waveView.minRadius + waveView.ANNULAR_WIDTH)
                    } else if (waveView.hexagons.last.radius > waveView.minRadius) {
                        waveView.addRing(waveView.hexagons.last.radius)
                    }
                }

                waveView.event_new_scale -> {
                    (msg.obj as ScanDevice).apply {
                        // Devices are matched by mac. A repeat report updates only the names and
                        // info of the stored object and keeps its place on screen.
                        val index = waveView.devices.indexOfFirst { it.mac == this.mac }
                        if (index < 0) {
                            // Signal strength is negated and clamped to the range from minAngle to
                            // maxAngle. A stronger signal gives a lower band.
                            var rssi = -this.rssi
                            if (rssi < waveView.minAngle) rssi = waveView.minAngle
                            if (rssi > waveView.maxAngle) rssi = waveView.maxAngle
                            // For example, with maxY 1000, icon height 100 and rssi -69:
                            // (69-55)/35 = 0.4, then 0.6*1000-300 = 300, so top falls in [300,
                            // 600). At rssi -90 the value goes negative and is clamped to 0.
                            val max = Math.max(0f,
                                (1 - (rssi - waveView.minAngle).toFloat() / (waveView.maxAngle - waveView.minAngle)) * waveView.maxY
                                        - 3 * waveView.scaleDrawable.intrinsicHeight)
                            // The loop tries up to 30 random spots. If every one overlaps another
                            // device, the last one is kept anyway.
                            for (j in 0 until 30) {
                                // Random.nextInt needs a positive bound, so a view narrower than
                                // the icon gets 1.
                                if (waveView.maxX <= 0) waveView.maxX = 1
                                this.rect.left = waveView.rd.nextInt(waveView.maxX).toFloat()
                                this.rect.top = max + waveView.rd.nextInt(3 * waveView.scaleDrawable.intrinsicHeight)
                                this.rect.right = this.rect.left + waveView.scaleDrawable.intrinsicWidth
                                // The rect reaches one text size below the icon, so it also covers
                                // the label.
                                this.rect.bottom = this.rect.top + waveView.scaleDrawable.intrinsicHeight + waveView.paint.textSize
                                // the first placement that overlaps no known device is kept
                                var overlap = false
                                for (device in waveView.devices) {
                                    if (RectF.intersects(device.rect, this.rect)) {
                                        overlap = true
                                        break
                                    }
                                }
                                if (!overlap) break
                            }

                            waveView.devices.add(this)
                        } else {
                            waveView.devices[index].let {
                                it.scaleName = this.scaleName
                                it.internalModel = this.internalModel
                                it.deviceInfo = this.deviceInfo
                            }
                        }
                    }
                }
                waveView.event_start_waves -> {
                    // Repeated start requests are ignored while scanning. Otherwise any old timer
                    // is cancelled first, so only one UpdateTask posts updates.
                    if (!waveView.scanning) {
                        waveView.scanning = true
                        waveView.timer?.cancel()
                        waveView.timer = null
                        waveView.timer = Timer()
                        val updateTask = UpdateTask(waveView)
                        // The first tick comes after 100 ms, then one every 20 ms, and each tick
                        // grows every ring by STEP_WIDTH.
                        waveView.timer?.schedule(updateTask, 100, 20)
                    }
                }

                waveView.event_stop_waves -> {
                    waveView.scanning = false
                    waveView.timer?.cancel()
                    waveView.timer = null
                    // Stopping also clears the devices and rings, so the next start begins with an
                    // empty view.
                    waveView.devices.clear()
                    waveView.hexagons.clear()
                }
            }
            // The view is redrawn after every message, including unknown ones.
            waveView.invalidate()
        }
    }

    class UpdateTask(waveView: WaveView) : TimerTask() {
        private val waveViewRef = WeakReference(waveView)
        override fun run() {
            // Once the view is gone, the task cancels itself so the timer stops firing for it.
            val waveView = waveViewRef.get() ?: run {
                cancel()
                return
            }
            waveView.waveHandler.sendEmptyMessage(waveView.event_update_waves)
        }
    }
}
