/*
 * Supplies the two load-more views a list screen uses. One is a tappable text footer under the
 * list; the other is a status view that fills the area for the loading, error and empty states.
 * Each show method swaps the footer text or shows a newly inflated layout. The click listener
 * handed in at attach time is wired only to the states where a tap should act. attachTo or attach
 * must come before any show method, since that is where the views are first set.
 */
package ui.loadmore;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.dravanex.calnoto.R;

import util.DensityUtil;
import app.loading.LoadMoreProvider;
import ui.placeholder.StatusContainer;

public class LoadMoreViewFactory implements LoadMoreProvider {

    @Override
    public FooterView createFooterView() {
        return new TextLoadMoreFooter();
    }

    @Override
    public StatusView createStatusView() {
        return new StatusLoadMoreFooter();
    }

    private class TextLoadMoreFooter implements FooterView {
        /**
         * Assigned in attachTo; every show method writes to it.
         */
        protected TextView textView;
        protected View.OnClickListener clickListener;

        @Override
        public void showLoading() {
            textView.setText(R.string.HistoryViewController_loading);
            // While loading, taps on the footer do nothing.
            textView.setOnClickListener(null);
        }

        @Override
        public void showError(Exception e) {
            textView.setText(R.string.android_again_load_more);
            // In the error and idle states, a tap calls the listener handed to attachTo.
            textView.setOnClickListener(clickListener);
        }

        @Override
        public void showIdle() {
            textView.setText(R.string.android_load_more);
            textView.setOnClickListener(clickListener);
        }

        @Override
        public void showEnd() {
            textView.setText(R.string.android_had_loaded);
            // Once everything is loaded, the footer stops reacting to taps.
            textView.setOnClickListener(null);
        }

        @Override
        public void attachTo(Holder holder, View.OnClickListener clickListener) {
            textView = (TextView) holder.inflate(R.layout.layout_listview_foot);
            this.clickListener = clickListener;
            // The footer starts in the idle state with the listener already wired.
            showIdle();
        }
    }

    private class StatusLoadMoreFooter implements StatusView {

        private StatusContainer container;
        private View.OnClickListener clickListener;
        private Context context;

        @Override
        public void showLoading() {
            View view = container.inflate(R.layout.load_ing);
            TextView textView = view.findViewById(R.id.textView1);
            textView.setText(R.string.HistoryViewController_loading);
            // The loading text is set but then hidden, so only the rest of the load_ing layout is
            // visible.
            textView.setVisibility(View.GONE);
            container.show(view);
        }

        @Override
        public void showError(Exception e) {
            View view = container.inflate(R.layout.load_error);
            // The exception is not shown; the message is always the same failure string.
            view.<TextView>findViewById(R.id.textView1).setText(R.string.android_load_failed);
            Button btn = view.findViewById(R.id.button1);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setStroke(DensityUtil.dp(1), 0xFFB3B3B3);
            // 80 is in raw pixels, unlike the 1 dp stroke, which goes through DensityUtil.dp.
            drawable.setCornerRadius(80);
            btn.setBackground(drawable);
            btn.setTextColor(Color.BLACK);
            btn.setText(R.string.android_load_retry);
            btn.setOnClickListener(clickListener);
            container.show(view);
        }

        @Override
        public void showEmpty() {
            View view = container.inflate(R.layout.load_empty);
            view.<TextView>findViewById(R.id.textView1).setText(R.string.no_data_for_now);
            // The empty view gets the same styled retry button and listener as the error view.
            Button btn = view.findViewById(R.id.button1);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setColor(Color.WHITE);
            drawable.setStroke(DensityUtil.dp(1), 0xFFB3B3B3);
            drawable.setCornerRadius(80);
            btn.setBackground(drawable);
            btn.setTextColor(Color.BLACK);
            btn.setText(R.string.android_load_retry);
            btn.setOnClickListener(clickListener);
            container.show(view);
        }

        @Override
        public void attach(View view, View.OnClickListener clickListener) {
            // Keeps the application context rather than the view's, for use in showToast.
            this.context = view.getContext().getApplicationContext();
            this.clickListener = clickListener;
            // Every show method inflates its layout through this container and shows it there.
            this.container = new StatusContainer(view);
        }

        @Override
        public void release() {
            // Needs attach to have run first, since container is null until then.
            container.clear();
        }

        @Override
        public void showToast(Exception e) {
            // The exception is ignored; the toast always shows the same failure string.
            Toast.makeText(context, R.string.android_load_failed, Toast.LENGTH_SHORT).show();
        }
    }
}
