package adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import listener.ItemClickListener;

/**
 * RecyclerView adapter over a list of items of one kind, each row made from the layout that
 * {@link #getItemLayoutId()} names and filled by {@link #bindHolder}. The adapter is the click
 * listener of every row it makes and reports taps to the {@link ItemClickListener} set on it;
 * subclasses that build rows themselves in onCreateViewHolder set it on the row view too.
 */
public abstract class ListAdapter<T, VH extends ListAdapter.ListHolder> extends RecyclerView.Adapter<VH>
        implements View.OnClickListener {

    private final List<T> data = new ArrayList<>();
    private ItemClickListener<T> itemClickListener;

    /** The row layout that the default onCreateViewHolder inflates. */
    protected abstract int getItemLayoutId();

    protected abstract VH createHolder(View view);

    protected abstract void bindHolder(VH holder, T bean);

    /** Replaces the items and redraws the list; a null list empties it. */
    public void setData(List<T> items) {
        data.clear();
        if (items != null) {
            data.addAll(items);
        }
        notifyDataSetChanged();
    }

    public void setItemClickListener(ItemClickListener<T> listener) {
        this.itemClickListener = listener;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        view.setOnClickListener(this);
        return createHolder(view);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindHolder(holder, data.get(position));
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    /**
     * Reports the tapped row to the listener. The view must be a row of the RecyclerView this
     * adapter fills; a view that is not, or a row being removed, is ignored.
     */
    @Override
    public void onClick(View v) {
        ViewParent parent = v.getParent();
        if (!(parent instanceof RecyclerView)) {
            return;
        }
        int position = ((RecyclerView) parent).getChildAdapterPosition(v);
        if (position == RecyclerView.NO_POSITION || position >= data.size()) {
            return;
        }
        if (itemClickListener != null) {
            itemClickListener.onItemClick(position, data.get(position));
        }
    }

    /** Holder of one row view. */
    public static class ListHolder extends RecyclerView.ViewHolder {
        public ListHolder(View itemView) {
            super(itemView);
        }
    }
}
