/*
 * Drives a user-edit screen. prepareUser fills the view with either a blank new user or a clone of
 * the current one. saveUserEdit saves the edits, and every path it takes ends in
 * finishAndNavigate, which stores the height unit and then either opens the main screen or closes
 * the editor. With FeatureFlags enabled, saves reach the server only while connected and otherwise
 * patch the local record through settings; with the flag off they always go to the server.
 * submitUser always saves to the server and may then bind a device. setView must come first,
 * because every path dereferences view.
 */
package app.user.edit;

import android.content.Intent;
import android.text.TextUtils;

import broadcast.LocalBroadcast;
import com.google.gson.JsonObject;
import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;
import connection.ConnectionChecker;
import app.view.contract.UserView;
import user.User;
import exception.ErrorCodeException;
import config.FeatureFlags;
import fitbit.FitbitManager;
import app.base3.LoadingSubscriber;
import app.ble3.Logger;
import app.user.mapper.UserMapper;
import prefs.PreferenceStore;
import qiniuupload.QiniuUploader;
import rx.Observable;
import rx.functions.Func1;
import app.user.UserService;
import app.user2.UserSession;
import app.ble2.DefaultSubscriber;
import toast.ToastUtils;
import ble.BleCase;

import java.io.File;

public class UserEditPresenter {
    /**
     * Used both for the connectivity check and as the local store of User records (insert, find,
     * update) in updateUserLocal.
     */
    ConnectionChecker settings = new ConnectionChecker();
    /**
     * 用户数据存储模型
     */
    UserSession userStore = UserSession.UserCenterHolder;
    UserService userRepository = new UserService();
    BleCase deviceRepository = new BleCase();
    /**
     * Assigned only by setView; it is null until then, and every method reaches it.
     */
    UserView view;

    /**
     * 同步设备信息
     */
    private void syncDevice(final TorraVelDeviceModel device) {
        // The bind goes to the server as the save does: always with the flag off, and with it on
        // only when a connection is present.
        boolean isOnline = FeatureFlags.isEnabled() ? settings.isConnected() : true;
        // On completion the device MAC is stored as current_device and then the view's progress is
        // shown; only completion is handled here.
        deviceRepository.bindDevice(device, isOnline)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        PreferenceStore.DefaultPreferences.putString("current_device", device.mac, 0L, 1);
                        view.showProgress();
                    }
                });
    }

    /**
     * Server save: onSuccess caches the user the server returns, then onComplete may show a toast
     * and navigates. Errors get only LoadingSubscriber's own handling.
     */
    private void saveUser(final UserModel user, final String lengthUnit) {
        userRepository.editUser(user)
                .subscribe(new LoadingSubscriber<UserModel>(view.getContext()) {
                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // nameType −1 marks a brand-new user (set in prepareUser), and new users
                        // get no changed-data toast.
                        if (user.nameType != -1) {
                            ToastUtils.show(view.getContext(), view.getContext().getResources().getString(R.string.change_data));
                        }
                        finishAndNavigate(user, lengthUnit);
                    }

                    @Override
                    public void onSuccess(UserModel newUser) {
                        userStore.cacheUser(newUser);
                    }
                });
    }

    /**
     * Applies the same rule as the device bind: with the flag on and no connection, the edit falls
     * back to the local record.
     */
    private void saveUserRouted(final UserModel user, final String heightUnit) {
        if (FeatureFlags.isEnabled()) {
            if (settings.isConnected()) {
                saveUser(user,heightUnit);
            } else {
                updateUserLocal(user,heightUnit);
            }
        } else {
            saveUser(user,heightUnit);
        }
    }

    private void uploadAvatarAndSave(final UserModel user, final String lengthUnit) {
        QiniuUploader qiniuUploader;
        // The avatar path is uploaded only when it names an existing file; otherwise (an address
        // already uploaded) the user is saved as it is.
        File lastFile = new File(user.avatarUrl);
        if (lastFile.exists()) {
            // The string the upload emits becomes avatarUrl on the same user object before the
            // save, so the caller's model is changed too.
            qiniuUploader = new QiniuUploader("yolanda-oversea-user-avatar");
            qiniuUploader.lastFile = lastFile;
            qiniuUploader.startUpload()
                    .flatMap(new Func1<String, Observable<UserModel>>() {
                        @Override
                        public Observable<UserModel> call(String url) {
                            user.avatarUrl = url;
                            return userRepository.editUser(user);
                        }
                    }).subscribe(new LoadingSubscriber<UserModel>(view.getContext()) {
                @Override
                public void onComplete() {
                    super.onComplete();
                    finishAndNavigate(user, lengthUnit);
                }

                @Override
                public void onSuccess(UserModel user) {
                    // onComplete follows when the stream completes (also after a token fetch), as in
                    // saveUser.
                    userStore.cacheUser(user);
                }

                @Override
                public void onError(Throwable ex) {
                    super.onError(ex);
                    Logger.logError("doEditUserOnHasAvatar", ex.getLocalizedMessage());
                }
            });

        } else {
            saveUser(user, lengthUnit);
        }
    }

    /**
     * Offline save. A new user (nameType −1) is mapped to a record with status 1, inserted, and
     * that record's id becomes current. An existing user's stored record is patched field by
     * field, saved and toasted. Both branches navigate afterwards.
     */
    private void updateUserLocal(UserModel user, String lengthUnit) {
        if (user.nameType == -1) {
            User u = UserMapper.toRecord(user);
            u.setStatus(1);
            settings.insertRecord(u);
            userStore.setUserId(u.getUserId());
        } else {
            // Expects a stored record for user.userId; the result is used directly.
            User u = settings.findRecord(user.userId);

            // An empty or null avatar keeps the stored one.
            if (!TextUtils.isEmpty(user.avatarUrl)) {
                u.setAvatarUrl(user.avatarUrl);
            }
            u.setGender(user.gender);

            // nameType 0 edits the nickname; any other value edits the default name instead.
            if (user.nameType == 0) {
                u.setNickname(user.nickname);
            } else {
                u.setDefaultName(user.defaultName);
            }
            u.setBirthday(user.birthday);
            u.setHeight(user.height);
            u.setAthleteLevel(user.athleteLevel);
            // Gender, birthday, height and athlete level are always overwritten, unlike the
            // avatar.
            settings.updateRecord(u);
            userStore.setUserId(user.userId);

            ToastUtils.show(view.getContext(), view.getContext().getResources().getString(R.string.change_data));
        }

        finishAndNavigate(user, lengthUnit);
    }

    /**
     * The height unit is saved before either branch. When userId is 0 the main activity opens on
     * tab 0. Otherwise a user-list refresh is broadcast, the editor closes, and the Fitbit session
     * is refreshed if the fit_bit_switch preference is on.
     */
    private void finishAndNavigate(UserModel user, String heightUnit) {
        PreferenceStore preferences = PreferenceStore.DefaultPreferences;
        preferences.putString("unit_height", heightUnit, 0L, 1);
        if (user.userId == 0) {
            Intent intent = ErosMainActivity.createClearTabIntent(view.getContext(), 0);
            // setFlags replaces any flags the intent already carried, leaving only CLEAR_TOP.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            view.startActivity(intent);
        } else {
            LocalBroadcast.getInstance(view.getContext()).sendBroadcast(new Intent("action_user_list_update"));
            view.finish();
            if (preferences.getBoolean("fit_bit_switch", false, 0L)) {
                FitbitManager fitbitManager = FitbitManager.INSTANCE;
                fitbitManager.setAppContext(view.getContext());
                fitbitManager.refreshUserSession();
            }
        }
    }

    /**
     * Ignores FeatureFlags and always calls the server. On success it caches the user and binds
     * the device when one is given. Failures toast either the server's message
     * (ErrorCodeException) or a generic network message. Nothing here navigates.
     */
    public void submitUser(final UserModel user, final TorraVelDeviceModel device) {
        userRepository.editUser(user)
                .subscribe(new LoadingSubscriber<UserModel>(view.getContext()) {
                    @Override
                    public void onSuccess(UserModel user) {
                        userStore.cacheUser(user);

                        if (device != null) {
                            syncDevice(device);
                        }
                    }

                    @Override
                    public void onError(Throwable throwable) {
                        super.onError(throwable);
                        if (throwable instanceof ErrorCodeException) {
                            ToastUtils.show(view.getContext(), throwable.getMessage());
                        } else {
                            ToastUtils.show(view.getContext(), view.getContext().getString(R.string.network_bad));
                        }
                    }
                });
    }

    /**
     * A non-empty avatar goes through the upload path unless the flag is on and there is no
     * connection; in that case the path is stored locally as it is. For example, flag on, offline,
     * avatar "/sdcard/a.jpg" leads to updateUserLocal keeping that file path.
     */
    public void saveUserEdit(final UserModel user, final String lengthUnit) {
        if (!TextUtils.isEmpty(user.avatarUrl)) {
            if (FeatureFlags.isEnabled()) {
                if (settings.isConnected()) {
                    uploadAvatarAndSave(user,lengthUnit);
                } else {
                    updateUserLocal(user,lengthUnit);
                }
            } else {
                uploadAvatarAndSave(user,lengthUnit);
            }
        } else {
            // Empty or null avatar: no upload is attempted, only the online/offline routing.
            saveUserRouted(user,lengthUnit);
        }
    }

    public void prepareUser(int nameType) {
        // 1 starts from a blank new user, anything else edits a copy of the current one
        if (nameType == 1) {
            UserModel user = new UserModel();
            // −1 makes later saves take the insert branch of updateUserLocal and skip the
            // changed-data toast.
            user.nameType = -1;
            view.showUser(user);
        } else {
            try {
                // The view edits a clone rather than the cached user; if anything throws (for
                // instance no current user), the exception is swallowed and the view is left
                // unfilled.
                final UserModel user = (UserModel) userStore.getCurrentUser().clone();
                view.showUser(user);
            } catch (Exception ex) {
            }
        }
    }

    public void setView(UserView view) {
        this.view = view;
    }
}
