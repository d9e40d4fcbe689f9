/*
 * Lists feedback categories and hands a tapped one to FeedbackPresenter, which opens the matching
 * feedback screen. initData styles the title bar, reads the isLogin flag from the launching intent
 * and then calls presenter.onCreate, whose categories arrive through showFeedbackTypes in the
 * adapter. Callers build the intent through the companion, either without the flag or with
 * createIntentWithLogin.
 */
package com.calnoto.foreign.user.view.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import app.base.themedTitleBar
import app.choice.ChoiceListAdapter
import com.dravanex.calnoto.R
import app.base.BaseActivity
import decoration.DecorationFactory
import org.jetbrains.anko.backgroundColor
import org.jetbrains.anko.recyclerview.v7.recyclerView
import org.jetbrains.anko.verticalLayout
import app.settings.FeedBackData as FeedbackData
import app.settings.FeedbackListView
import app.settings.FeedbackPresenter

class ErosFeedBackTypeActivity : BaseActivity(), FeedbackListView {


    /** The login screen opens it too: it works signed out. */
    override val isLoginRequired: Boolean
        get() = false

    val presenter = FeedbackPresenter(this)

    /**
     * Created on first access from initViews. Each tap passes the category's type and the current
     * isLogin value to the presenter.
     */
    val adapter: ChoiceListAdapter by lazy {
        ChoiceListAdapter(this) { data, i ->
            presenter.openFeedbackActivity(data.type, isLogin)
        }
    }

    /**
     * Only this class writes it, once in initData. It stays false when the intent has no isLogin
     * extra, as with createIntent.
     */
    var isLogin: Boolean = false
        private set

    override fun showFeedbackTypes(listData: MutableList<FeedbackData>) {
        adapter.setNewData(listData)
    }

    override fun initData() {
        titleBar.apply {
            applyThemeColor(Color.WHITE)
            setBackgroundColor(appValue)
        }
        // Read before presenter.onCreate, so the flag is already set when the category rows are
        // loaded.
        isLogin = intent.getBooleanExtra("isLogin", false)
        presenter.onCreate()

    }

    override fun initViews() {
        verticalLayout {
            backgroundColor = resources.getColor(R.color.white)

            themedTitleBar(this@ErosFeedBackTypeActivity) {
                caption(context.resources.getString(R.string.select_feedback_category))
            }

            recyclerView {
                backgroundColor = Color.WHITE
                layoutManager = LinearLayoutManager(this@ErosFeedBackTypeActivity)
                overScrollMode = View.OVER_SCROLL_NEVER
                adapter = this@ErosFeedBackTypeActivity.adapter
                addItemDecoration(
                    DecorationFactory.Builder()
                        .color(context.resources.getColor(R.color.color_e3e8ec))
                        .build()
                )
            }

        }
    }

    companion object {
        /** This companion, as the Java screens reach it. */
        @JvmField
        val COMPANION = this

        /** This companion, as the Java screens reach it. */
        @JvmField
        val intentFactory = this

        fun createIntent(context: Context): Intent =
            Intent(context, ErosFeedBackTypeActivity::class.java)

        /** The same as createIntent. */
        fun newIntent(context: Context): Intent = createIntent(context)

        /**
         * Puts the isLogin extra that initData reads, so the key must match the one there.
         */
        fun createIntentWithLogin(context: Context,isLogin: Boolean): Intent =
            Intent(context, ErosFeedBackTypeActivity::class.java).putExtra("isLogin",isLogin)
    }

}
