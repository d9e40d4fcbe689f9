package app.paging;

/**
 * Loads a list page by page. Each load reports to its callback and returns the request under way,
 * or null when it started nothing.
 */
public interface PageSource<DATA> {
    PageRequest loadFirstPage(PageCallback<DATA> callback) throws Exception;

    PageRequest loadNextPage(PageCallback<DATA> callback) throws Exception;

    /** Whether a next page may follow the pages loaded so far. */
    boolean hasMore();
}
