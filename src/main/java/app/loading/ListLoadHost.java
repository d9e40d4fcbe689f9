package app.loading;

import android.view.View;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import androidx.recyclerview.widget.RecyclerView;

import app.paging.PageCallback;
import app.paging.PageRequest;
import app.paging.PageSource;

/**
 * Loads a list page by page from a {@link PageSource} into a {@link DataSource} shown in the
 * content of a {@link RefreshView}: {@link #refresh()} (or a pull on the refresh view) loads the
 * first page in place of the rows, and scrolling to the bottom loads the next page after them while
 * the source has more. One load runs at a time; a refresh stops a load under way.
 */
public class ListLoadHost<DATA> {

    /** Told when the list has been scrolled to its bottom. */
    public interface LoadMoreListener {
        void onLoadMore();
    }

    private final RefreshView refreshView;
    private PageSource<DATA> source;
    private DataSource<DATA> adapter;
    private PageRequest request;
    /** The callback of the load under way, or null; answers of older loads are dropped. */
    private LoadCallback current;
    private final LoadMoreListener bottomListener = new LoadMoreListener() {
        @Override
        public void onLoadMore() {
            loadMore();
        }
    };

    public ListLoadHost(RefreshView refreshView) {
        this.refreshView = refreshView;
        refreshView.setCallback(new RefreshView.RefreshCallback() {
            @Override
            public void onRefresh() {
                // A pull while a reload runs (also the one refresh() shows the header for) adds none;
                // a next-page load under way is stopped for the reload.
                if (current == null || !current.reload) {
                    cancel();
                    startLoad(true);
                }
            }
        });
    }

    public void setPresenter(PageSource<DATA> source) {
        this.source = source;
    }

    /**
     * Sets the adapter the pages go to. When the refresh view's content is a RecyclerView or a
     * list view and the adapter is one for it, the content shows the adapter and loads the next
     * page when scrolled to its bottom.
     */
    public void setAdapter(DataSource<DATA> adapter) {
        this.adapter = adapter;
        View content = refreshView.getContentView();
        if (content instanceof RecyclerView && adapter instanceof RecyclerView.Adapter) {
            RecyclerView recyclerView = (RecyclerView) content;
            if (recyclerView.getAdapter() != adapter) {
                recyclerView.setAdapter((RecyclerView.Adapter<?>) adapter);
            }
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView rv, int newState) {
                    if (newState == RecyclerView.SCROLL_STATE_IDLE && !rv.canScrollVertically(1)) {
                        bottomListener.onLoadMore();
                    }
                }
            });
        } else if (content instanceof AbsListView && adapter instanceof ListAdapter) {
            AbsListView listView = (AbsListView) content;
            listView.setAdapter((ListAdapter) adapter);
            listView.setOnScrollListener(new AbsListView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(AbsListView view, int scrollState) {
                    if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() + 1 == view.getCount()) {
                        bottomListener.onLoadMore();
                    }
                }

                @Override
                public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                }
            });
        }
    }

    /**
     * Loads the first page again, in place of the rows shown, and shows the refresh view's
     * refreshing state until it has come. Needs the presenter and the adapter set.
     */
    public void refresh() {
        if (source == null || adapter == null) {
            throw new IllegalStateException("setPresenter and setAdapter come before refresh");
        }
        cancel();
        startLoad(true);
        if (isLoading()) {
            refreshView.refresh();
        }
    }

    /** Loads the next page after the rows shown, unless a load runs or the source has no more. */
    public void loadMore() {
        if (source == null || adapter == null || isLoading() || !source.hasMore()) {
            return;
        }
        startLoad(false);
    }

    public boolean isLoading() {
        return current != null;
    }

    /** Stops the load under way, if any; its answer is dropped. */
    public void cancel() {
        if (request != null && request.isRunning()) {
            request.cancel();
        }
        request = null;
        if (current != null && current.reload) {
            refreshView.finishRefresh();
        }
        current = null;
    }

    private void startLoad(boolean reload) {
        if (source == null || adapter == null) {
            refreshView.finishRefresh();
            return;
        }
        LoadCallback callback = new LoadCallback(reload);
        current = callback;
        PageRequest started;
        try {
            started = reload ? source.loadFirstPage(callback) : source.loadNextPage(callback);
        } catch (Exception e) {
            callback.onFailure(e);
            return;
        }
        if (current != callback) {
            // Answered before the request came back.
            return;
        }
        if (started == null) {
            // The source started nothing, so nothing will answer.
            finish(callback);
        } else {
            request = started;
        }
    }

    private void finish(LoadCallback callback) {
        current = null;
        request = null;
        if (callback.reload) {
            refreshView.finishRefresh();
        }
    }

    private class LoadCallback implements PageCallback<DATA> {
        final boolean reload;

        LoadCallback(boolean reload) {
            this.reload = reload;
        }

        @Override
        public void onSuccess(DATA data) {
            if (current != this) {
                return;
            }
            finish(this);
            adapter.setData(data, reload);
        }

        @Override
        public void onFailure(Exception e) {
            if (current != this) {
                return;
            }
            finish(this);
        }
    }
}
