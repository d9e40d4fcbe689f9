package app.settings;

import java.util.ArrayList;
import java.util.List;

import app.model.ItemListView;
import prefs.PreferenceStore;
import remind.RemindItem;

/**
 * The stored weight reminders: three slots, numbered 1 to 3, each with a time ("HH:mm") and an on
 * flag. loadClocks hands them to the view in slot order.
 */
public class ClockSettings {
    public static final int CLOCK_COUNT = 3;
    private static final String KEY_TIME = "key_weight_remind_time_";
    private static final String KEY_ENABLED = "key_weight_remind_enabled_";

    private final PreferenceStore store = PreferenceStore.DefaultPreferences;
    private ItemListView view;

    public void setView(ItemListView view) {
        this.view = view;
    }

    /** Shows the reminders of slots 1 to 3; a slot never set has no time and is off. */
    public void loadClocks() {
        List<RemindItem> items = new ArrayList<>();
        for (int index = 1; index <= CLOCK_COUNT; index++) {
            String time = store.getString(KEY_TIME + index, "", 0L);
            items.add(new RemindItem(time.isEmpty() ? null : time, isClockEnabled(index)));
        }
        view.showItems(items);
    }

    public boolean isClockEnabled(int index) {
        return store.getBoolean(KEY_ENABLED + index, false, 0L);
    }

    /** The stored time of a slot, or fallback when the slot has none. */
    public String getClockTime(int index, String fallback) {
        String time = store.getString(KEY_TIME + index, "", 0L);
        return time.isEmpty() ? fallback : time;
    }

    public void saveClock(int index, String time, boolean enabled) {
        store.put(KEY_TIME + index, time, 0L, 1);
        store.put(KEY_ENABLED + index, enabled, 0L, 1);
    }

    public void saveClockStatus(int index, boolean enabled) {
        store.put(KEY_ENABLED + index, enabled, 0L, 1);
    }
}
