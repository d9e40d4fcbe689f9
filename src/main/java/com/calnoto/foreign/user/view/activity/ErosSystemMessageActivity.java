/*
 * Shows the system message list and its bulk actions. initData creates a MessagePresenter with
 * this activity as its view, adds a title-bar menu for marking all messages read or deleting them
 * all, and sets up the RecyclerView with a divider and a MessageAdapter. It then wraps the
 * pull-to-refresh frame in a PullRefresher, gives it the presenter and adapter, and starts the
 * first load. initData uses the views and divider colour that initViews binds, so initViews must
 * run first. The presenter calls back showMessages, which keeps the current list for delete-all,
 * and showEmptyMessages, which starts another load.
 */
package com.calnoto.foreign.user.view.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import app.base.BaseActivity;
import app.choice.MessageAdapter;
import app.user.edit.MessagePresenter;
import app.view.contract.MessageView;

import config.FeatureFlags;
import listener.ItemClickListener;
import app.loading.ListLoadHost;
import decoration.DecorationFactory;
import ui.refresh.PullRefresher;
import connection.ConnectionChecker;
import ui.dialog.SelectListDialog;

import com.calnoto.foreign.user.model.MessageModel;
import com.dravanex.calnoto.R;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrHandler;

import java.util.ArrayList;
import java.util.List;

public class ErosSystemMessageActivity extends BaseActivity implements MessageView {

    /**
     * The intent carries no extras, because the screen loads everything itself.
     */
    public static Intent createIntent(Context context) {
        return new Intent(context, ErosSystemMessageActivity.class);
    }

    /**
     * Holds the list last given to showMessages, and delete-all sends this list. It starts empty,
     * so delete-all before the first load sends an empty list.
     */
    List<MessageModel> messages = new ArrayList<>();
    RecyclerView messageRv;
    PtrClassicFrameLayout ptrFrame;
    MessageAdapter messageAdapter;
    int dividerColor;
    /**
     * The PullRefresher, seen only through ListLoadHost. Every reload in this class goes through
     * its refresh().
     */
    ListLoadHost<List<MessageModel>> messagePresenter;
    MessagePresenter messageManager;
    /**
     * Checked once, in initData. When the feature flag is on, the bulk-action menu is only added
     * if this reports a connection at that moment.
     */
    ConnectionChecker stateHelper = new ConnectionChecker();

    @Override
    protected void initToolbar() {
        getTitleBar().setForegroundColor(Color.WHITE);
        getTitleBar().setBackgroundColor(getThemeColor());
    }

    /**
     * An empty result is not shown directly; it starts a new load through the refresher.
     */
    @Override
    public void showEmptyMessages() {
        messagePresenter.refresh();
    }

    @Override
    public void initViews() {
        // Context.getColor(int) needs API 23, so older devices read the same colour through
        // ContextCompat.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            dividerColor = getColor(R.color.list_divider_color);
        } else {
            dividerColor = ContextCompat.getColor(this, R.color.list_divider_color);
        }

        messageRv = (RecyclerView) findViewById(R.id.messageRv);
        ptrFrame = (PtrClassicFrameLayout) findViewById(R.id.rotate_header_list_view_frame);
    }

    @Override
    public void showMessages(List<MessageModel> messages) {
        // Only the reference is stored, for delete-all. The adapter is not touched here.
        this.messages = messages;
    }

    @Override
    protected void initData() {
        messageManager = new MessagePresenter();
        messageManager.attachView(this);
        getTitleBar().setTitle(getContext().getResources().getString(R.string.messageCenter_title), 0);
        // Both branches build the same menu. With the flag on, the menu is left out when there is
        // no connection; with the flag off, it is always added.
        if (FeatureFlags.isEnabled()) {
            if (stateHelper.isConnected()) {
                getTitleBar().setRightIcon(R.drawable.more_system_message)
                        .setRightClick(new Runnable() {
                            @Override
                            public void run() {
                                new SelectListDialog.Builder()
                                        .setItems(new String[]{getResources().getString(R.string.messageCenter_allReal),
                                                getResources().getString(R.string.messageCenter_deletedAllMessage)})
                                        .setListener(new ItemClickListener<String>() {
                                            @Override
                                            public void onItemClick(int position, String item) {
                                                // Positions follow the item array: 0 is the first
                                                // string (mark all read, called with null), 1 is
                                                // delete-all using the list from the last
                                                // showMessages.
                                                if (position == 0) {
                                                    messageManager.markAllRead(null);
                                                } else if (position == 1) {
                                                    messageManager.deleteAllMessages(messages);
                                                }
                                            }
                                        })
                                        .setContext(getContext())
                                        .build()
                                        .show();
                            }
                        });
            }
        } else {
            getTitleBar().setRightIcon(R.drawable.more_system_message)
                    .setRightClick(new Runnable() {
                        @Override
                        public void run() {
                            new SelectListDialog.Builder()
                                    .setItems(new String[]{getResources().getString(R.string.messageCenter_allReal),
                                            getResources().getString(R.string.messageCenter_deletedAllMessage)})
                                    .setListener(new ItemClickListener<String>() {
                                        @Override
                                        public void onItemClick(int position, String item) {
                                            if (position == 0) {
                                                messageManager.markAllRead(null);
                                            } else if (position == 1) {
                                                messageManager.deleteAllMessages(messages);
                                            }
                                        }
                                    })
                                    .setContext(getContext())
                                    .build()
                                    .show();
                        }
                    });
        }

        messageRv.setLayoutManager(new androidx.recyclerview.widget.LinearLayoutManager(this));
        messageRv.addItemDecoration(new DecorationFactory.DividerDecorationBuilder()
                .setColor(dividerColor)
                .build());
        messageAdapter = new MessageAdapter(this);
        messageAdapter.setActionListener(new MessageAdapter.MessageActionListener() {
            @Override
            public void onMessageClick(MessageModel message) {
                // Only unread or feedback messages react to a tap. Opening one also closes this
                // screen, and taps on other messages do nothing.
                if (message.isUnread() || message.isFeedback()) {
                    message.openMessage(getContext());
                    finish();
                }
            }

            @Override
            public void onDeleteClick(long messageId) {
                // Deletes one message by id; the presenter does the deletion.
                messageManager.deleteMessage(messageId);
            }
        });
        messageRv.setAdapter(messageAdapter.getAdapter());

        // Horizontal drags are not taken as pull gestures.
        ptrFrame.disableWhenHorizontalMove(true);
        messagePresenter = new PullRefresher<>(ptrFrame);
        messagePresenter.setPresenter(messageManager);
        // the pull gesture never starts a refresh
        ptrFrame.setPtrHandler(new PtrHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
            }

            @Override
            public boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header) {
                return false;
            }
        });
        // The adapter must be set before refresh(), so the first load has somewhere to put its
        // data.
        messagePresenter.setAdapter(messageAdapter);
        messagePresenter.refresh();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.system_message_activity;
    }

}
