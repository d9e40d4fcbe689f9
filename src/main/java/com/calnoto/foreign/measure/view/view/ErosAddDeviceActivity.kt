/*
 * Builds the add-device screen in code instead of inflating a layout: a vertical root holding a
 * title bar and two 120dp cards. One card opens ErosBindDeviceActivity and the other opens
 * ErosNativeWifiSacleActivity. Both cards read the same lazily built rounded background. Each
 * child is added to its parent before its layout params are assigned, and the finished root is
 * attached to the activity last.
 */
package com.calnoto.foreign.measure.view.view

import android.content.Intent
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.base.BaseActivity
import click.relay.ClickRelayB
import com.calnoto.foreign.wifidevice.wifiview.activity.ErosNativeWifiSacleActivity
import com.dravanex.calnoto.R
import viewdsl.UiComponents
import viewdsl.ViewBuilders
import viewdsl.ViewFactories
import uidsl.dpToPx
import viewdsl.matchParent
import uidsl.setHorizontalMargin
import app.view.ViewHelper
import app.ui.view.setTextSizeAndColor

/**
 * 添加设备页面
 */
class ErosAddDeviceActivity : BaseActivity() {
    /**
     * A single GradientDrawable is filled with the app colour and given 5dp corners, then shared
     * by both cards, so any change to it shows on both.
     */
    private val backgroundDrawableLazy = lazy {
        GradientDrawable().apply {
            setColor(getAppValue())
            cornerRadius = dpToPx(this@ErosAddDeviceActivity, 5).toFloat()
        }
    }
    /**
     * Reading this in initViews triggers the lazy, so the drawable is built only when the first
     * card is styled.
     */
    val backgroundDrawable by backgroundDrawableLazy

    override fun initViews() {
        // 使用 ViewHelper 构建
        val root = ViewFactories.verticalLayoutFactory(ViewHelper.wrapContext(this, 0))

        // Cancel on the left finishes the activity, as does the back button when backBtnFlag is
        // false.
        val titleBar = BaseActivity.titleBarFactory(
            ViewHelper.wrapContext(ViewHelper.contextOf(root), getAppValue())
        )
        titleBar.setTitleText(getString(R.string.add_device))
        titleBar.setLeftText(getString(R.string.cancel))
        titleBar.setLeftRunnable {
            finish()
        }
        ViewHelper.addView2(root, titleBar)
        titleBar.id = R.id.titleBar
        titleBar.setBarColor(getAppValue())
        // This reads layoutParams on the bar, so it stays after the bar has been added to root.
        titleBar.layoutParams.height = titleBar.TITLE_BAR_HEIGHT
        if (!titleBar.backBtnFlag) {
            titleBar.backBtn.setOnClickListener { finish() }
        }
        initToolBar(titleBar)

        val bindLayout = UiComponents.relativeLayoutFactory(
            ViewHelper.wrapContext(ViewHelper.contextOf(root), 0)
        )
        // Each card pins its image 25dp from the top and its label 25dp from the bottom, both
        // centred horizontally.
        bindLayout.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = backgroundDrawable

            val image = ViewBuilders.imageViewFactory(ViewHelper.wrapContext(ViewHelper.contextOf(this), 0))
            image.setImageResource(R.drawable.add_device_blue_image)
            ViewHelper.addView2(this, image)
            // Assigned after addView2, so these params replace whatever the add gave the image.
            image.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin = dpToPx(context, 25)
            }

            val text = ViewBuilders.textViewFactory(ViewHelper.wrapContext(ViewHelper.contextOf(this), 0))
            setTextSizeAndColor(text, 17f, Color.WHITE)
            text.setText(R.string.bind_device)
            ViewHelper.addView2(this, text)
            text.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = dpToPx(context, 25)
            }

            // The click goes through ClickRelayB and starts the bind flow with the card's own
            // context.
            setOnClickListener(ClickRelayB {
                context.startActivity(ErosBindDeviceActivity.createIntent(context))
            })
        }
        ViewHelper.addView2(root, bindLayout)
        // Card size is full width and 120dp tall, with a 15dp gap above and 10dp on each side.
        bindLayout.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            dpToPx(root.context, 120)
        ).apply {
            topMargin = dpToPx(root.context, 15)
            setHorizontalMargin(this, dpToPx(root.context, 10))
        }

        // Same structure as the bind card; only the image, label and target screen differ.
        val wifiLayout = UiComponents.relativeLayoutFactory(
            ViewHelper.wrapContext(ViewHelper.contextOf(root), 0)
        )
        wifiLayout.apply {
            gravity = Gravity.CENTER_VERTICAL
            background = backgroundDrawable

            val image = ViewBuilders.imageViewFactory(ViewHelper.wrapContext(ViewHelper.contextOf(this), 0))
            image.setImageResource(R.drawable.add_device_wifi_image)
            ViewHelper.addView2(this, image)
            image.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                topMargin = dpToPx(context, 25)
            }

            val text = ViewBuilders.textViewFactory(ViewHelper.wrapContext(ViewHelper.contextOf(this), 0))
            setTextSizeAndColor(text, 17f, Color.WHITE)
            text.setText(R.string.wifi_config)
            ViewHelper.addView2(this, text)
            text.layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT,
                RelativeLayout.LayoutParams.WRAP_CONTENT
            ).apply {
                addRule(RelativeLayout.CENTER_HORIZONTAL)
                addRule(RelativeLayout.ALIGN_PARENT_BOTTOM)
                bottomMargin = dpToPx(context, 25)
            }

            setOnClickListener(ClickRelayB {
                // Unlike the bind card, this one starts its screen through the activity using
                // getPageContext().
                startActivity(Intent(getPageContext(), ErosNativeWifiSacleActivity::class.java))
            })
        }
        ViewHelper.addView2(root, wifiLayout)
        wifiLayout.layoutParams = LinearLayout.LayoutParams(
            matchParent,
            dpToPx(root.context, 120)
        ).apply {
            topMargin = dpToPx(root.context, 15)
            setHorizontalMargin(this, dpToPx(root.context, 10))
        }

        // Root goes onto the activity only after both cards are fully built and laid out.
        ViewHelper.addToActivity(this, root)
    }

    /**
     * Nothing is loaded, so the screen is fully static after initViews.
     */
    override fun initData() {
    }

    companion object
}
