/*
 * Shows a fixed layout whose only wired control is a close button that finishes the activity.
 * Other screens open it with the intent from buildIntent.
 */
package com.calnoto.foreign.measure.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Button
import app.base.BaseActivity2
import drawable.ShapeDrawableFactory
import com.dravanex.calnoto.R

class ErosLocationDescActivity : BaseActivity2() {
    companion object Launcher {
        fun buildIntent(context: Context): Intent = Intent(context, ErosLocationDescActivity::class.java)

        /**
         * The companion, under the name the screens reach it by.
         */
        val launcher: Launcher
            get() = this
    }

    override fun getLayoutId(): Int = R.layout.activity_location_desc

    /**
     * Taken from the layout in initViews.
     */
    lateinit var closeBtn: Button

    override fun initViews() {
        closeBtn = findViewById(R.id.closeBtn)
        closeBtn.apply {
            // The background is built from the theme colour.
            background = ShapeDrawableFactory.createButtonBackground(themeColor)
            setOnClickListener { finish() }
        }
    }
}
