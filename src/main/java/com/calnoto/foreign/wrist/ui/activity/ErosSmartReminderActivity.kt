/*
 * Shows the wristband's smart-reminder list, where the user picks which app notifications are
 * forwarded. initData sets up the RecyclerView, asks AppNotificationPresenter to load settings,
 * starts the intercept and notification-collector services, and asks for notification-listener
 * access. The presenter answers through onActivityList, which replaces the item decoration and
 * gives the adapter a list headed by a Boolean flag. The adapter gets the same presenter and this
 * activity as its listener, and requestSmsPermission reports READ_SMS access as an Observable.
 */
package com.calnoto.foreign.wrist.ui.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import bracelet.ui.SmartReminderAdapter
import app.base.BaseActivity
import broadcast.LocalBroadcast
import app.wrist.callback.ActivityListCallback
import com.calnoto.foreign.wrist.service.InterceptService
import com.calnoto.foreign.wrist.service.NotificationCollectorMonitorService
import com.dravanex.calnoto.R
import app.decoration.NotificationItemDecoration as ReminderDecoration
import app.settings2.CommonReminderHolder
import app.wrist.model.WristItemData
import app.permission.PermissionState
import app.permission.PermissionUtils
import rx.Observable
import app.presenter.AppNotificationPresenter

class ErosSmartReminderActivity : BaseActivity(), ActivityListCallback, CommonReminderHolder.ReminderClickListener {

    lateinit var notificationRecyclerView: RecyclerView
    lateinit var reminderDecoration: ReminderDecoration
    private var notificationItems = ArrayList<WristItemData>()
    /**
     * Starts with an empty list; onActivityList fills it later through setData.
     */
    private val reminderAdapter: SmartReminderAdapter by lazy {
        SmartReminderAdapter(context,
            ArrayList(),
            presenter,
            themeColor(),
            this
        )
    }

    private val presenter: AppNotificationPresenter by lazy { AppNotificationPresenter(this) }

    /**
     * If READ_SMS is already granted, it emits true at once and shows no prompt. Otherwise it
     * requests the permission and maps the result to a Boolean.
     */
    override fun requestSmsPermission(): Observable<Boolean> {
        return if (PermissionUtils.isPermissionGranted(
                this,
                Manifest.permission.READ_SMS
            )
        ) {
            Observable.just(true)
        } else {
            PermissionUtils
                .requestPermission(this, this, Manifest.permission.READ_SMS)
                .map { isSmsGranted(it) }
        }
    }

    private fun setupScreenViews() {
        titleBar()?.apply {
            titleTv.text = context.getString(R.string.wristbandSetSmartReminders)
        }

        notificationRecyclerView = findViewById(R.id.notificationRecyclerView)
        notificationRecyclerView.layoutManager = LinearLayoutManager(notificationRecyclerView.context)
        notificationRecyclerView.overScrollMode = View.OVER_SCROLL_NEVER
        notificationRecyclerView.adapter = reminderAdapter

        // Created here but not yet attached; onActivityList attaches it, replacing it on every
        // update.
        reminderDecoration = ReminderDecoration(context, notificationItems)
    }

    /**
     * A null state counts as not granted.
     */
    private fun isSmsGranted(state: PermissionState?): Boolean = state?.isGranted == true

    override fun onActivityList(notificationList: ArrayList<WristItemData>, withHeader: Boolean) {
        notificationItems = notificationList
        // The decoration is built from the list, so each update removes the old one and attaches a
        // new one; without the removal, decorations would stack.
        notificationRecyclerView.removeItemDecoration(reminderDecoration)
        reminderDecoration = ReminderDecoration(context, notificationList)
        notificationRecyclerView.addItemDecoration(reminderDecoration)

        // Position 0 always holds the withHeader flag. For example, true with 3 items gives [true,
        // a, b, c], while false gives just [false] and no items are shown.
        val displayList = ArrayList<Any>()
        if (withHeader) {
            displayList.add(withHeader)
            displayList.addAll(notificationList)
        } else {
            displayList.add(withHeader)
        }

        reminderAdapter.setData(displayList)
        // Each list update ends with a local broadcast whose Intent comes from
        // ErosBraceletSettingActivity.createIntent().
        LocalBroadcast.getInstance(context)
            .sendBroadcast(Intent(ErosBraceletSettingActivity.createIntent()))
    }

    override fun initData() {
        setupScreenViews()
        presenter.loadSettings()
        // A failure to start either service is printed and swallowed, so the screen still opens
        // and the notification-listener request still runs.
        try {
            startService(Intent(this, InterceptService::class.java))
            startService(Intent(this, NotificationCollectorMonitorService::class.java))
        } catch (e: Exception) {
            e.printStackTrace()
        }
        PermissionUtils.requestNotificationListener(this)
    }

    companion object {
        fun createIntent(context: Context): Intent {
            return Intent(context, ErosSmartReminderActivity::class.java)
        }

        /** [createIntent] under the name the wristband presenters use. */
        fun newIntent(context: Context): Intent = createIntent(context)

    }

    override fun getLayoutId(): Int = R.layout.activity_smart_reminder
    override fun requireHostActivity(): Context = this
}
