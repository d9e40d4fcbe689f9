package app.settings;

import android.content.Context;
import android.text.TextUtils;

import com.calnoto.foreign.system.model.FeedBackModel;
import com.dravanex.calnoto.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Callable;

import app.base3.LoadingSubscriber;
import app.model.FeedbackView;
import app.network.ApiClient;
import app.network.AppConfig;
import app.network.RequestParams;
import app.user.MessageApi;
import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Sends feedback to the app's server and lists what the signed-in account sent. Sending tells the
 * view showEmptyState once the server kept it; the list arrives through showFeedbackList, newest
 * first.
 */
public class FeedbackPresenter2 {

    /** POST content, email, feedback_type, file_url: sends one feedback. */
    static final String SEND_URL = AppConfig.apiBaseV2 + "feedbacks/user_feedback.json";
    /** GET: the signed-in account's feedback, feedbacks_ary. */
    static final String LIST_URL = AppConfig.apiBaseV2 + "feedbacks/list_feedback.json";

    private final ApiClient client = ApiClient.getInstance();
    private FeedbackView view;

    public void setView(FeedbackView view) {
        this.view = view;
    }

    /**
     * Sends the signed-in user's feedback; the server knows the account by the session, and the
     * user's email goes along when the user has one.
     *
     * @param imageNames the uploaded images' names, comma-separated, or ""
     */
    public void submitFeedback(long userId, String content, String imageNames, int feedbackType) {
        UserModel user = UserSession.INSTANCE.getMainUser();
        String email = user != null && user.userId == userId ? user.email : null;
        send(email, content, imageNames, feedbackType);
    }

    /** Sends feedback from someone not signed in, to be answered at email. */
    public void submitFeedback(String email, String content, String imageNames, int feedbackType) {
        send(email, content, imageNames, feedbackType);
    }

    private void send(final String email, final String content, final String imageNames, final int feedbackType) {
        call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                RequestParams params = new RequestParams();
                params.putString("content", content);
                if (!TextUtils.isEmpty(email)) {
                    params.putString("email", email);
                }
                params.putString("feedback_type", String.valueOf(feedbackType));
                if (!TextUtils.isEmpty(imageNames)) {
                    params.putString("file_url", imageNames);
                }
                return client.post2(SEND_URL, params);
            }
        }).subscribe(new LoadingSubscriber<JsonObject>(view.getContext()) {
            @Override
            public void onResult(JsonObject json) {
                view.showEmptyState();
            }
        });
    }

    /**
     * Loads the signed-in account's feedback, newest first.
     *
     * @param feedbackType only feedback of this type, or null for every type
     */
    public void loadFeedbackList(final Integer feedbackType) {
        call(new Callable<JsonObject>() {
            @Override
            public JsonObject call() {
                return client.get(LIST_URL, new RequestParams());
            }
        }).subscribe(new LoadingSubscriber<JsonObject>(view.getContext()) {
            @Override
            public void onResult(JsonObject json) {
                List<FeedBackModel> list = new ArrayList<>();
                JsonElement items = json.get("feedbacks_ary");
                if (items != null && items.isJsonArray()) {
                    for (JsonElement item : (JsonArray) items) {
                        if (!item.isJsonObject()) {
                            continue;
                        }
                        FeedBackModel model = toModel(view.getContext(), item.getAsJsonObject());
                        if (feedbackType == null || feedbackType == typeOf(item.getAsJsonObject())) {
                            list.add(model);
                        }
                    }
                }
                view.showFeedbackList(list);
            }
        });
    }

    /** The request on the io scheduler, answered on the main thread; anything but a success fails. */
    private static Observable<JsonObject> call(final Callable<JsonObject> request) {
        return MessageApi.checked(Observable.fromCallable(new Callable<JsonObject>() {
            @Override
            public JsonObject call() throws Exception {
                JsonObject json = request.call();
                if (json == null) {
                    throw new IOException("No response from the server");
                }
                return json;
            }
        })).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static int typeOf(JsonObject item) {
        JsonElement type = item.get("feedback_type");
        try {
            return type == null || type.isJsonNull() ? 0 : type.getAsInt();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /**
     * One item of the list as the screens show it: the category as its title, the text, the
     * times in seconds and the image names of file_url.
     */
    static FeedBackModel toModel(Context context, JsonObject item) {
        FeedBackModel model = new FeedBackModel();
        model.title = context.getString(titleOf(typeOf(item)));
        model.content = text(item, "content");
        model.sendTime = seconds(text(item, "created_at"));
        model.replyTime = seconds(text(item, "replied_at"));
        model.createTime = model.sendTime > 0 ? String.valueOf(model.sendTime) : null;
        model.imageHost = text(item, "image_host");
        String files = text(item, "file_url");
        model.imageNames = files.isEmpty() ? new String[0] : files.split(",");
        return model;
    }

    /** The label of a category, as FeedbackPresenter lists them. */
    static int titleOf(int feedbackType) {
        switch (feedbackType) {
            case FeedbackPresenter.BLE_TYPE:
                return R.string.feedBack_BLE;
            case FeedbackPresenter.APP_USE_TYPE:
                return R.string.feedBack_use;
            case FeedbackPresenter.COMMENT_TYPE:
                return R.string.feedBack_advice;
            case FeedbackPresenter.CANNOT_RECEIVE_EMAIL_TYPE:
                return R.string.feedBack_cannotReceiveEmailCode;
            default:
                return R.string.feedBack_other;
        }
    }

    private static String text(JsonObject item, String name) {
        JsonElement value = item.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    /** A time as seconds: given in seconds, or as "yyyy-MM-dd HH:mm:ss"; 0 when there is none. */
    static long seconds(String time) {
        if (time.isEmpty()) {
            return 0;
        }
        if (time.matches("\\d+")) {
            return Long.parseLong(time);
        }
        try {
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).parse(time).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }
}
