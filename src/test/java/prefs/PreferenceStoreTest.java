package prefs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import app.context.AppContextHolder;

/** The settings store: per-user keys, the two files shared with PreferenceHelper, type conversion. */
@RunWith(RobolectricTestRunner.class)
public class PreferenceStoreTest {

    @Before
    public void setUp() {
        AppContextHolder.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void userEntriesAreKeptApartAndUnderKeyPlusId() {
        PreferenceStore.INSTANCE.put("key_sp_last_syn_time_", 111L, 12L, 1);
        PreferenceStore.INSTANCE.put("key_sp_last_syn_time_", 222L, 0L, 1);
        assertEquals(111L, PreferenceStore.DefaultPreferences.getLong("key_sp_last_syn_time_", 0L, 12L));
        assertEquals(222L, PreferenceStore.defaults.getLong("key_sp_last_syn_time_", 0L));
        assertEquals(111L, PreferenceHelper.getInstance().getLong("key_sp_last_syn_time_12", 0L));
    }

    @Test
    public void typeOneIsThePersistentFileAndTypeZeroTheConfigFile() {
        PreferenceStore.INSTANCE.put("theme_color", 0xff3366, 0L, 1);
        assertEquals(0xff3366, PreferenceHelper.getInstance().getInt("theme_color", 0, true));

        PreferenceStore.INSTANCE.put("login_account", "a@b.c", 0L, 0);
        assertTrue(PreferenceHelper.getInstance().getConfigPreferences().contains("login_account"));
        PreferenceStore.INSTANCE.put("login_account", "d@e.f", 0L, 1);
        assertFalse(PreferenceHelper.getInstance().getConfigPreferences().contains("login_account"));
        assertEquals("d@e.f", PreferenceStore.INSTANCE.getString("login_account", ""));

        PreferenceHelper.getInstance().getSettingsEditor().clear().commit();
        assertEquals("d@e.f", PreferenceStore.INSTANCE.getString("login_account", ""));
    }

    @Test
    public void readsConvertBetweenTheStoredAndTheAskedType() {
        DefaultPreferences.INSTANCE.put("sp_samsung_health_switch", true);
        assertEquals(1, DefaultPreferences.instance.getInt("sp_samsung_health_switch", 0));
        DefaultPreferences.INSTANCE.put("sp_samsung_health_switch", 0);
        assertFalse(DefaultPreferences.instance.getBoolean("sp_samsung_health_switch", true));
        PreferenceStore.INSTANCE.putString("KEY_USER_HEIGHT", "172", 0L, 1);
        assertEquals(172L, PreferenceStore.INSTANCE.getLong("KEY_USER_HEIGHT", 0L));
        PreferenceStore.INSTANCE.setInt("unit_weight", 2, 0L, 1);
        assertEquals("2", PreferenceStore.INSTANCE.getString("unit_weight", ""));
    }

    @Test
    public void resetAndNullGiveTheDefaultBack() {
        PreferenceStore.INSTANCE.put("key_new_version", true, 0L, 1);
        PreferenceStore.INSTANCE.reset("key_new_version", 0L);
        assertFalse(PreferenceStore.INSTANCE.getBoolean("key_new_version", false));
        PreferenceStore.INSTANCE.put("KEY_ACCOUNT_PSD", "x", 0L, 0);
        PreferenceStore.INSTANCE.put("KEY_ACCOUNT_PSD", null, 0L, 0);
        assertEquals("none", PreferenceStore.INSTANCE.getString("KEY_ACCOUNT_PSD", "none"));
        PreferenceStore.INSTANCE.flush();
    }

    @Test
    public void helperEditorsWriteWhatItsGettersRead() {
        PreferenceHelper helper = PreferenceHelper.getInstance();
        helper.getEditor().putString("latest_wrist_mac", "AA:BB").commit();
        assertEquals("AA:BB", helper.readString("latest_wrist_mac", "", true));
        helper.edit().putFloat("key_sleep_goal", 7.5f).apply();
        assertEquals(7.5f, PreferenceHelper.instance().getFloat("key_sleep_goal", 8f), 0f);
        assertTrue(helper.preferences().contains("key_sleep_goal"));
    }
}
