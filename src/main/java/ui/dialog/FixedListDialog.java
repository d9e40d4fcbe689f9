/*
 * Shows a list of strings in a dialog as centered 250 by 35 dp rows and closes the dialog when a
 * row is tapped. createContent puts a divided RecyclerView with a FixedStringAdapter into the
 * content frame. The builder then loads the items and the click listener into that adapter.
 * build() reads dialog.adapter straight after construction, so createContent must already have
 * filled the field by then.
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

public class FixedListDialog extends BaseDialog {
    /**
     * Created in createContent; build() loads the items and the listener into it.
     */
    private FixedStringAdapter adapter;

    public FixedListDialog(Context context) {
        super(context);
    }

    @Override
    protected void createContent(FrameLayout layout) {
        RecyclerView rv = new RecyclerView(getContext());
        rv.setLayoutManager(new ExtendLinearLayoutManager(getContext()));
        rv.addItemDecoration(new DecorationFactory.DividerDecorationBuilder().setColor(getContext().getResources().getColor(R.color.color_gray_e0e0e0)).build());
        // The list is at least as wide as the frame's minimum width.
        rv.setMinimumWidth(layout.getMinimumWidth());
        rv.setAdapter(adapter = new FixedStringAdapter());
        layout.addView(rv);
    }

    class FixedStringAdapter extends ListAdapter<String, FixedStringAdapter.FixedItemHolder> {

        @Override
        protected int getItemLayoutId() {
            // No layout resource is used, because onCreateViewHolder builds each row view in code.
            return 0;
        }

        @Override
        protected FixedItemHolder createHolder(View view) {
            return new FixedItemHolder(view);
        }

        @Override
        protected void bindHolder(FixedItemHolder holder, String bean) {
            ((TextView) holder.itemView).setText(bean);
        }

        @Override
        public FixedItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            final TextView textView = new TextView(parent.getContext());
            textView.setGravity(Gravity.CENTER);
            // Each row is 250 dp wide and 35 dp high, converted to pixels by DensityUtil.dp.
            textView.setLayoutParams(new RecyclerView.LayoutParams(DensityUtil.dp(250), DensityUtil.dp(35)));
            // The adapter itself receives row taps, in onClick below.
            textView.setOnClickListener(this);
            textView.setTextSize(15);
            return createHolder(textView);
        }

        @Override
        public void onClick(View v) {
            // The base adapter handles the click first, and then the dialog closes, so any tap on
            // a row dismisses it.
            super.onClick(v);
            dismiss();
        }

        class FixedItemHolder extends ListAdapter.ListHolder {

            public FixedItemHolder(View itemView) {
                super(itemView);
            }
        }
    }

    public static class FixedListDialogBuilder extends DfuDialog.DialogBuilder<FixedListDialog> {
        private ItemClickListener<String> listener;
        private String[] items;

        @Override
        public FixedListDialog build() {
            prepare();
            final FixedListDialog dialog = new FixedListDialog(context);
            // If items is null, Arrays.asList throws NullPointerException, so setItems must be
            // called before build().
            dialog.adapter.setData(Arrays.asList(items));
            dialog.adapter.setItemClickListener(listener);
            // The shared builder settings are applied last, after the list data and the listener
            // are in place.
            apply(dialog);
            return dialog;
        }

        public FixedListDialogBuilder setListener(ItemClickListener<String> listener) {
            this.listener = listener;
            return this;
        }

        public FixedListDialogBuilder setItems(String[] items) {
            this.items = items;
            return this;
        }
    }
}
