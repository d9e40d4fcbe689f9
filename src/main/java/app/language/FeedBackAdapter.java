/*
 * Builds each feedback row in code as a padded white vertical card of four text views (title,
 * text, send time, pending-reply note) and fills it from a FeedBackModel. onCreateViewHolder adds
 * the views in a fixed order, and FeedBackHolder finds them again by child index, so the two must
 * change together. bindHolder then sets the texts, hiding an empty title and showing the note only
 * for records still pending a reply.
 */
package app.language;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.system.model.FeedBackModel;
import com.dravanex.calnoto.R;

import adapter.ListAdapter;
import listener.ItemClickListener;
import util.DensityUtil;

/**
 * The user's feedback records, one row each: its title, its text, when it was sent, and whether it
 * still awaits a reply. A tap on a row goes to the listener set with setOnItemClickListener.
 */
public class FeedBackAdapter extends ListAdapter<FeedBackModel, FeedBackAdapter.FeedBackHolder> {

    /**
     * Used only to format each record's send time in bindHolder; the views themselves take the
     * parent's context.
     */
    private final Context context;

    public FeedBackAdapter(Context context) {
        this.context = context;
    }

    public void setOnItemClickListener(ItemClickListener<FeedBackModel> listener) {
        setItemClickListener(listener);
    }

    @Override
    protected int getItemLayoutId() {
        // Rows are built in code in onCreateViewHolder.
        return 0;
    }

    @Override
    public FeedBackHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context ctx = parent.getContext();
        LinearLayout row = new LinearLayout(ctx);
        row.setOrientation(LinearLayout.VERTICAL);
        row.setBackgroundColor(Color.WHITE);
        int padding = DensityUtil.dp(15);
        row.setPadding(padding, padding, padding, padding);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView title = new TextView(ctx);
        title.setTextSize(16);
        title.setTextColor(Color.BLACK);
        row.addView(title);

        TextView content = new TextView(ctx);
        content.setTextSize(14);
        content.setTextColor(Color.DKGRAY);
        // Long feedback text stops at three lines ending in an ellipsis, so one record cannot
        // stretch its row.
        content.setMaxLines(3);
        content.setEllipsize(TextUtils.TruncateAt.END);
        row.addView(content);

        TextView time = new TextView(ctx);
        time.setTextSize(12);
        time.setTextColor(Color.GRAY);
        row.addView(time);

        TextView status = new TextView(ctx);
        status.setTextSize(12);
        status.setTextColor(Color.GRAY);
        // The note's text never changes, so it is set once here; bindHolder only switches its
        // visibility.
        status.setText(R.string.lists_feedback_pending_reply);
        row.addView(status);

        // The adapter itself is the click listener of every row, so no listener is created per
        // row.
        row.setOnClickListener(this);
        return createHolder(row);
    }

    @Override
    protected FeedBackHolder createHolder(View view) {
        return new FeedBackHolder(view);
    }

    @Override
    protected void bindHolder(FeedBackHolder holder, FeedBackModel model) {
        holder.titleView.setText(model.title);
        // Visibility is set both ways on every bind because holders are reused: an untitled record
        // collapses the line instead of leaving a blank gap.
        holder.titleView.setVisibility(TextUtils.isEmpty(model.title) ? View.GONE : View.VISIBLE);
        holder.contentView.setText(model.content);
        holder.timeView.setText(model.formatCreateTime(context));
        holder.statusView.setVisibility(model.isPendingReply() ? View.VISIBLE : View.GONE);
    }

    static class FeedBackHolder extends ListAdapter.ListHolder {
        final TextView titleView;
        final TextView contentView;
        final TextView timeView;
        final TextView statusView;

        FeedBackHolder(View itemView) {
            super(itemView);
            // The casts hold only for views from onCreateViewHolder, a layout whose first four
            // children are these text views.
            ViewGroup row = (ViewGroup) itemView;
            titleView = (TextView) row.getChildAt(0);
            contentView = (TextView) row.getChildAt(1);
            timeView = (TextView) row.getChildAt(2);
            statusView = (TextView) row.getChildAt(3);
        }
    }
}
