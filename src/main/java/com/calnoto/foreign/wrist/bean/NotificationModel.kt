/*
 * Sorts a posted notification by its source package and the user's stored switches into a type
 * string, or "type_invalid" when it should be dropped. getNoticeType matches pkg against fixed
 * WeChat, QQ, call and SMS package names. For each match it reads PreferenceHelper at the time of
 * the call, so the result follows the current settings. state matters only for call packages. The
 * model travels as a Parcel in the order pkg, content, state.
 */
package com.calnoto.foreign.wrist.bean

import android.os.Parcel
import android.os.Parcelable

import prefs.PreferenceHelper

data class NotificationModel(
    private val pkg: String,
    private val content: String,
    private val state: Int = 0
) :
    Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<NotificationModel> = object : Parcelable.Creator<NotificationModel> {
            override fun createFromParcel(source: Parcel): NotificationModel = NotificationModel(source)
            override fun newArray(size: Int): Array<NotificationModel?> = arrayOfNulls(size)
        }

        private val smsPackages = listOf<String>(
            "com.android.mms", "com.google.android.apps.messaging"
        )
        private val wechatPackage = "com.tencent.mm"
        private val qqPackage = "com.tencent.mobileqq"
        /**
         * This is not a system package name, but it sits in callPackages, so notices posted under
         * it are sorted the same way as the system call UI.
         */
        private val customPhonePackage = "pkg_notice_phone_custom"
        private val callPackages = listOf(
            "com.android.incallui",
            "com.android.server.telecom",
            customPhonePackage
        )
    }

    /**
     * Reads pkg, content and state in the order writeToParcel writes them; a null string becomes
     * the text "null".
     */
    constructor(source: Parcel) : this(
        source.readString().toString(),
        source.readString().toString(),
        source.readInt()
    )

    private fun isSmsNotificationOn(): Boolean {
        // Any stored value other than 0 counts as on; an unset key reads as 0, which means off.
        return PreferenceHelper.getInstance().getInt("sp_key_sms_notification_status", 0) != 0
    }

    // The smart-reminder screen's master switch: the apps' own switches are checked when sending.
    private fun isOtherAppNoticeEnabled(): Boolean {
        // An unset key reads as false, so WeChat and QQ notices stay invalid until the switch has
        // been stored.
        return PreferenceHelper.getInstance().getBoolean("key_intelligent_reminder", false)
    }

    private fun isSmsNotificationEnabled(): Boolean {
        return PreferenceHelper.getInstance().getInt("sp_key_sms_notification_status", 0) != 0
    }

    fun getNoticeType(): String {
        return when {
            pkg == wechatPackage -> {
                if (isOtherAppNoticeEnabled()) "type_wechat" else "type_invalid"
            }
            pkg == qqPackage -> {
                if (isOtherAppNoticeEnabled()) "type_qq" else "type_invalid"
            }
            // Call notices are gated by the same SMS status key as SMS notices. For example, pkg
            // "com.android.incallui" with state 1 and a stored status of 2 gives
            // "type_call_offline", while state 0 gives "type_call_incoming".
            callPackages.contains(pkg) -> {
                if (isSmsNotificationOn()) {
                    if (state == 0) "type_call_incoming" else "type_call_offline"
                } else {
                    "type_invalid"
                }
            }
            smsPackages.contains(pkg) -> {
                if (isSmsNotificationEnabled()) "type_sms" else "type_invalid"
            }
            else -> "type_invalid"
        }
    }

    /**
     * Runs the classification again on each call, so it reads preferences every time and its
     * answer can change when a switch changes.
     */
    fun isValid() = getNoticeType() != "type_invalid"

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(pkg)
        writeString(content)
        writeInt(state)
    }

    override fun describeContents() = 0
}
