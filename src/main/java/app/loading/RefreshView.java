package app.loading;

import android.view.View;

/**
 * A pull-to-refresh container around a list, as a {@link ListLoadHost} drives it.
 */
public interface RefreshView {
    /** Shows the refreshing state, as when the user pulls. */
    void refresh();

    /** Ends the refreshing state. */
    void finishRefresh();

    /** The list inside the container. */
    View getContentView();

    /** The container itself. */
    View getView();

    /** Sets who is told when the user pulls to refresh. */
    void setCallback(RefreshCallback callback);

    interface RefreshCallback {
        void onRefresh();
    }
}
