package widget;

/**
 * Keys for View.setTag(int, Object).
 */
public final class ViewTags {

    /**
     * Where ui.press.PressFeedback keeps a view's resting translationZ; its dropView reads the same
     * key, 1001.
     */
    public static final int tagKey = 1001;

    private ViewTags() {
    }
}
