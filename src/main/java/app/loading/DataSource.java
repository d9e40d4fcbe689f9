package app.loading;

/**
 * A list adapter that takes its rows page by page from a {@link ListLoadHost}.
 */
public interface DataSource<DATA> {
    /**
     * Shows a loaded page: in place of the rows shown so far when reload is true, after them
     * otherwise.
     */
    void setData(DATA data, boolean reload);

    boolean isEmpty();
}
