package listener;

/**
 * Told by the bottom tab bar which tab was chosen; the index is the tab's position in the bar.
 */
public interface TabSwitchListener {

    void onTabSwitched(int index);
}
