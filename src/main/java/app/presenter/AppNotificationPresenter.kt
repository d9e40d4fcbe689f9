/*
 * Reads a master reminder flag and nine per-app reminder flags from preferences, then builds two
 * lists that are kept in step: appItems holds the nine display rows, and reminderItems holds the
 * master flag at index 0 followed by the same nine apps in the same order. loadSettings fills both
 * lists and hands the rows and the master flag to the view. setReminderEnabled and setAppReminder
 * each write one preference, patch the matching list entries and send the lists to the view again.
 * The setters index into the lists, so loadSettings must run first.
 */
package app.presenter

import app.ble2.Presenter
import prefs.PreferenceHelper
import app.wrist.callback.ActivityListCallback
import app.wrist.model.SmartReminderData
import app.wrist.model.WristItemData
import com.dravanex.calnoto.R

class AppNotificationPresenter(view: ActivityListCallback) : Presenter<ActivityListCallback>(view) {

    /**
     * These label values are both the names shown on the rows and the strings setAppReminder
     * matches against, so a caller must pass exactly one of them.
     */
    val smsLabel = "SMS"
    private val facebookLabel = "FaceBook"
    private val wechatLabel = "WeChat"
    private val qqLabel = "QQ"
    private val twitterLabel = "Twitter"
    private val whatsAppLabel = "WhatsApp"
    private val linkedInLabel = "Linked In"
    private val instagramLabel = "Instagram"
    private val messengerLabel = "Facebook Messenger"

    /**
     * Created on first use from the shared PreferenceHelper instance.
     */
    val spHelper: PreferenceHelper by lazy {
        PreferenceHelper.getInstance()
    }

    /**
     * Only loadSettings adds to this list and nothing clears it, so each extra call appends nine
     * more rows after the first nine.
     */
    val appItems: ArrayList<WristItemData> by lazy {
        ArrayList<WristItemData>()
    }

    /**
     * Index 0 is the master switch, and index i + 1 belongs to the app at appItems[i].
     * setAppReminder relies on this one-place shift.
     */
    val reminderItems: ArrayList<SmartReminderData> by lazy {
        ArrayList<SmartReminderData>()
    }

    fun loadSettings() {
        // Every flag defaults to false while its key has never been written.
        val reminderEnable = spHelper.getBoolean("key_intelligent_reminder", false)
        val reminderSmsEnable = spHelper.getBoolean("key_intelligent_reminder_sms", false)
        val reminderFacebookEnable =
                spHelper.getBoolean("key_intelligent_reminder_facebook", false)
        val reminderWeChatEnable =
                spHelper.getBoolean("key_intelligent_reminder_wechat", false)
        val reminderQqEnable = spHelper.getBoolean("key_intelligent_reminder_qq", false)
        val reminderTwitterEnable =
                spHelper.getBoolean("key_intelligent_reminder_twitter", false)
        val reminderWhatsAppEnable =
                spHelper.getBoolean("key_intelligent_reminder_whats_app", false)
        val reminderLinkedInEnable =
                spHelper.getBoolean("key_intelligent_reminder_link_in", false)
        val reminderInstagramEnable =
                spHelper.getBoolean("key_intelligent_reminder_instagram", false)
        val reminderMessengerEnable =
                spHelper.getBoolean("key_intelligent_reminder_facebook_messenger", false)

        // The order of these nine adds sets the positions 0 to 8 that setAppReminder hard-codes,
        // so a reorder here must be made there too.
        appItems.add(WristItemData(R.drawable.sms_image, smsLabel, reminderSmsEnable, true, true))
        appItems.add(WristItemData(R.drawable.facebook_image, facebookLabel, reminderFacebookEnable, true, false))
        appItems.add(WristItemData(R.drawable.wechat_image, wechatLabel, reminderWeChatEnable, false, false))
        appItems.add(WristItemData(R.drawable.qq_image, qqLabel, reminderQqEnable, false, false))
        appItems.add(WristItemData(R.drawable.twitter_image, twitterLabel, reminderTwitterEnable, false, true))
        appItems.add(WristItemData(R.drawable.whatsapp_image, whatsAppLabel, reminderWhatsAppEnable, true, false))
        appItems.add(WristItemData(R.drawable.linked_in_image, linkedInLabel, reminderLinkedInEnable, false, false))
        appItems.add(WristItemData(R.drawable.instagram_image, instagramLabel, reminderInstagramEnable, false, false))
        appItems.add(
                WristItemData(
                        R.drawable.fackbook_messenger_image,
                        messengerLabel,
                        reminderMessengerEnable,
                        false,
                        true
                )
        )

        // This order must mirror appItems shifted by one, with the master key first.
        reminderItems.add(SmartReminderData("key_intelligent_reminder", reminderEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_sms", reminderSmsEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_facebook", reminderFacebookEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_wechat", reminderWeChatEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_qq", reminderQqEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_twitter", reminderTwitterEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_whats_app", reminderWhatsAppEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_link_in", reminderLinkedInEnable))
        reminderItems.add(SmartReminderData("key_intelligent_reminder_instagram", reminderInstagramEnable))
        reminderItems.add(
                SmartReminderData(
                        "key_intelligent_reminder_facebook_messenger",
                        reminderMessengerEnable
                )
        )

        // The view gets the rows together with the master flag, so it can show the per-app
        // switches against the overall on/off state.
        view.onActivityList(appItems, reminderEnable)
    }

    /**
     * Touches only the master entry and its key. The per-app rows and flags keep their values and
     * are sent along unchanged.
     */
    fun setReminderEnabled(enable: Boolean) {
        reminderItems[0].value = enable
        spHelper.edit().putBoolean("key_intelligent_reminder", enable).apply()
        view.onActivityList(appItems, enable)
    }

    /**
     * Maps the label to its row position, writes that app's key, and then updates
     * appItems[position] and reminderItems[position + 1]. For example, "Twitter" gives position 4,
     * writes key_intelligent_reminder_twitter, sets appItems[4].checked and
     * reminderItems[5].value.
     */
    fun setAppReminder(nameRes: String, enable: Boolean) {
        val edit = spHelper.edit()
        val position: Int
        when (nameRes) {
            smsLabel -> {
                position = 0
                edit.putBoolean("key_intelligent_reminder_sms", enable)
            }
            facebookLabel -> {
                position = 1
                edit.putBoolean("key_intelligent_reminder_facebook", enable)
            }
            wechatLabel -> {
                position = 2
                edit.putBoolean("key_intelligent_reminder_wechat", enable)
            }
            qqLabel -> {
                position = 3
                edit.putBoolean("key_intelligent_reminder_qq", enable)
            }
            twitterLabel -> {
                position = 4
                edit.putBoolean("key_intelligent_reminder_twitter", enable)
            }
            whatsAppLabel -> {
                position = 5
                edit.putBoolean("key_intelligent_reminder_whats_app", enable)
            }
            linkedInLabel -> {
                position = 6
                edit.putBoolean("key_intelligent_reminder_link_in", enable)
            }
            instagramLabel -> {
                position = 7
                edit.putBoolean("key_intelligent_reminder_instagram", enable)
            }
            messengerLabel -> {
                position = 8
                edit.putBoolean("key_intelligent_reminder_facebook_messenger", enable)
            }
            else -> {
                position = 0
            }
        }
        // The preference is committed before the in-memory lists change and before the view is
        // refreshed.
        edit.commit()
        appItems[position].checked = enable
        reminderItems[position + 1].value = enable
        // The master flag is passed through as it is. An app toggle never changes it.
        val reminderValue = reminderItems[0].value
        view.onActivityList(appItems, reminderValue)
    }
}
