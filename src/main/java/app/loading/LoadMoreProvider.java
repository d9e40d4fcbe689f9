package app.loading;

import android.view.View;

/**
 * Makes the views that show how a paged list is loading: a footer under the list for the next
 * page, and a status view that stands in for the list while it is empty, loading or failed.
 */
public interface LoadMoreProvider {
    FooterView createFooterView();

    StatusView createStatusView();

    /** Puts a footer row under a list: builds it from a layout and adds it. */
    interface FooterViewFactory {
        View createFooter(int layoutId);
    }

    /** What a footer view builds its row with: inflates a layout as the list's footer. */
    interface Holder {
        View inflate(int layoutId);
    }

    /** The footer of a paged list, showing the state of the next page's load. */
    interface FooterView {
        /** Builds the footer row; a tap on it while it offers loading calls clickListener. */
        void attachTo(Holder holder, View.OnClickListener clickListener);

        /** Builds the footer row through the list's footer factory. */
        default void attach(FooterViewFactory factory, View.OnClickListener clickListener) {
            attachTo(factory::createFooter, clickListener);
        }

        void showIdle();

        void showLoading();

        void showError(Exception e);

        /** No more pages. */
        void showEnd();
    }

    /** Stands in for the list while it has nothing to show. */
    interface StatusView {
        /** Takes the place of view when a state is shown; clickListener retries. */
        void attach(View view, View.OnClickListener clickListener);

        void showLoading();

        void showEmpty();

        void showError(Exception e);

        /** Tells of a failure while the list keeps showing its rows. */
        void showToast(Exception e);

        /** Puts the list back. */
        void release();
    }
}
