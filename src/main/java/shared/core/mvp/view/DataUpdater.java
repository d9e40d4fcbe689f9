package shared.core.mvp.view;

/**
 * What a list's adapter offers the screen that feeds it: new data to show (replacing what it holds,
 * or added to it), and whether it holds none.
 */
public interface DataUpdater<T> {
    /** Takes data to show; originate true replaces what is held, false adds to it. */
    void updateMessages(T data, boolean originate);

    /** True when nothing is held. */
    boolean isEmpty();
}
