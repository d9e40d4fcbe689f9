/*
 * Shows a live weighing screen for a two-scale device. It reads the device model from the
 * launching intent, fades in the weight text and five icons, and starts their rotations when the
 * fade ends. A listener registered in MeasureListenerHolder writes each weight into the text view.
 * The same listener restarts the sun spin after a quiet spell, and it opens the result screen with
 * code 1 on a result, or with code 2 on a stop that had no result. Handler message 101 is re-armed
 * by every nonzero weight, and it is the only thing that sets the pending flag that the next
 * nonzero weight consumes.
 */
package com.calnoto.foreign.measure.view.view

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import app.base.BaseActivity
import broadcast.LocalBroadcast
import click.relay.ClickRelayB as ClickRelay
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.measure.model.TorraVelDeviceModel
import com.calnoto.foreign.measure.model.MeasuredDataModel
import com.dravanex.calnoto.R
import drawable.ShapeDrawableFactory
import listener.MeasureListener
import prefs.PreferenceStore
import app.ui.view.setNumericSpans
import app.ui.view.setValueWithUnit
import views.ViewUtils
import app.units.IndicatorValueFormatter
import app.units.MeasureListenerHolder

class ErosDoubleScaleMeasureActivity : BaseActivity() {

    /**
     * Set when message 101 stops the sun icon. The next nonzero weight reloads the spin and clears
     * it, and the end of the fade also clears it.
     */
    private var sunAnimationPending = false

    // Message 101 arrives when the weight has not changed for a while: stop the sun animation
    private val handler = Handler(Handler.Callback { msg ->
        if (msg?.what == 101) {
            second_iv.clearAnimation()
            sunAnimationPending = true
        }
        // Returning false lets the Handler go on to its own handleMessage, which this plain
        // Handler instance leaves as the default no-op.
        false
    })

    private var isFromMain = false

    /**
     * Guards the stop callback, so that a stop following a result does not open a second result
     * screen.
     */
    private var measureCompleted = false

    private val largeTextSize = 35
    /**
     * Evaluates to 35 + 5 = 40. It is used only by the converted-unit branch of updateWeight.
     */
    private val smallTextSize = largeTextSize + 5

    lateinit var model: TorraVelDeviceModel
    lateinit var mTitleRl: RelativeLayout
    lateinit var root: LinearLayout
    lateinit var measure_state_tv: TextView
    lateinit var weight_tv: TextView
    lateinit var first_iv: ImageView
    lateinit var second_iv: ImageView
    lateinit var third_iv: ImageView
    lateinit var fourth_iv: ImageView
    lateinit var fifth_iv: ImageView

    companion object Launcher {
        fun createIntent(
            context: Context,
            data: TorraVelDeviceModel
        ): Intent {
            return Intent(context, ErosDoubleScaleMeasureActivity::class.java)
                .putExtra("key_double_scale_model", data)
        }

        fun newIntent(context: Context, data: TorraVelDeviceModel): Intent = createIntent(context, data)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_double_scale_measure
    }

    override fun initViewsAndState() {
        // createIntent stores the model under this same key. The !! throws if the activity is
        // started without that extra.
        model =
            intent.getParcelableExtra("key_double_scale_model")!!
        // The stored flag decides what a title-bar click does in setupMeasureViews.
        isFromMain = PreferenceStore.getBoolean(
            "key_is_from_main",
            false
        )
        mTitleRl = findViewById(R.id.title_rl)
        root = findViewById(R.id.root)
        measure_state_tv = findViewById(R.id.measure_state_tv)
        weight_tv = findViewById(R.id.weight_tv)
        first_iv = findViewById(R.id.first_iv)
        second_iv = findViewById(R.id.second_iv)
        third_iv = findViewById(R.id.third_iv)
        fourth_iv = findViewById(R.id.fourth_iv)
        fifth_iv = findViewById(R.id.fifth_iv)
        // Must run after the findViewById calls above, because it touches every one of these
        // views.
        setupMeasureViews()
        MeasureListenerHolder.setListener(object : MeasureListener {
            override fun onWeightChanged(weight: Float) {
                updateWeight(weight)
                // toInt truncates, so a reading such as 0.8 counts as zero: it neither re-arms the
                // timer nor restarts the spin.
                if (weight.toInt() != 0) {
                    handler.removeMessages(101)
                    // Removing and re-sending makes message 101 fire 2000 ms after the last
                    // nonzero weight. For example, readings at 0, 500 and 1200 ms lead to the sun
                    // stopping at 3200 ms.
                    handler.sendEmptyMessageDelayed(101, 2000)
                    // Restarts the spin only after the idle message has stopped it, so a steady
                    // stream of readings does not keep resetting the rotation.
                    if (sunAnimationPending) {
                        val anim =
                            AnimationUtils.loadAnimation(this@ErosDoubleScaleMeasureActivity, R.anim.anim_measure_sun_rotate)
                        anim.fillAfter = true
                        second_iv.setAnimation(anim)
                        second_iv.startAnimation(anim)
                        sunAnimationPending = false
                    }
                }
            }

            override fun onMeasureResult(data: MeasuredDataModel) {
                // Set before launching, so a stop callback that arrives later is ignored.
                measureCompleted = true
                // Result code 1 marks a completed measurement.
                launch(ErosDoubleScaleMeasureResultActivity.createIntent(context, 1, model))
            }

            override fun onMeasureStart() {}

            override fun onMeasureStopped() {
                if(!measureCompleted) {
                    // Result code 2 marks a session that stopped without delivering a result.
                    launch(ErosDoubleScaleMeasureResultActivity.createIntent(context, 2, model))
                }
            }
        })
    }

    private fun setupMeasureViews() {
        root.background = ShapeDrawableFactory.create(getThemeColor(), 0f)

        mTitleRl.apply {
            ViewUtils.applyThemeColor(this, getThemeColor())
            setOnClickListener(ClickRelay {
                when {
                    isFromMain -> {
                        // FLAG_ACTIVITY_CLEAR_TOP brings back an existing main activity and
                        // removes the activities above it, including this one.
                        startActivity(
                            ErosMainActivity.createIntent(context)
                                .setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                        )
                    }

                    else -> {
                        finish()
                        LocalBroadcast.getInstance(context).sendBroadcast(Intent("broadcast_measure_finish"))
                    }
                }
            })
        }

        measure_state_tv.apply {
            text = getString(R.string.measurefragment_measureing)
            setTextColor(this@ErosDoubleScaleMeasureActivity.resources.getColor(android.R.color.white))
        }

        // 太阳动画（第二图标）
        val sunRotateAnim =
            AnimationUtils.loadAnimation(this, R.anim.anim_measure_sun_rotate).apply {
                fillAfter = true
            }
        // 内圈动画
        val innerCircleAnim =
            AnimationUtils.loadAnimation(this, R.anim.anim_measure_inner_circle_rotate)
        // 外圈动画
        val outCircleAnim =
            AnimationUtils.loadAnimation(this, R.anim.anim_measure_out_circle_rotate)
        // 渐显动画，结束后启动其他动画
        val delayAnim = AnimationUtils.loadAnimation(this, R.anim.anim_measure_alpha_delay)
        delayAnim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation?) {}

            override fun onAnimationRepeat(animation: Animation?) {}

            override fun onAnimationEnd(animation: Animation?) {
                // Starting the rotations replaces the fade on each icon. The third and fourth
                // icons share one Animation object, so they turn in step.
                second_iv.startAnimation(sunRotateAnim)
                // The sun is spinning again here, so any pending restart from the handler is
                // dropped.
                sunAnimationPending = false
                third_iv.startAnimation(innerCircleAnim)
                fourth_iv.startAnimation(innerCircleAnim)
                fifth_iv.startAnimation(outCircleAnim)
            }
        })

        // All six views share one fade Animation, and the listener above hangs off that shared
        // object.
        weight_tv.animation = delayAnim
        first_iv.animation = delayAnim
        second_iv.animation = delayAnim
        third_iv.animation = delayAnim
        fourth_iv.animation = delayAnim
        fifth_iv.animation = delayAnim
        weight_tv.startAnimation(delayAnim)
        first_iv.startAnimation(delayAnim)
        second_iv.startAnimation(delayAnim)
        third_iv.startAnimation(delayAnim)
        fourth_iv.startAnimation(delayAnim)
        fifth_iv.startAnimation(delayAnim)
    }

    fun updateWeight(weight: Float) {
        // Both branches write white text. The default path formats weight and unit together, while
        // the other path converts the weight, formats the number and then adds the unit name
        // separately at the 40 size.
        if (IndicatorValueFormatter.useDefaultFormat()) {
            val text = IndicatorValueFormatter.formatWeight(weight, context)
            weight_tv.setNumericSpans(text, largeTextSize, Color.WHITE, 18)
        } else {
            val text = IndicatorValueFormatter.formatValue(
                IndicatorValueFormatter.convertWeight(weight)
            )
            weight_tv.setValueWithUnit(
                text, smallTextSize, Color.WHITE,
                IndicatorValueFormatter.unitName(context), 18
            )
        }
    }

    /**
     * Leaving out super is what keeps the activity open when back is pressed.
     */
    override fun onBackPressed() {
        // Back navigation is disabled while measuring
    }

    /**
     * The finish broadcast is sent on every destroy, so the title-bar path sends it twice. The
     * listener set in initViewsAndState is cleared, so readings no longer reach this screen.
     */
    override fun onDestroy() {
        super.onDestroy()
        MeasureListenerHolder.setListener(null)
        LocalBroadcast.getInstance(context).sendBroadcast(Intent("broadcast_measure_finish"))
    }
}
