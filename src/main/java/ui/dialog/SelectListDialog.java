/*
 * Shows a list of strings as full-width, 40 dp high centered rows with dividers between them, and
 * closes the dialog after a row is tapped. initContent puts a RecyclerView with a StringAdapter
 * into the dialog's content frame. ListDialogBuilder fills in defaults, creates the dialog, loads
 * the items and listener into that adapter and then applies the shared builder options.
 */
package ui.dialog;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager;
import com.dravanex.calnoto.R;

import java.util.Arrays;

import adapter.ListAdapter;
import listener.ItemClickListener;
import util.DensityUtil;
import decoration.DecorationFactory;

/**
 * Select dialog
 */
public class SelectListDialog extends BaseRecyclerDialog {
    /**
     * Created in initContent; build() loads the items and the listener into it.
     */
    private StringAdapter adapter;

    public SelectListDialog(Context context) {
        super(context);
    }

    @Override
    protected void initContent(FrameLayout layout) {
        RecyclerView rv = new RecyclerView(getContext());
        // No divider is drawn outside the first and last rows.
        final DecorationFactory decor = new DecorationFactory.DividerDecorationBuilder().setIncludeEdge(false).setColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0)).build();
        // The layout manager gets the same spacing value the divider uses, so the two agree.
        rv.setLayoutManager(new ExtendLinearLayoutManager(getContext()).setSpacing(decor.getSpacing()));
        rv.addItemDecoration(decor);
        rv.setMinimumWidth(layout.getMinimumWidth());
        // No overscroll effect appears at either end of the list.
        rv.setOverScrollMode(View.OVER_SCROLL_NEVER);
        rv.setAdapter(adapter = new StringAdapter());
        layout.addView(rv);
    }

    class StringAdapter extends ListAdapter<String, StringAdapter.ItemHolder> {
        @Override
        protected int getItemLayoutId() {
            // Rows are built in code in onCreateViewHolder, not inflated from a layout id.
            return 0;
        }

        @Override
        protected ItemHolder createHolder(View view) {
            return new ItemHolder(view);
        }

        @Override
        protected void bindHolder(ItemHolder holder, String bean) {
            ((TextView) holder.itemView).setText(bean);
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            // Each row spans the full width of the list and is 40 dp high.
            textView.setLayoutParams(new RecyclerView.LayoutParams(RecyclerView.LayoutParams.MATCH_PARENT, DensityUtil.dp(40)));
            textView.setOnClickListener(this);
            textView.setTextSize(15);
            return createHolder(textView);
        }

        @Override
        public void onClick(View v) {
            // The base adapter handles the click first, and then the dialog closes.
            super.onClick(v);
            dismiss();
        }

        class ItemHolder extends ListAdapter.ListHolder {

            public ItemHolder(View itemView) {
                super(itemView);
            }
        }
    }


    /**
     * Select list dialog builder
     */
    public static class ListDialogBuilder extends DfuDialog.DialogBuilder<SelectListDialog> {
        private ItemClickListener<String> listener;
        private String[] items;

        @Override
        public SelectListDialog build() {
            // fillDefaults runs before context is used to create the dialog.
            fillDefaults();
            final SelectListDialog dialog = new SelectListDialog(context);
            // If items is null, Arrays.asList throws, so setItems must come before build().
            dialog.adapter.setData(Arrays.asList(items));
            dialog.adapter.setItemClickListener(listener);
            // The shared options are applied after the list data and the listener are set.
            apply(dialog);
            return dialog;
        }

        public ListDialogBuilder setListener(ItemClickListener<String> listener) {
            this.listener = listener;
            return this;
        }

        public ListDialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }
    }

    /** The same as {@link ListDialogBuilder}. */
    public static class Builder extends ListDialogBuilder {
    }
}
