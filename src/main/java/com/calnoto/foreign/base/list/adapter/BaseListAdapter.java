package com.calnoto.foreign.base.list.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import butterknife.BindView;

/**
 * RecyclerView adapter over a list of items of one kind: each row is inflated from
 * {@link #getItemLayoutId()}, wrapped by {@link #createViewHolder} and filled by
 * {@link #bindViewHolder}.
 */
public abstract class BaseListAdapter<T, VH extends BaseListAdapter.BaseViewHolder> extends RecyclerView.Adapter<VH> {

    private final List<T> items = new ArrayList<>();

    protected abstract int getItemLayoutId();

    protected abstract VH createViewHolder(View itemView);

    protected abstract void bindViewHolder(VH holder, T item);

    /** Replaces the items and redraws the list; a null list empties it. */
    public void setItems(List<T> list) {
        items.clear();
        if (list != null) {
            items.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(getItemLayoutId(), parent, false);
        return createViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        bindViewHolder(holder, items.get(position));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    /**
     * Holder of one row. Its fields marked {@link BindView}, in its own class and the classes it
     * extends below this one, are set to the row's views of those ids when it is made.
     */
    public static class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(View itemView) {
            super(itemView);
            for (Class<?> type = getClass(); type != null && type != BaseViewHolder.class; type = type.getSuperclass()) {
                for (Field field : type.getDeclaredFields()) {
                    BindView bind = field.getAnnotation(BindView.class);
                    if (bind == null) {
                        continue;
                    }
                    View view = itemView.findViewById(bind.value());
                    if (view == null) {
                        throw new IllegalStateException("No view with the id of " + type.getName() + "." + field.getName());
                    }
                    try {
                        field.setAccessible(true);
                        field.set(this, view);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException("Cannot set " + type.getName() + "." + field.getName(), e);
                    }
                }
            }
        }
    }
}
