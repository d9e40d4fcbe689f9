/*
 * Registers a user through UserService under a LoadingSubscriber bound to the ProfileView. The
 * result is saved in the shared UserSession, and a local broadcast tells listeners that the user
 * list changed. Navigation to the main screen happens in onComplete, separately from the result
 * handling. Errors show their message as a toast.
 */
package app.user.edit;

import broadcast.LocalBroadcast;
import android.content.Intent;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.model.UserModel;

import app.base3.LoadingSubscriber;
import app.user2.UserSession;
import app.user.UserService;
import toast.ToastUtils;
import app.view.contract.ProfileView;

public class UserPresenter {

    UserService repository = new UserService();
    UserSession userCache = UserSession.INSTANCE;

    ProfileView view;

    public void login(UserModel user, String account) {
        repository.registerUser(user, account)
                .subscribe(new LoadingSubscriber<UserModel>(view) {
                    @Override
                    public void onResult(UserModel user) {
                        userCache.saveUser(user);
                        // action_user_list_update is sent locally so other screens can refresh
                        // their user lists after the save.
                        LocalBroadcast.getInstance(view.getContext()).sendBroadcast(new Intent("action_user_list_update"));
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showToast(view.getContext(), e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();

                        Intent intent = ErosMainActivity.createLoginIntent(view.getContext(), true);
                        // FLAG_ACTIVITY_CLEAR_TOP clears the activities above an existing main
                        // screen instead of stacking a new copy.
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        view.startActivity(intent);
                    }
                });
    }

    public void attachView(ProfileView view) {
        this.view = view;
    }
}
