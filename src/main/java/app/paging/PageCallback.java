package app.paging;

/**
 * Told how the loading of one page ended: with the page's data, or with the failure.
 */
public interface PageCallback<DATA> {
    void onSuccess(DATA data);

    void onFailure(Exception e);
}
