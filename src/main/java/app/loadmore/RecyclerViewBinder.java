/*
 * Connects a RecyclerView to a data source and to load-more callbacks. With a footer view,
 * bindRecyclerView uses the data source directly when it is a FooterAdapter, or else wraps it in a
 * WrapperAdapter. It lets the footer view add its footer to that adapter and sets whichever
 * adapter results on the RecyclerView. The single RecyclerScrollListener calls onLoadMore when
 * scrolling stops and the list cannot scroll further down.
 */
package app.loadmore;

import android.content.Context;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.FooterAdapter;
import app.adapter.WrapperAdapter;
import app.loading.DataSource;
import app.loading.ListLoadHost;
import app.loading.LoadMoreProvider;

public class RecyclerViewBinder {
    /**
     * One listener per binder: setListener replaces the callback, so the last call to
     * setLoadMoreListener wins.
     */
    public final RecyclerScrollListener scrollListener = new RecyclerScrollListener();

    public boolean bindRecyclerView(View view, DataSource<?> dataSource, LoadMoreProvider.FooterView footerView, View.OnClickListener onClickListener) {
        RecyclerView recyclerView = (RecyclerView) view;
        RecyclerView.Adapter adapter = (RecyclerView.Adapter) dataSource;
        boolean hasFooter = false;
        if (footerView != null) {
            final Context context = recyclerView.getContext().getApplicationContext();
            // Only with a footer is a wrapper created, so that footer rows can be added without
            // changing the data source's own adapter.
            adapter = (dataSource instanceof FooterAdapter ? (FooterAdapter) dataSource : new WrapperAdapter((RecyclerView.Adapter<?>) adapter));
            final FooterAdapter footerAdapter = (FooterAdapter) adapter;
            footerView.attach(new LoadMoreProvider.FooterViewFactory() {
                @Override
                public View createFooter(int layoutId) {
                    return addFooter(LayoutInflater.from(context).inflate(layoutId, recyclerView, false));
                }

                public View addFooter(View viewItem) {
                    footerAdapter.addFooterView(viewItem);
                    return viewItem;
                }
            }, onClickListener);
            hasFooter = true;
        }
        // The adapter set may be the wrapper rather than the data source itself.
        recyclerView.setAdapter(adapter);
        return hasFooter;
    }

    public void setLoadMoreListener(View view, ListLoadHost.LoadMoreListener loadMoreListener) {
        ((RecyclerView) view).setOnScrollListener(this.scrollListener.setListener(loadMoreListener));
    }

    public static final class RecyclerScrollListener extends RecyclerView.OnScrollListener {
        private ListLoadHost.LoadMoreListener loadMoreListener;

        @Override
        public void onScrolled(RecyclerView rv, int dx, int dy) {
        }

        @Override
        public void onScrollStateChanged(RecyclerView rv, int newState) {
            // State 0 is SCROLL_STATE_IDLE, so loading fires once per stop at the end. A list
            // short enough to fit on screen cannot scroll down and fires on any idle stop.
            if (newState == 0 && isAtEnd(rv) && this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }

        private boolean isAtEnd(RecyclerView rv) {
            return !canScrollDown(rv);
        }

        private boolean canScrollDown(RecyclerView rv) {
            // From API 14, direction 1 asks whether the view can still scroll down. Below that, a
            // scroll offset smaller than the view's height also counts as scrollable.
            if (Build.VERSION.SDK_INT >= 14) {
                return ViewCompat.canScrollVertically(rv, 1);
            } else if (ViewCompat.canScrollVertically(rv, 1) || rv.getScrollY() < rv.getHeight()) {
                return true;
            } else {
                return false;
            }
        }

        public RecyclerScrollListener setListener(ListLoadHost.LoadMoreListener loadMoreListener2) {
            this.loadMoreListener = loadMoreListener2;
            return this;
        }
    }
}
