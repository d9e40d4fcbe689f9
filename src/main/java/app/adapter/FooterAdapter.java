package app.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter that shows footer views after its content rows. Subclasses give the
 * content through the onCreateContent.../onBindContent.../getContent... methods; footer rows get
 * view types of their own, below any a content row uses.
 */
public abstract class FooterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /** View type of the first footer; the next footers count up from it. */
    private static final int FOOTER_TYPE = Integer.MIN_VALUE;

    private final List<View> footers = new ArrayList<>();

    /** Adds a view under the content and under the footers added before it. */
    public void addFooterView(View view) {
        footers.add(view);
        notifyItemInserted(getContentItemCount() + footers.size() - 1);
    }

    protected abstract int getContentItemCount();

    protected abstract int getContentItemViewType(int position);

    protected abstract RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindContentViewHolder(RecyclerView.ViewHolder holder, int position);

    protected boolean isFooterPosition(int position) {
        return position >= getContentItemCount();
    }

    @Override
    public final int getItemCount() {
        return getContentItemCount() + footers.size();
    }

    @Override
    public final int getItemViewType(int position) {
        if (isFooterPosition(position)) {
            return FOOTER_TYPE + (position - getContentItemCount());
        }
        return getContentItemViewType(position);
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int footer = viewType - FOOTER_TYPE;
        if (footer >= 0 && footer < footers.size()) {
            View view = footers.get(footer);
            // A footer view is shown by one row only; it leaves the row it was in before.
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            return new FooterHolder(view);
        }
        return onCreateContentViewHolder(parent, viewType);
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (!(holder instanceof FooterHolder)) {
            onBindContentViewHolder(holder, position);
        }
    }

    private static class FooterHolder extends RecyclerView.ViewHolder {
        FooterHolder(View itemView) {
            super(itemView);
        }
    }
}
