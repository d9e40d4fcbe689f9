/*
 * Changes the password through UserService under a LoadingSubscriber bound to the FriendsView. The
 * success work happens in onComplete: a toast, refreshing the saved password when the remember
 * setting is on, then closing the screen.
 */
package app.user.edit;

import com.dravanex.calnoto.R;

import app.base3.LoadingSubscriber;
import exception.ErrorCodeException;
import prefs.PreferenceStore;
import app.user.UserService;
import toast.ToastUtils;
import app.view.contract.FriendsView;

public class PasswordPresenter {
    UserService repository = new UserService();
    FriendsView view;

    public void changePassword(String oldPsw, String newPsw) {
        repository.modifyPassword(oldPsw, newPsw)
                .subscribe(new LoadingSubscriber<Boolean>(view) {
                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Only ErrorCodeException messages are shown. Other errors get just the
                        // base subscriber's handling.
                        if (e instanceof ErrorCodeException) {
                            ToastUtils.showToast(view.getContext(), e.getMessage());
                        }
                    }

                    @Override
                    public void onComplete() {
                        ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.change_data));

                        // The stored password is replaced only when remember-password is set, so a
                        // saved login keeps matching the new password.
                        if (PreferenceStore.DefaultPreferences.getBoolean("KEY_REMIND_PSD", false, 0L))
                            PreferenceStore.DefaultPreferences.put("KEY_ACCOUNT_PSD", newPsw, 0L, 1);
                        view.finish();
                    }
                });
    }

    public void attachView(FriendsView view) {
        this.view = view;
    }
}
