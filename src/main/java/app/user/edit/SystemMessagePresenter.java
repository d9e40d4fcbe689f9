/*
 * Loads a user's profile for a message and pushes its avatar, email, account name and gender into
 * the view's submitForm. Marking a message read closes the current view and then opens the system
 * message list.
 */
package app.user.edit;

import com.google.gson.JsonObject;
import com.calnoto.foreign.user.view.activity.ErosSystemMessageActivity;

import app.ble2.DefaultSubscriber;
import app.user.MessageApi;
import app.view.contract.RegisterView;

public class SystemMessagePresenter {
    MessageApi repository = new MessageApi();
    RegisterView view;

    public void loadUserInfo(String messageId) {
        repository.getUserInfo(messageId)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onResult(JsonObject json) {
                        // Each field is read with Gson's get and getAs methods, so a missing key
                        // or a JSON null makes onResult throw before submitForm runs.
                        String head = json.get("avatar").getAsString();
                        String email = json.get("email").getAsString();
                        String name = json.get("account_name").getAsString();
                        int gender = json.get("gender").getAsInt();
                        view.submitForm(head, email, name, gender);
                    }
                });
    }

    public void markMessageRead(String messageId, int status) {
        repository.markMessageRead(messageId, status)
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onResult(Object o) {
                        // The screen is finished before the new activity is started with the same
                        // view context.
                        view.finish();
                        view.getContext().startActivity(ErosSystemMessageActivity.createIntent(view.getContext()));
                    }
                });
    }

    public void attachView(RegisterView view) {
        this.view = view;
    }
}
