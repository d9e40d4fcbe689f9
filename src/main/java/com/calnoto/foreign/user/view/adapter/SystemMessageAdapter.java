package com.calnoto.foreign.user.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import shared.core.common.ui.widget.slide.SlideLayout;
import shared.core.common.ui.widget.slide.SwipeManager;
import shared.core.mvp.view.DataUpdater;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.calnoto.foreign.other.widget.dialog.BaseDialog;
import com.calnoto.foreign.other.widget.dialog.ConfirmDialog;
import com.calnoto.foreign.user.model.MessageModel;
import com.dravanex.calnoto.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swipe-to-delete message list without a header: adapter position equals the list index.
 */
public class SystemMessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements DataUpdater<List<MessageModel>>, SwipeManager.OnSlideListener {
    List<MessageModel> messages = new ArrayList<>();
    private OnMessageActionListener listener;
    private SwipeManager swipeManager = new SwipeManager();
    Context context;

    public interface OnMessageActionListener {
        void onMessageClick(MessageModel messageModel);

        void onMessageDelete(long messageId);
    }

    public SwipeManager getSwipeManager() {
        return this.swipeManager;
    }

    public SystemMessageAdapter setListener(OnMessageActionListener listener) {
        this.listener = listener;
        return this;
    }

    public SystemMessageAdapter(Context ctx) {
        this.context = ctx;
        this.swipeManager.setOnSlideListener(this);
    }

    /**
     * When originate is true the caller's list becomes the backing list itself, so later appends
     * also change the caller's list; otherwise the items are appended.
     */
    @Override
    public void updateMessages(List<MessageModel> did, boolean originate) {
        if (originate) {
            this.messages = did;
        } else {
            this.messages.addAll(did);
        }
        notifyDataSetChanged();
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(-1, -2);
        SlideLayout slider = new SlideLayout(parent.getContext());
        slider.setLayoutParams(layoutParams);
        slider.setContentView(LayoutInflater.from(this.context).inflate(R.layout.message_adapter_item, parent, false));
        slider.setOnSlideListener(this.swipeManager);
        slider.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tag is the position set in bind, read at click time.
                int position = ((Integer) v.getTag()).intValue();
                SystemMessageAdapter.this.listener.onMessageClick(SystemMessageAdapter.this.messages.get(position));
            }
        });
        return new MessageViewHolder(slider);
    }

    @Override
    public void onSwipeDelete(SlideLayout slider, int position) {
        final int deletePosition = ((Integer) slider.getTag()).intValue();
        if (this.messages != null && this.messages.size() > 0) {
            new ConfirmDialog.Builder().setMessage(slider.getContext().getResources().getString(R.string.HistoryViewController_doDelete)).setContext(slider.getContext()).setButtonClickListener(new BaseDialog.DefaultButtonClickListener() {
                @Override
                public void onPositiveClick() {
                    // Positive only closes the swiped row; the delete is on the negative button.
                    SystemMessageAdapter.this.swipeManager.closeCurrent();
                }

                @Override
                public void onNegativeClick() {
                    // The listener gets the id before the item is removed, and the index is the
                    // one captured when the swipe ended.
                    SystemMessageAdapter.this.swipeManager.closeAll();
                    SystemMessageAdapter.this.listener.onMessageDelete(SystemMessageAdapter.this.messages.get(deletePosition).messageId);
                    // Removes the item and notifies the adapter, so the shown rows update at once.
                    SystemMessageAdapter.this.messages.remove(deletePosition);
                    SystemMessageAdapter.this.notifyDataSetChanged();
                }
            }).build().show();
        }
    }

    @Override
    public int getItemCount() {
        return this.messages.size();
    }

    /**
     * Comes from DataUpdater; true when no messages are held.
     */
    @Override
    public boolean isEmpty() {
        return this.messages.size() == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ((MessageViewHolder) holder).bind(position, this.messages.get(position));
    }

    class MessageViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.contentTv)
        TextView contentTv;
        SlideLayout slideLayout;
        @BindView(R.id.statusTv)
        TextView statusTv;
        @BindView(R.id.timeTv)
        TextView timeTv;
        @BindView(R.id.imageStatus)
        ImageView imageView;
        @BindView(R.id.relativeLayout)
        RelativeLayout relativeLayout;

        public MessageViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            this.slideLayout = (SlideLayout) itemView;
            // Every message row can slide, unlike the first row in the user list.
            this.slideLayout.setItemCanSlide(true);
        }

        void bind(int position, MessageModel messageModel) {
            // The status marker is shown only while the message is unread
            if (0 == messageModel.readStatus) {
                this.imageView.setVisibility(View.VISIBLE);
            } else {
                // INVISIBLE keeps the marker's space so the row layout does not shift between read
                // and unread.
                this.imageView.setVisibility(View.INVISIBLE);

            }
            this.slideLayout.setTag(Integer.valueOf(position));
            this.contentTv.setText(messageModel.content);
            this.timeTv.setText(messageModel.formatTime(SystemMessageAdapter.this.context));
        }
    }
}
