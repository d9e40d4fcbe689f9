/*
 * Shows a list of wristband activity data for the user in the session. The activity implements
 * RawListCallback and is handed to ActivePresenter. initContent builds the title bar and a
 * vertical RecyclerView, then asks the presenter to load data for the user id captured at
 * construction. onRawList swaps the adapter's contents and attaches a HeartRateItemDecoration
 * once. The chart icon opens the statistics screen.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.base.BaseActivity
import bracelet.ui.BraceletActiveAdapter
import app.wrist.callback.RawListCallback
import com.dravanex.calnoto.R
import decoration.HeartRateItemDecoration
import app.presenter.ActivePresenter
import app.user2.UserSession
import views.ViewUtils

class ErosBraceletActiveActivity : BaseActivity(), RawListCallback {
    /**
     * Lazy, so the presenter is built on first use, with this activity as its callback.
     */
    private val presenter by lazy { ActivePresenter(this) }

    /**
     * Starts with an empty list; onRawList fills it later.
     */
    private val adapter by lazy { BraceletActiveAdapter(getContext(), arrayListOf(), presenter) }

    private var userId: Long = 0L

    companion object Launcher {
        fun createIntent(context: Context): Intent = Intent(context, ErosBraceletActiveActivity::class.java)
        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)

    }

    init {
        // Runs at construction, before onCreate; the `!!` throws NullPointerException when the
        // session has no user, so the activity cannot be created without one.
        userId = UserSession.getUser()!!.userId
    }

    private lateinit var activeRecycler: RecyclerView

    /**
     * Despite its name this holds the item decoration; null until the first onRawList.
     */
    private var listAdapter: HeartRateItemDecoration? = null

    private fun initScreenViews() {
        activeRecycler = findViewById(R.id.active_rv)

        titleBar?.apply {
            setTitle(getString(R.string.TabBar_wristband))
            ViewUtils.setTextColor(titleTv, Color.WHITE)
            ViewUtils.setImageResource(backBtn, R.drawable.btn_back)
            setBackground(resources.getDrawable(R.color.color_3aad76))
            setBackClickAction { finish() }
            configureRightIv(R.drawable.icon_chart) {
                startActivity(
                    ErosBraceletActiveStatisticalActivity.createIntent(context)
                )
            }
        }

        activeRecycler.layoutManager = LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false)
        activeRecycler.adapter = adapter
    }


    override fun getLayoutId(): Int = R.layout.activity_bracelet_active

    override fun getViewContext(): Context {
        return  this
    }

    /**
     * Only the first call builds the decoration, from that call's list; later calls reuse it and
     * only refresh the adapter.
     */
    override fun onRawList(rawModels: ArrayList<Any>) {
        // The item decoration is created and attached only once
        if (listAdapter == null) {
            listAdapter = HeartRateItemDecoration(
                getContext(),
                rawModels
            )
            activeRecycler.addItemDecoration(listAdapter!!)
        }
        // The adapter's own list is emptied and refilled in place, and notifyDataSetChanged
        // redraws every row.
        adapter.getItems().clear()
        adapter.getItems().addAll(rawModels)
        adapter.notifyDataSetChanged()
    }


    override fun initContent() {
        // Must run before loadData, because onRawList reads the lateinit activeRecycler and would
        // throw UninitializedPropertyAccessException if it were unset.
        initScreenViews()

        presenter.loadData(userId)
    }



}
