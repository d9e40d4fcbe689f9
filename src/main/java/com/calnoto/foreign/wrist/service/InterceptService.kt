/*
 * Listens for status-bar notifications and forwards their title and text to a paired wristband as
 * command 2006, tagged with a msgType chosen by the posting package. onNotificationPosted is the
 * entry point: it checks the master reminder preference, drops notifications more than 15 seconds
 * from now and requires a stored wrist device. It then takes either sendIdoNotification, when the
 * device record has a newVersion, or its own extras parsing, and both paths end in
 * setTypeAndSendCmd, which also requires a per-package preference. Start commands briefly promote
 * the service to the foreground and re-toggle the listener component when it is not found running
 * in this process. onDestroy starts this service and NotificationCollectorMonitorService again.
 */
package com.calnoto.foreign.wrist.service

import android.annotation.TargetApi
import android.app.ActivityManager
import android.app.Notification
import android.app.Service
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import android.os.Bundle
import android.os.IBinder
import android.os.Process
import android.service.notification.NotificationListenerService
import android.service.notification.StatusBarNotification
import android.text.TextUtils
import applog.AppLogger
import app.camera.WristCommands
import scale.model.BodyRecord
import app.devices.KingDeviceRepository
import app.ble3.Logger
import com.calnoto.foreign.wrist.bean.INotificationModel
import com.calnoto.foreign.wrist.bean.NotificationModel
import com.dravanex.calnoto.R
import com.dravanex.wrist.model.WristMsg
import notification.AppNotifier
import prefs.PreferenceHelper
import java.lang.reflect.Field
import java.util.Date
import kotlin.math.abs

/**
 * Description:拦截通知栏消息
 */
class InterceptService : NotificationListenerService() {
    /**
     * Created on first use, which is the first notification that passes the 15-second check;
     * findWristDevice on it decides whether anything is sent at all.
     */
    private val torraVelDeviceRepository by lazy {
        KingDeviceRepository()
    }

    companion object {
        private const val TAG = "InterceptService"
        private const val NOTICE_ID = 10001
        private const val CHANNEL_ID = "channel_id"

        /**
         * 启动服务
         *
         * @param context
         */
        fun startService(context: Context) {
            // On Android O and later a service started with startForegroundService must call
            // startForeground soon after, and onStartCommand does that on the same version range.
            val intent = Intent(context, InterceptService::class.java)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                context.startForegroundService(intent)
            } else {
                context.startService(intent)
            }
        }

        @JvmStatic
        fun startSyn(context: Context) {
            startService(context)
        }
    }

    /**
     * 确保收集器正在运行
     */
    private fun ensureCollectorRunning() {
        // Matching requires both the same component and this process's pid, so an entry for this
        // service under another pid leaves collectorRunning false.
        val collectorComponent = ComponentName(this, InterceptService::class.java)
        var collectorRunning = false
        val manager = getSystemService(ACTIVITY_SERVICE) as ActivityManager
        // A null list returns at once, so neither the log line nor the component toggle happens in
        // that case.
        val runningServices = manager.getRunningServices(Integer.MAX_VALUE)
            ?: return
        for (service in runningServices)
            if (service.service == collectorComponent)
                if (service.pid == Process.myPid())
                    collectorRunning = true
        Logger.logDebug(InterceptService::class.java.simpleName, "ensureCollectorRunning：${collectorRunning}")
        // Only a missing entry triggers the disable/enable toggle, so repeated start commands
        // leave the component alone while the listener is found running here.
        if (!collectorRunning) toggleNotificationListenerService()
    }

    /**
     * 发送智能提醒通知
     *
     * @param sbn
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private fun sendIdoNotification(
        sbn: StatusBarNotification
    ) {
        // Either extra may be absent; a null title or text becomes an empty string in the WristMsg
        // built below.
        val notificationInfo = sbn.notification.extras
        val notificationTitle =
            notificationInfo.getString(Notification.EXTRA_TITLE)
        val notificationText =
            notificationInfo.getCharSequence(Notification.EXTRA_TEXT)
        Logger.logDebug(
            InterceptService::class.java.simpleName,
            "sendIdoNotification--notificationTitle:$notificationTitle"
        )
        Logger.logDebug(
            InterceptService::class.java.simpleName,
            "sendIdoNotification--notificationText:$notificationText"
        )
        val model = INotificationModel(
            type = 0,
            phone = "",
            content = notificationTitle ?: "",
            contact = notificationText?.toString() ?: ""
        )
        // With the master reminder preference off or unset, the method returns before any message
        // is built or sent.
        val spHelper = PreferenceHelper.getInstance()
        if (!spHelper.getBoolean("key_intelligent_reminder", false))
            return
        val wristMsg = WristMsg().apply {
            this.notificationTitle = notificationTitle ?: ""
            this.notificationText = notificationText?.toString() ?: ""
        }
        // The title and text copied into wristMsg are exactly what the band receives; if both are
        // empty, setTypeAndSendCmd drops the message.
        setTypeAndSendCmd(sbn, wristMsg, spHelper)
    }

    /**
     * Maps the posting package to a msgType and sends wristMsg with command 2006, but only when
     * that package's own preference key is true. The branches set msgType values 3, 4 and 6
     * through 16, one per package; a key that is false or unset sends nothing, and a package not
     * listed in the when is ignored without logging.
     */
    private fun setTypeAndSendCmd(
        sbn: StatusBarNotification,
        wristMsg: WristMsg,
        spHelper: PreferenceHelper
    ) {
        val packageName = sbn.packageName
        Logger.logDebug(
            InterceptService::class.java.simpleName,
            "packageName:${packageName}------wristMsg:${wristMsg.toString()}"
        )
        // Either a title or a text alone is enough to go on; the check runs before any per-package
        // preference is read.
        if (TextUtils.isEmpty(wristMsg.notificationTitle) &&
            TextUtils.isEmpty(wristMsg.notificationText)
        ) {
            // 标题与内容都为空时不处理
            return
        }
        // Package names are compared exactly, including case; msgType is written onto the passed
        // wristMsg just before its send, so each branch sets its own value.
        when (packageName) {
            "com.tencent.mm" ->
                //微信
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_wechat",
                        false
                    )
                ) {
                    wristMsg.msgType = 3
                    // Every branch passes this service as the Context and the same command number;
                    // only msgType and the preference key differ between branches.
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }

            "com.tencent.mobileqq" ->
                //qq
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_qq",
                        false
                    )
                ) {
                    wristMsg.msgType = 4
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }

            "com.facebook.orca" -> {
                //facebook messenger
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_facebook_messenger",
                        false
                    )
                ) {
                    wristMsg.msgType = 9
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }

            "com.twitter.android" -> {
                //twitter
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_twitter",
                        false
                    )
                ) {
                    wristMsg.msgType = 7
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "com.facebook.katana" -> {
                // facebook
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_facebook",
                        false
                    )
                ) {
                    wristMsg.msgType = 6
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "com.whatsapp" -> {
                // whats app
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_whats_app",
                        false
                    )
                ) {
                    wristMsg.msgType = 8
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "com.instagram.android" -> {
                // ins
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_instagram",
                        false
                    )
                ) {
                    wristMsg.msgType = 10
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "jp.naver.line" -> {
                // line
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_line_messenger",
                        false
                    )
                ) {
                    wristMsg.msgType = 12
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "com.linkedin.android" -> {
                // link
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_link_in",
                        false
                    )
                ) {
                    wristMsg.msgType = 11
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "jp.co.yahoo.ymail" -> {
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_yahoo_messenger",
                        false
                    )
                ) {
                    wristMsg.msgType = 16
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "com.skype.skype" -> {
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_skype_messenger",
                        false
                    )
                ) {
                    wristMsg.msgType = 13
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "com.tinyspeck.slackmacgap" -> {
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_slack_messenger",
                        false
                    )
                ) {
                    wristMsg.msgType = 14
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
            "com.google.Gmail" -> {
                if (spHelper.getBoolean(
                        "key_intelligent_reminder_gmail_messenger",
                        false
                    )
                ) {
                    wristMsg.msgType = 15
                    WristCommands.sendWristData(
                        this@InterceptService,
                        2006,
                        wristMsg
                    )
                }
            }
        }
    }

    /**
     * 切换组件启用状态，使通知监听服务重新绑定
     */
    private fun toggleNotificationListenerService() {
        // The disable must come before the enable, since enabling an already enabled component is
        // no state change; DONT_KILL_APP keeps the app process running across both changes.
        val thisComponent = ComponentName(this, InterceptService::class.java)
        val pm = packageManager
        pm.setComponentEnabledSetting(
            thisComponent,
            PackageManager.COMPONENT_ENABLED_STATE_DISABLED,
            PackageManager.DONT_KILL_APP
        )
        pm.setComponentEnabledSetting(
            thisComponent,
            PackageManager.COMPONENT_ENABLED_STATE_ENABLED,
            PackageManager.DONT_KILL_APP
        )
        Logger.logDebug(
            InterceptService::class.java.simpleName,
            "toggleNotificationListenerService"
        )
    }

    /**
     * Logs and otherwise returns the framework's binder unchanged; the system binds through it to
     * deliver notifications to this listener.
     */
    override fun onBind(mIntent: Intent): IBinder? {
        val ibinder = super.onBind(mIntent)
        Logger.logDebug(InterceptService::class.java.simpleName, "onBind")
        return ibinder
    }

    override fun onCreate() {
        super.onCreate()
    }

    /**
     * Starts this service and NotificationCollectorMonitorService again before the framework
     * teardown runs, so destruction is followed by fresh start commands.
     */
    override fun onDestroy() {
        Logger.logDebug(InterceptService::class.java.simpleName, "onDestroy")
        startSyn(this)
        NotificationCollectorMonitorService.startSyn(this)
        super.onDestroy()
    }

    /**
     * Called once the system has connected the listener; posted notifications reach
     * onNotificationPosted only after this.
     */
    override fun onListenerConnected() {
        super.onListenerConnected()
        Logger.logDebug(InterceptService::class.java.simpleName, "onListenerConnected")
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // Runs for notifications from every package; filtering by package happens only at the end,
        // in setTypeAndSendCmd.
        Logger.logDebug(InterceptService::class.java.simpleName, "onNotificationPosted--包内容:$sbn")
        if (!PreferenceHelper.getInstance()
                .getBoolean("key_intelligent_reminder", false)
        ) {
            Logger.logDebug(InterceptService::class.java.simpleName, "智能提醒未打开")
            return
        }
        // A null notification or package name ends the call before any timing or device check.
        val notification = sbn.notification ?: return
        val packageName = sbn.packageName ?: return
        Logger.logDebug(
            InterceptService::class.java.simpleName,
            abs(sbn.notification.`when` - Date().time)
        )
        //通知消息超过15s不处理的不做处理
        if (abs(sbn.notification.`when` - Date().time) > 15000L) {
            return
        }

        // With no stored wrist device the notification is ignored.
        val bodyRecord: BodyRecord = torraVelDeviceRepository.findWristDevice()
            ?: return

        val newVersion = bodyRecord.newVersion
        //该字段不为空时发送新版通知
        if (!TextUtils.isEmpty(newVersion)) {
            Logger.logDebug(
                InterceptService::class.java.simpleName,
                "发送新版通知"
            )
            sendIdoNotification(sbn)
            return
        }

        var extras: Bundle? = null
        val wrist_msg_data = WristMsg()
        val SDK_INT = Build.VERSION.SDK_INT
        // On API 18 extras is read from the Notification field by reflection, and any failure is
        // printed and leaves extras null; below 18 extras also stays null, so title and text are
        // not set on wrist_msg_data.
        if (SDK_INT == 18) {
            try {
                var field: Field
                field = Notification::class.java.getDeclaredField("extras")
                extras = (field[notification] as Bundle)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else if (SDK_INT > 18) {
            extras = notification.extras

        }
        if (extras != null) {
            wrist_msg_data.notificationText = extras.getCharSequence("android.text")?.toString() ?: ""
            wrist_msg_data.notificationTitle = extras.getString("android.title") ?: ""

        }
        // The model carries only the package and the text; its isValid result decides whether this
        // older path sends anything.
        val model = NotificationModel(
            pkg = packageName,
            content = extras?.getCharSequence("android.text")?.toString() ?: ""
        )
        if (model.isValid()) {
            if (TextUtils.isEmpty(newVersion)) {
                Logger.logDebug(
                    InterceptService::class.java.simpleName,
                    "发送旧版通知"
                )
                val spHelper = PreferenceHelper.getInstance()
                setTypeAndSendCmd(sbn, wrist_msg_data, spHelper)
            }
        }

    }

    override fun onNotificationRemoved(notification: StatusBarNotification?) {
        super.onNotificationRemoved(notification)
    }

    override fun onRebind(intent: Intent?) {
        super.onRebind(intent)
        Logger.logDebug(InterceptService::class.java.simpleName, "onRebind")
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // A start command re-toggles the listener component, forcing a rebind, only when the
        // listener is not running in this process.
        ensureCollectorRunning()
        Logger.logDebug(InterceptService::class.java.simpleName, "onStartCommand")
        try {
            // On O and later the service may have been started with startForegroundService, which
            // requires startForeground. A notification using the app name for all three strings is
            // shown, and stopForeground(true) removes it again right away.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val manager =
                    AppNotifier(this)
                val n = manager.showNotification(
                    getString(R.string.app_name),
                    getString(R.string.app_name),
                    getString(R.string.app_name)
                )

                startForeground(1, n)
                stopForeground(true)
            }
        } catch (e: Exception) {
            e.printStackTrace()
            AppLogger.i("InterceptService", "手环消息通知服务启动失败")
        }


        super.onStartCommand(intent, flags, startId)
        // START_STICKY asks the system to recreate the service after it is killed; the repeated
        // onStartCommand may receive a null intent.
        return Service.START_STICKY
    }

    /**
     * Returns the framework's value, which decides whether a later bind arrives through onRebind.
     */
    override fun onUnbind(mIntent: Intent): Boolean {
        val boolean = super.onUnbind(mIntent)
        Logger.logDebug(InterceptService::class.java.simpleName, "onUnbind")
        return boolean
    }
}
