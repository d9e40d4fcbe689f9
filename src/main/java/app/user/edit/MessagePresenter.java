/*
 * Pages through message-center messages with a cursor (lastId) that the server returns with each
 * page. The first page requests cursor 0. Each next page sends the last cursor received. hasMore
 * tells the paging source when to stop. Results go both to the MessageView and to the
 * PageCallback. Deleting, marking read and the paging callbacks share lastId and messages.
 * Delete-one and mark-all-read reset the cursor to 0 so paging starts over. The largest message id
 * seen is stored under key_system_last_id.
 */
package app.user.edit;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calnoto.foreign.user.model.MessageModel;
import com.dravanex.calnoto.R;

import java.util.ArrayList;
import java.util.List;

import app.base3.LoadingSubscriber;
import connection.ConnectionChecker;
import config.FeatureFlags;
import app.paging.PageCallback;
import app.paging.PageRequest;
import app.paging.PageSource;
import ui.refresh.SubscriptionCanceler;
import prefs.PreferenceStore;
import app.user.MessageApi;
import toast.ToastUtils;
import app.view.contract.MessageView;

public class MessagePresenter implements PageSource<List<MessageModel>> {

    /**
     * Starts true. It is set false when the connectivity check fails or a page comes back empty.
     * The first page sets it again from its own result.
     */
    boolean hasMore = true;
    MessageApi repository = new MessageApi();
    private ConnectionChecker networkHelper = new ConnectionChecker();
    MessageView view;
    /**
     * Cursor for the next request: 0 means start from the beginning. It is replaced from last_id
     * on every successful page.
     */
    Long lastId = 0l;
    /**
     * Holds only the most recent page, because each response replaces it instead of appending.
     */
    List<MessageModel> messages = new ArrayList<>();

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public PageRequest loadFirstPage(final PageCallback<List<MessageModel>> callback) throws Exception {
        // When the feature flag is on and there is no connection, no request is made: paging stops
        // and null is returned instead of a cancellable request.
        if (FeatureFlags.isEnabled() && !networkHelper.isConnected()) {
            hasMore = false;
            return null;
        }
        // The subscription is wrapped as a PageRequest so the paging caller can cancel the request
        // in flight.
        return new SubscriptionCanceler(
                repository.loadMessages(0l)
                        .subscribe(new LoadingSubscriber<JsonObject>(view) {
                            @Override
                            public void onResult(JsonObject s) {
                                lastId = s.get("last_id").getAsLong();
                                List<MessageModel> messageArrays = parseMessages(s.get("messages_ary").getAsJsonArray());
                                hasMore = true;
                                if (messageArrays.size() == 0) {
                                    hasMore = false;
                                }
                                messages = messageArrays;
                                // An empty first page is not pushed to the view, but the callback
                                // still receives the empty list.
                                if (hasMore)
                                    view.showMessages(messageArrays);
                                callback.onSuccess(messageArrays);
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Errors reach the callback wrapped in a RuntimeException, after
                                // the base subscriber's handling.
                                callback.onFailure(new RuntimeException(e));
                            }
                        })
        );
    }

    @Override
    public PageRequest loadNextPage(final PageCallback<List<MessageModel>> callback) throws Exception {

        if (FeatureFlags.isEnabled() && !networkHelper.isConnected()) {
            hasMore = false;
            return null;
        }

        return new SubscriptionCanceler(repository.loadMessages(lastId)
                .subscribe(new LoadingSubscriber<JsonObject>(view) {
                    @Override
                    public void onResult(JsonObject s) {
                        lastId = s.get("last_id").getAsLong();
                        // maxId is the largest message id stored so far, or 0 if none has been
                        // stored yet.
                        long maxId = PreferenceStore.DefaultPreferences.getLong("key_system_last_id", 0L, 0L);

                        List<MessageModel> messageArrays = parseMessages(s.get("messages_ary").getAsJsonArray());
                        if (messageArrays.size() == 0) {
                            hasMore = false;
                            // An empty page with nothing stored saves the server's cursor as the
                            // marker instead.
                            if (maxId == 0) {
                                PreferenceStore.DefaultPreferences.put("key_system_last_id", lastId, 0L, 0);
                            }
                        }
                        if (messageArrays.size() > 0) {
                            JsonArray item = s.get("messages_ary").getAsJsonArray();
                            // Only the first element's id is compared, so this stores the largest
                            // id only when the server lists newest first. Example: stored 120 and
                            // first id 135 saves 135; a first id of 100 leaves 120.
                            long id = item.get(0).getAsJsonObject().get("id").getAsLong();
                            if (id > maxId) {//取 msgID 最大的消息信息来保存
                                PreferenceStore.DefaultPreferences.put("key_system_last_id", id, 0L, 0);
                            }
                        }
                        // Unlike the first page, hasMore is not set back to true here, and the
                        // page goes to the view even when it is empty.
                        messages = messageArrays;
                        view.showMessages(messageArrays);
                        callback.onSuccess(messageArrays);
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        callback.onFailure(new RuntimeException(e));
                    }
                }));
    }

    public void deleteMessage(long messageId) {
        repository.deleteMessages(String.valueOf(messageId))
                .subscribe(new LoadingSubscriber<Object>(view) {
                    @Override
                    public void onResult(Object o) {
                        // The cursor resets so the next load starts from the first page.
                        lastId = 0l;
                        view.showEmptyMessages();
                    }
                });
    }

    public void deleteAllMessages(List<MessageModel> messages) {
        // A null list is treated as empty, so an empty id string is sent.
        int count = messages != null ? messages.size() : 0;
        StringBuilder msgIds = new StringBuilder("");
        // Joins the ids with commas and no trailing comma: ids 5, 9 and 12 become "5,9,12".
        for (int i = 0; i < count; i++) {
            msgIds.append(messages.get(i).messageId);
            if (i < count - 1) {
                msgIds.append(",");
            }
        }
        repository.deleteMessages(msgIds.toString())
                .subscribe(new LoadingSubscriber<Object>(view) {
                    @Override
                    public void onResult(Object o) {
                        ToastUtils.showToast(view.getContext(), view.getContext().getResources().getText(R.string.messageCenter_deletedAllMessage).toString());
                        view.showEmptyMessages();
                    }
                });
    }

    /**
     * Maps each JSON object to a MessageModel field by field. Any missing key makes Gson's get
     * return null, which throws. createTime is taken from relation_id, while time gets created_at
     * as a string.
     */
    public List<MessageModel> parseMessages(JsonArray item) {
        List<MessageModel> records = new ArrayList<>();
        for (int i = 0; i < item.size(); i++) {
            JsonObject data = item.get(i).getAsJsonObject();
            MessageModel message = new MessageModel();
            message.messageId = data.get("id").getAsLong();
            message.category = data.get("host_name").getAsString();
            message.path = data.get("path_name").getAsString();
            message.messageKind = data.get("view_flag").getAsInt();
            message.sendStatus = data.get("operate_flag").getAsInt();
            message.readStatus = data.get("operate_status").getAsInt();
            message.createTime = data.get("relation_id").getAsLong();
            message.content = data.get("content").getAsString();
            message.time = data.get("created_at").getAsString();
            records.add(message);
        }
        return records;
    }

    public void markAllRead(List<MessageModel> messages) {
        repository.markAllRead(messages)
                .subscribe(new LoadingSubscriber<Object>(view) {
                    @Override
                    public void onResult(Object o) {
                        ToastUtils.showToast(view.getContext(), view.getContext().getResources().getText(R.string.messageCenter_allReal).toString());
                        // As with a single delete, the cursor goes back to 0 before the view is
                        // emptied.
                        lastId = 0l;
                        view.showEmptyMessages();
                    }
                });
    }

    public void attachView(MessageView view) {
        this.view = view;
    }
}
