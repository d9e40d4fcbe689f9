/*
 * Hosts ChartFragment for one user inside the content_fl container of its layout. setupViews looks
 * up the container and then adds the fragment. It uses the user id from the intent or, when there
 * is none, the signed-in user's id.
 */
package com.calnoto.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.widget.FrameLayout
import app.base.BaseActivity
import com.dravanex.calnoto.R
import app.listener.ChartFragment
import app.user2.UserSession

/**
 * 圖表
 */
class ErosFriendChartActivity : BaseActivity() {


    lateinit var contentLayout: FrameLayout

    override fun getLayoutId(): Int = R.layout.activity_friend_chart

    override fun setupViews() {
        initContentLayout()
        initFragment()
    }

    private fun initContentLayout() {
        contentLayout = findViewById(R.id.content_fl)
    }


    private fun initFragment() {
        // The default is computed before the lookup, so a signed-in session is needed even when
        // key_user_id is given, or the !! throws.
        val userId =
            intent.getLongExtra("key_user_id", UserSession.get()!!.userId)

        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()
        fragmentTransaction.add(
            R.id.content_fl,
            ChartFragment.newInstance(true, userId),
            "chartFragment"
        )
        fragmentTransaction.commit()
    }

    companion object {
        fun createIntent(context: Context, userId: Long): Intent =
            Intent(context, ErosFriendChartActivity::class.java)
                .putExtra("key_user_id", userId)
    }

}
