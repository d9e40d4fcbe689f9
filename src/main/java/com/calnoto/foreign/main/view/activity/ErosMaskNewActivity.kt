/*
 * initView builds a transparent full-screen layout, and initData then drives it. initData posts
 * the first background and keeps a local index that a click listener advances. Opening and closing
 * both use the bottom slide animations.
 */
package com.calnoto.foreign.main.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Handler
import android.view.ViewGroup

import app.base.BaseActivity
import com.dravanex.calnoto.R
import org.jetbrains.anko.*

/**
 * 依次显示传入的背景资源，点击切换到下一张，最后一张点击后关闭
 */
class ErosMaskNewActivity : BaseActivity() {

    lateinit var rootView: ViewGroup

    override fun initData() {
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit) // 设置启动动画
        // The extra is required: without key_res the !! throws, and an empty array fails when the
        // posted task reads res[0].
        val res = intent.getIntArrayExtra("key_res")!!
        Handler().post {
            rootView.backgroundResource = res[0]
        }
        var index = 0

        // This uses rootView, so initView must run first. With three images, taps move the index
        // from 0 to 1 to 2, and the third tap closes the screen.
        rootView.setOnClickListener {
            if (index == res.size -1){
                finish()
            }else {
                index += 1
                rootView.backgroundResource = res[index]
            }

        }

    }

    override fun initView() {
        rootView = linearLayout {
            layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
            backgroundColor = Color.TRANSPARENT
        }

    }

    override fun finish() {
        super.finish()
        overridePendingTransition(R.anim.activity_bottom_enter, R.anim.activity_bottom_exit) // 设置关闭动画
    }


    companion object MaskLauncher {
        fun createIntent(context: Context,res:IntArray) = Intent(context, ErosMaskNewActivity::class.java).apply{
            putExtra("key_res",res)
        }

        /** The same as [createIntent]. */
        fun newInstance(context: Context, res: IntArray) = createIntent(context, res)
    }

}
