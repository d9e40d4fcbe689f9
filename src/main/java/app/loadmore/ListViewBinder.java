/*
 * Connects a ListView to a data source and to load-more callbacks. bindListView installs an
 * optional footer through the footer view's factory, sets the data source as the list's adapter
 * and reports whether a footer was added. setLoadMoreListener fires onLoadMore when the list comes
 * to rest, or a selection lands, with the last row visible.
 */
package app.loadmore;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

import app.loading.DataSource;
import app.loading.ListLoadHost;
import app.loading.LoadMoreProvider;

public class ListViewBinder {
    public boolean bindListView(View view, DataSource<?> dataSource, LoadMoreProvider.FooterView footerView, View.OnClickListener onClickListener) {
        // The view must be a ListView and the data source a ListAdapter, or the casts throw
        // ClassCastException.
        ListView listView = (ListView) view;
        boolean hasFooter = false;
        if (footerView != null) {
            // The footer is inflated with the list as parent, so it gets list layout params, but
            // it is not attached, because addFooterView adds it.
            final Context context = listView.getContext().getApplicationContext();
            footerView.attach(new LoadMoreProvider.FooterViewFactory() {
                @Override
                public View createFooter(int layoutId) {
                    return addFooter(LayoutInflater.from(context).inflate(layoutId, listView, false));
                }

                public View addFooter(View viewItem) {
                    listView.addFooterView(viewItem);
                    return viewItem;
                }
            }, onClickListener);
            hasFooter = true;
        }
        // The footer is added before the adapter is set, since older Android releases reject
        // footers added afterwards.
        listView.setAdapter((ListAdapter) dataSource);
        return hasFooter;
    }

    public void setLoadMoreListener(View view, ListLoadHost.LoadMoreListener loadMoreListener) {
        ListView listView = (ListView) view;
        listView.setOnScrollListener(new ListScrollListener(loadMoreListener));
        listView.setOnItemSelectedListener(new ListSelectionListener(loadMoreListener));
    }

    private static class ListScrollListener implements AbsListView.OnScrollListener {
        private ListLoadHost.LoadMoreListener loadMoreListener;

        public ListScrollListener(ListLoadHost.LoadMoreListener loadMoreListener2) {
            this.loadMoreListener = loadMoreListener2;
        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        }

        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
            // State 0 is SCROLL_STATE_IDLE. getCount includes footer rows, so with 20 items and a
            // footer, the count is 21 and a last visible position of 20 triggers loading.
            if (scrollState == 0 && view.getLastVisiblePosition() + 1 == view.getCount() && this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }
    }

    private class ListSelectionListener implements AdapterView.OnItemSelectedListener {
        private ListLoadHost.LoadMoreListener loadMoreListener;

        public ListSelectionListener(ListLoadHost.LoadMoreListener loadMoreListener2) {
            this.loadMoreListener = loadMoreListener2;
        }

        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
            // Also triggers when a selection change leaves the last row, footer included, visible.
            if (parent.getLastVisiblePosition() + 1 == parent.getCount() && this.loadMoreListener != null) {
                this.loadMoreListener.onLoadMore();
            }
        }

        @Override
        public void onNothingSelected(AdapterView<?> adapterView) {
        }
    }
}
