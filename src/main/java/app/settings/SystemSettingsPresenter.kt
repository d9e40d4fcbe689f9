/*
 * Builds the system settings menu and routes taps on it to the matching screen. onCreate assembles
 * SettingItem rows in display order, each keyed by its label string resource, and passes them to
 * the view in one call. onItemClick later receives that same resource ID and starts the activity
 * for it. Which closing rows appear depends on FeatureFlags.isFeatureEnabled and on whether the
 * sync state reports synced. The feedback route reads the same two values, so both methods must
 * change together when a row is added or removed.
 */
package app.settings

import android.content.Intent
import app.ble2.Presenter
import config.FeatureFlags
import app.settings.model.SettingItem
import sync.SyncStateUtils
import com.calnoto.foreign.HealthConnectActivity
import com.calnoto.foreign.measure.view.view.ErosMyDeviceActivity
import com.calnoto.foreign.syvoza.ui.SyvoZaActivity
import com.calnoto.foreign.system.view.activity.ErosAboutActivity
import com.calnoto.foreign.system.view.activity.ErosBleDetectionDescActivity
import com.calnoto.foreign.system.view.activity.ErosDeleteAccountActivity
import com.calnoto.foreign.system.view.activity.ErosDevicePassWordActivity
import com.calnoto.foreign.system.view.activity.ErosFitBitActivity
import com.calnoto.foreign.system.view.activity.ErosGoogleFitActivity
import com.calnoto.foreign.system.view.activity.ErosLanguageChooseActivity
import com.calnoto.foreign.system.view.activity.ErosSetGoalActivity
import com.calnoto.foreign.system.view.activity.ErosTermsActivity
import com.calnoto.foreign.system.view.activity.ErosThemeColorActivity
import com.calnoto.foreign.system.view.activity.ErosWeightRemindActivity
import com.calnoto.foreign.system.view.activity.ErosWeightUnitShiftActivity
import com.calnoto.foreign.user.view.activity.ErosFeedBackTypeActivity
import com.dravanex.calnoto.R

class SystemSettingsPresenter(view: SystemSettingsView) : Presenter<SystemSettingsView>(view) {
    /**
     * Rows appear in the order they are added here. The third argument asks for a divider above
     * the row, and the fourth sets the showSwitch flag passed on to SettingItem.
     */
    override fun onCreate() {
        val settings = mutableListOf<SettingItem>()
        // Theme color opens the list with a top divider; goal, weight unit and measure voice
        // follow without one.
        settings.add(
            createSettingItem(
                R.drawable.system_setting_individuation, R.string.ThemeColorViewController_title,
                true, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.system_setting_goal, R.string.goal_set,
                false, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.system_setting_weight, R.string.personalize_unit_switch,
                false, false
            )
        )
        // Measure voice has showSwitch set to true, as do device password and whichever row ends
        // the list.
        settings.add(
            createSettingItem(
                R.drawable.system_voice_switch, R.string.measure_voice,
                false, true
            )
        )
        // The fit_bit row starts a new divided run that continues through the health sync rows,
        // device, reminder and password.
        settings.add(
            createSettingItem(
                R.drawable.fitbit_image, R.string.fit_bit,
                true, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.icon_health_connect, R.string.lable_health_connect,
                false, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.google_fit_heart_image, R.string.google_fit,
                false, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.icon_samsung_health_image, R.string.samsung_health,
                false, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.system_setting_device, R.string.SystemViewController_mydevice,
                false, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.system_setting_clock, R.string.SystemViewController_remind,
                false, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.system_setting_dvicepwd, R.string.SystemViewController_password,
                false, true
            )
        )
        // Language starts the last divided run, followed by feedback and the rows that depend on
        // the flag.
        settings.add(
            createSettingItem(
                R.drawable.system_language, R.string.system_language_choose,
                true, false
            )
        )
        settings.add(
            createSettingItem(
                R.drawable.system_setting_feedback, R.string.SystemViewController_feedback,
                false, false
            )
        )

        // With the feature on, the list ends with About, an optional Delete account, then Terms.
        // With it off, the list ends with About alone, which then has showSwitch set to true.
        if (FeatureFlags.isFeatureEnabled) {
            settings.add(
                createSettingItem(
                    R.drawable.system_setting_about, R.string.SystemViewController_about,
                    false, false
                )
            )
            // Delete account is added only when the feature is on and the sync state says synced.
            if (SyncStateUtils.getSyncState().isSynced)
                settings.add(
                    createSettingItem(
                        R.drawable.system_setting_delete_account, R.string.SystemViewController_delete_account,
                        false, false
                    )
                )
            settings.add(
                createSettingItem(
                    R.drawable.system_setting_terms, R.string.SystemViewController_terms,
                    false, true
                )
            )
        } else {
            settings.add(
                createSettingItem(
                    R.drawable.system_setting_about, R.string.SystemViewController_about,
                    false, true
                )
            )
        }

        // The view receives the whole list once and nothing here updates it later, so a change in
        // sync state shows only after the next onCreate.
        view.showItems(settings)
    }

    /**
     * Passes its four arguments unchanged, in the same order, to the SettingItem constructor.
     */
    fun createSettingItem(
        icon: Int,
        name: Int,
        withTopDivider: Boolean,
        showSwitch: Boolean
    ): SettingItem {
        return SettingItem(icon, name, withTopDivider, showSwitch)
    }

    /**
     * itemId is the label string resource of the tapped row, matched against the same R.string IDs
     * used in onCreate. An ID with no branch does nothing.
     */
    fun onItemClick(itemId: Int) {
        when (itemId) {
            // Each branch builds its intent with the host activity as context and starts it from
            // that activity.
            R.string.ThemeColorViewController_title -> view.requireHostActivity().startActivity(
                ErosThemeColorActivity.newIntent(view.requireHostActivity())
            )
            R.string.goal_set -> view.requireHostActivity().startActivity(
                Intent(view.requireHostActivity(), ErosSetGoalActivity::class.java)
            )
            R.string.personalize_unit_switch -> view.requireHostActivity().startActivity(
                Intent(view.requireHostActivity(), ErosWeightUnitShiftActivity::class.java)
            )
            R.string.SystemViewController_mydevice -> view.requireHostActivity().startActivity(
                ErosMyDeviceActivity.createIntent(view.requireHostActivity())
            )
            R.string.ble_detection -> view.requireHostActivity().startActivity(
                ErosBleDetectionDescActivity.launcher.createIntent(view.requireHostActivity())
            )
            R.string.SystemViewController_remind -> view.requireHostActivity().startActivity(
                ErosWeightRemindActivity.newIntent(view.requireHostActivity())
            )
            R.string.SystemViewController_password -> view.requireHostActivity().startActivity(
                ErosDevicePassWordActivity.newPasswordIntent(view.requireHostActivity())
            )

            // Feedback opens the type screen with a login flag. The flag is false only when the
            // feature is on and the sync state is not synced, and true in the other two cases.
            R.string.SystemViewController_feedback -> {
                if (FeatureFlags.isFeatureEnabled) {
                    if (SyncStateUtils.getSyncState().isSynced) {
                        view.requireHostActivity().startActivity(
                            ErosFeedBackTypeActivity.createIntentWithLogin(view.requireHostActivity(), true)
                        )
                    } else {
                        view.requireHostActivity().startActivity(
                            ErosFeedBackTypeActivity.createIntentWithLogin(view.requireHostActivity(), false)
                        )
                    }
                } else {
                    // With the feature off, the sync state is not read and login is passed as
                    // true.
                    view.requireHostActivity().startActivity(
                        ErosFeedBackTypeActivity.createIntentWithLogin(view.requireHostActivity(), true)
                    )
                }
            }
            R.string.SystemViewController_about -> view.requireHostActivity().startActivity(
                ErosAboutActivity.newAboutIntent(view.requireHostActivity())
            )
            // Reachable only from the row that onCreate adds when the feature is on and the sync
            // state is synced.
            R.string.SystemViewController_delete_account -> view.requireHostActivity().startActivity(
                ErosDeleteAccountActivity.createIntent(view.requireHostActivity())
            )


            R.string.SystemViewController_terms -> view.requireHostActivity().startActivity(
                ErosTermsActivity.createIntent(view.requireHostActivity())
            )

            R.string.fit_bit -> view.requireHostActivity().startActivity(
                ErosFitBitActivity.newIntent(view.requireHostActivity())
            )

            R.string.google_fit -> view.requireHostActivity().startActivity(
                ErosGoogleFitActivity.newIntent(view.requireHostActivity())
            )
            // The lable_health_connect and samsung_health rows each open their own activity,
            // matched by label resource like every other row.
            R.string.lable_health_connect -> view.requireHostActivity().startActivity(
                HealthConnectActivity.createIntent(view.requireHostActivity())
            )
            R.string.samsung_health -> view.requireHostActivity().startActivity(
                SyvoZaActivity.newIntent(view.requireHostActivity())
            )
            R.string.system_language_choose -> view.requireHostActivity().startActivity(
                ErosLanguageChooseActivity.newIntent(view.requireHostActivity())
            )
        }

    }
}
