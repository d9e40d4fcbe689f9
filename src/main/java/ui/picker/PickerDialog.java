/*
 * Bottom-anchored, full-width dialog that lists LabelItem rows in a RecyclerView under a title
 * row. The constructor only stores the items and header; onCreate inflates the layout, styles the
 * title, attaches the adapter and wires the cancel area. A row tap reports its position and a
 * cancel tap reports -1 to the single registered listener, after which the dialog dismisses
 * itself.
 */
package ui.picker;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.widget.recycleview.layoutmanager.ExtendLinearLayoutManager;
import com.dravanex.calnoto.R;

import java.util.List;

import decoration.DecorationFactory;

/**
 * Description：通用的对话框
 */
public class PickerDialog extends Dialog {

    private List<LabelItem> items;

    private RelativeLayout cancelArea;
    private RecyclerView recyclerView;

    private LabelItem header;
    private TextView titleView;

    private ItemAdapter adapter;


    public PickerDialog(Context context, List<LabelItem> items, LabelItem header) {
        super(context);
        this.items = items;
        this.header = header;
    }


    public interface OnItemSelectedListener {
        void onItemSelected(int position);
    }

    private OnItemSelectedListener listener;

    /**
     * 参数，取消是position=-1; ok = position = 其他
     *
     * @param onItemSelectedListener
     */
    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.listener = onItemSelectedListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The header must be non-null by now, since its text is read unconditionally.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_h5, null);
        setContentView(view);
        recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
        cancelArea = (RelativeLayout) view.findViewById(R.id.index_three_rl);
        titleView = (TextView) view.findViewById(R.id.index_three_tv);
        titleView.setText(header.getText());
        // A null or empty color keeps the layout's default; otherwise the string must be one
        // Color.parseColor accepts, such as "#FF0000", or it throws IllegalArgumentException.
        if (!TextUtils.isEmpty(header.getColor())) {
            titleView.setTextColor(Color.parseColor(header.getColor()));
        }
        adapter = new ItemAdapter();
        recyclerView.setAdapter(adapter);
        ExtendLinearLayoutManager layoutManager = new ExtendLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new DecorationFactory.DividerDecorationBuilder().setColor(getContext().getResources().getColor(R.color.color_gray_eeeeee)).build());
        // Without a listener the cancel tap does nothing at all; the dialog is not even dismissed.
        cancelArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemSelected(-1);
                    dismiss();
                }
            }
        });
        //全局设置,去掉dialog两边的空隙
        Window window = getWindow();
        WindowManager.LayoutParams manager = window.getAttributes();
        manager.y = 0;
        manager.width = WindowManager.LayoutParams.MATCH_PARENT;
        manager.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(manager);
        // Bottom gravity with y of 0 keeps the dialog against the bottom edge, and clearing the
        // background removes the default window frame.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawable(null);
    }

    private class ItemAdapter extends RecyclerView.Adapter<ItemHolder> {

        @Override
        public int getItemCount() {
            // The list given to the constructor is used directly and must be non-null.
            return items.size();
        }

        @Override
        public void onBindViewHolder(ItemHolder holder, final int position) {
            LabelItem item = items.get(position);
            holder.textView.setText(item.getText());
            if (!TextUtils.isEmpty(item.getColor())) {
                holder.textView.setTextColor(Color.parseColor(item.getColor()));
            }
            // The bound position is captured in the listener, so tapping the third row reports 2;
            // with no listener the tap neither reports nor dismisses.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemSelected(position);
                        dismiss();
                    }
                }
            });
        }

        @Override
        public ItemHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // Inflating against the parent without attaching lets the RecyclerView's layout params
            // apply to the row.
            View view = LayoutInflater.from(getContext()).inflate(R.layout.item_layout_h5, parent, false);
            return new ItemHolder(view);
        }
    }

    private class ItemHolder extends RecyclerView.ViewHolder {

        private TextView textView;

        /**
         * Each holder keeps its row's TextView so binding does not search the view tree again.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            textView = (TextView) itemView.findViewById(com.dravanex.calnoto.R.id.index_one_tv);
        }
    }

}
