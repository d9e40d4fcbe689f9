/*
 * Binds a pull-to-refresh frame layout to the list loading host: the inner adapter turns pull
 * gestures into refresh callbacks and exposes refresh, finish and view access, while the static
 * helpers allow a pull only when the content is already scrolled to its top.
 */
package ui.refresh;

import android.annotation.TargetApi;
import android.os.Build;
import android.view.View;
import android.widget.AbsListView;

import androidx.core.view.ViewCompat;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;

import app.loading.ListLoadHost;
import app.loading.RefreshView;
import in.srain.cube.views.ptr.PtrHandler;

public class PullRefresher<DATA> extends ListLoadHost<DATA> {

    public PullRefresher(PtrClassicFrameLayout svr) {
        super(new PtrViewAdapter(svr));
    }

    private static class PtrViewAdapter implements RefreshView {
        private PtrFrameLayout layout;
        private RefreshCallback callback;

        public PtrViewAdapter(PtrFrameLayout svr) {
            this.layout = svr;
            // The frame must already sit in a view hierarchy when this is built, otherwise
            // construction fails with a RuntimeException.
            if (svr.getParent() == null) {
                throw new RuntimeException("PtrClassicFrameLayout 必须有Parent");
            }
            svr.setPtrHandler(new PtrHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // A callback set later through setCallback is still seen, since the field is
                    // read at the moment the refresh starts.
                    if (callback != null) callback.onRefresh();
                }

                @Override
                public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                    return canRefresh(frame, content, header);
                }
            });
        }

        @Override
        public void refresh() {
            layout.autoRefresh(true, 10000000);
        }

        @Override
        public View getContentView() {
            return layout.getContentView();
        }

        @Override
        public void finishRefresh() {
            layout.refreshComplete();
        }

        @Override
        public void setCallback(RefreshCallback callback) {
            this.callback = callback;
        }

        @Override
        public View getView() {
            return layout;
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public static boolean canScrollUp(View view) {
        // Below API 14, a list counts as scrolled when its first visible item is past position 0
        // or its first child's top is above the padding, e.g. a top of -5 with padding 0; other
        // views also check scrollY.
        if (Build.VERSION.SDK_INT < 14) {
            if (view instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) view;
                return absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                        .getTop() < absListView.getPaddingTop());
            } else {
                return ViewCompat.canScrollVertically(view, -1) || view.getScrollY() > 0;
            }
        } else {
            return ViewCompat.canScrollVertically(view, -1);
        }
    }

    /**
     * Header and frame are ignored; a pull starts a refresh only when the content cannot scroll
     * further up.
     */
    public static boolean canRefresh(PtrFrameLayout frame, View content, View header) {
        return !PullRefresher.canScrollUp(content);
    }
}
