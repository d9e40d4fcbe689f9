/*
 * Themes one prompt screen and routes its button to the first tab of ErosMainActivity. initData
 * wires the button and assigns the lateinit mTitleBar, so refreshTitleBar needs initData to have
 * run first or the title bar access throws.
 */
package com.calnoto.foreign.system.view.activity

import android.content.Context
import android.content.Intent
import android.widget.Button
import android.widget.ImageView
import app.base.BaseActivity
import app.ui.listener.PanelClickListener
import com.calnoto.foreign.main.view.activity.ErosMainActivity
import com.calnoto.foreign.other.image.ImageUtils
import com.calnoto.foreign.titlebar.TitleBar
import com.dravanex.calnoto.R
import extensions.setBackgroundColor

/**
 * 修改单位切换时，提示前往测量页面进行测量体重
 */
class ErosWeightChangePromptActivity : BaseActivity() {
    override fun getLayoutId(): Int {
        return R.layout.weight_change_prompt_activity
    }

    lateinit var mTitleBar: TitleBar
    private var promptImageView: ImageView? = null
    private var toMeasureButton: Button? = null

    override fun refreshTitleBar() {
        mTitleBar.setTitle(mTitleBar.getContext().getResources().getString(R.string.personalize_unit_switch))
        mTitleBar.applyThemeColor(-1)
        setBackgroundColor(mTitleBar, themeColor)
        //前往测量
        toMeasureButton?.background = ImageUtils.getStateListDrawable(this, themeColor, -0x1)
        toMeasureButton?.setTextColor(ImageUtils.getColorStateList(this, -1, R.color.color_94aab7))

        //修改单位
        promptImageView?.setImageBitmap(ImageUtils.replaceColorPixWhite(this, R.drawable.weight_change_light, themeColor))
    }

    override fun initViews() {
        toMeasureButton = findViewById(R.id.toMeasure)
        promptImageView = findViewById(R.id.promptIv)
    }

    override fun initData() {
        if (toMeasureButton != null) {
            toMeasureButton!!.setOnClickListener(PanelClickListener {
                //前往测量
                val ctx: BaseActivity = this@ErosWeightChangePromptActivity
                // Tab index 0 is passed to createTabIntent, and the start goes through the base
                // class's openActivity rather than startActivity.
                val intent = ErosMainActivity.createTabIntent(ctx, 0)
                ctx.openActivity(intent)
            })
        }
        mTitleBar = findViewById(R.id.titleBar)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosWeightChangePromptActivity::class.java)
        }
    }
}
