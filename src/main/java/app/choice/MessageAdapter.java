/*
 * RecyclerView adapter that shows message models, each row wrapped in a swipe view whose
 * slide-to-delete asks for confirmation before removing the message. Rows carry their list index
 * as a view tag set in bind, and both the click handler and onSlideDelete read it to find the
 * model. A MessageActionListener must be set through setActionListener before rows are clicked or
 * deleted, because both paths call it without a null check. Data arrives through setData, which
 * replaces or appends and then redraws every row.
 */
package app.choice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.other.widget.itemview.SwipeItemHelper;
import com.calnoto.foreign.other.widget.itemview.SwipeItemView;
import com.calnoto.foreign.user.model.MessageModel;
import com.dravanex.calnoto.R;

import java.util.ArrayList;
import java.util.List;

import app.loading.DataSource;

import ui.dialog.DfuDialog;
import ui.dialog.TextDialog;

public class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements DataSource<List<MessageModel>>, SwipeItemHelper.SwipeListener {
    Context context;
    /**
     * Starts empty. After a reload it is the caller's own list object, so removals made here
     * change that list too.
     */
    List<MessageModel> messages = new ArrayList<>();
    /**
     * One controller serves as the slide listener for every row, and the constructor registers
     * this adapter with it to receive delete requests.
     */
    private SwipeItemHelper swipeController = new SwipeItemHelper();
    private MessageActionListener actionListener;

    public interface MessageActionListener {
        void onDeleteClick(long messageId);

        void onMessageClick(MessageModel messageModel);
    }

    /** This adapter, as the RecyclerView adapter to show the messages with. */
    public RecyclerView.Adapter<RecyclerView.ViewHolder> getAdapter() {
        return this;
    }

    public SwipeItemHelper getSwipeController() {
        return this.swipeController;
    }

    public MessageAdapter(Context context2) {
        this.context = context2;
        this.swipeController.setSwipeListener(this);
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        ImageView statusIcon;
        RelativeLayout container;
        TextView contentText;
        TextView timeText;
        TextView statusText;
        SwipeItemView swipeView;

        public MessageViewHolder(View itemView) {
            super(itemView);

            statusIcon = itemView.findViewById(R.id.imageStatus);
            container = itemView.findViewById(R.id.relativeLayout);
            contentText = itemView.findViewById(R.id.contentTv);
            timeText = itemView.findViewById(R.id.timeTv);
            statusText = itemView.findViewById(R.id.statusTv);

            swipeView = (SwipeItemView)itemView;
            swipeView.setItemCanSlide(true);
        }

        void bind(int position, MessageModel model) {
            // Kind 0 shows the status icon; INVISIBLE rather than GONE keeps its space, so text
            // rows stay aligned.
            if (model.messageKind == 0) {
                statusIcon.setVisibility(View.VISIBLE);
            } else {
                statusIcon.setVisibility(View.INVISIBLE);
            }
            // The tag has to be rewritten on every bind, because recycled views move between
            // positions.
            swipeView.setTag(position);
            contentText.setText(model.content);
            timeText.setText(model.formatTime(context));
        }
    }

    public MessageAdapter setActionListener(MessageActionListener actionListener2) {
        this.actionListener = actionListener2;
        return this;
    }

    @Override
    public void setData(List<MessageModel> data, boolean reload) {
        if (reload) {
            // Reload swaps in the new list; otherwise the page is appended to the current one.
            this.messages = data;
        } else {
            this.messages.addAll(data);
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);

        // The row is built in code as a swipe view, and the inflated item layout becomes its
        // content, so the holder's findViewById calls search inside it.
        SwipeItemView view = new SwipeItemView(parent.getContext());
        view.setLayoutParams(lp);

        // attachToRoot is false because setContentView adds the child itself.
        View child = LayoutInflater.from(context).inflate(R.layout.message_adapter_item, parent, false);
        view.setContentView(child);
        view.setOnSlideListener(this.swipeController);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The index is read when the click happens, so it reflects the latest bind of this
                // recycled view.
                int position = (Integer) v.getTag();
                actionListener.onMessageClick(messages.get(position));
            }
        });

        MessageViewHolder vh = new MessageViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MessageViewHolder viewHolder = (MessageViewHolder)holder;
        viewHolder.bind(position, messages.get(position));
    }

    @Override
    public void onSlideDelete(final SwipeItemView view, final int position) {
        // The item index is taken from the view's tag, set in bind()
        final int index = (Integer) view.getTag();
        if (null != messages && messages.size() > 0) {
            new TextDialog.TextDialogBuilder().
                    setMessage(view.getContext().getResources().getString(R.string.HistoryViewController_doDelete)).
                    setContext(view.getContext()).
                    setListener(new DfuDialog.DialogActionListener() {
                        @Override
                        public void onPositive() {
                            // The positive button only closes the swipe and keeps the message.
                            swipeController.close();
                        }

                        @Override
                        public void onNegative() {
                            // The negative button is the branch that deletes. The id is reported
                            // before remove(index) shifts later items down. notifyDataSetChanged
                            // then rebinds every row, so the tags match again: deleting index 2 of
                            // 5 makes the former item 3 rebind with tag 2.
                            swipeController.reset();
                            actionListener.onDeleteClick(messages.get(index).messageId);
                            messages.remove(index);
                            notifyDataSetChanged();
                        }
                    }).
                    build().show();
        }
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    @Override
    public boolean isEmpty() {
        // Reports an empty list to the loading code through DataSource.
        return this.messages.size() == 0;
    }
}
