/*
 * Handles sign-up: checking an email before moving to the register or update-warning screen, then
 * registering. If the avatar is a local file, it is first uploaded to Qiniu, and the returned URL
 * replaces the path before registering. Every successful registration stores the app version,
 * account, remember-password flag and password in preferences. It then calls goToSyncGuide, which
 * clears the cached UserSession, opens the sync-measure guide and closes the current view.
 */
package app.user.edit;

import android.content.Intent;
import android.text.TextUtils;

import com.google.gson.JsonObject;
import com.calnoto.foreign.base.BaseApplication;
import com.calnoto.foreign.main.view.activity.ErosSyncMeasureGuideActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.user.view.activity.ErosRegisterActivity;
import com.calnoto.foreign.user.view.activity.ErosUpdateWarnActivity;
import com.dravanex.calnoto.R;

import java.io.File;

import app.base3.ApiResult;
import app.base3.LoadingSubscriber;
import app.ble2.DefaultSubscriber;
import exception.ErrorCodeException;
import config.FeatureFlags;
import app.base.IView;
import app.network.AppConfig;
import prefs.PreferenceStore;
import app.profile.UserProfileRepository;
import qiniuupload.QiniuUploader;
import app.user2.UserSession;
import app.network.ApiClient;
import toast.ToastUtils;
import app.view.contract.ReportView;
import rx.Observable;
import rx.functions.Func1;

public class RegisterPresenter {
    ApiClient repository = new ApiClient();
    ReportView view;

    private void goToSyncGuide() {
        UserSession cache = UserSession.INSTANCE;
        // The session is cleared before the guide opens, so the new account starts without
        // leftover user data.
        cache.clearSession();
        Intent intent = new Intent(view.getContext(), ErosSyncMeasureGuideActivity.class);
        view.getContext().startActivity(intent);
        view.finish();
    }

    public void checkVersionAndNavigate(String email, String password, IView host) {
        // Only the email column is validated, with null as the second argument. Navigation uses
        // host's context, while the loading subscriber uses the attached view's context.
        UserProfileRepository.INSTANCE.validateUserColumn(email, null)
                .subscribe(new LoadingSubscriber<ApiResult>(view.getContext()) {

                    @Override
                    public void onResult(ApiResult result) {
                        super.onResult(result);
                        // With the feature flag on, the update-warning screen opens with the
                        // credentials and its goto type. Otherwise the register screen opens
                        // directly.
                        if (FeatureFlags.isEnabled()) {
                            host.getContext().startActivity(ErosUpdateWarnActivity.createIntentWithAccount(host.getContext(), email, password, ErosUpdateWarnActivity.Companion.getGotoType()));
                        } else {
                            host.getContext().startActivity(ErosRegisterActivity.createRegisterIntent(host.getContext(), email, password));
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                    }
                });
    }

    public void register(UserModel userModel, String password, int gender) {
        String areaCode = BaseApplication.getAreaCode();

        // When avatarUrl is set but no file exists at that path, control takes the else branch and
        // the path is sent to the server unchanged.
        if (!TextUtils.isEmpty(userModel.avatarUrl) && new File(userModel.avatarUrl).exists()) {

            File file = new File(userModel.avatarUrl);

            if (file.exists()) {
                QiniuUploader im = new QiniuUploader("yolanda-oversea-user-avatar");
                im.lastFile = file;
                im.startUpload()
                        .flatMap(new Func1<String, Observable<JsonObject>>() {
                            @Override
                            public Observable<JsonObject> call(String imageUrl) {
                                userModel.avatarUrl = imageUrl;
                                return repository.register(userModel, password, gender, areaCode);
                            }
                        })
                        .subscribe(new DefaultSubscriber<JsonObject>() {
                            // In this branch onComplete does nothing beyond the base class.
                            // Storing and navigating happen only in onResult.
                            @Override
                            public void onComplete() {
                                super.onComplete();
                            }

                            @Override
                            public void onError(Throwable e) {
                                super.onError(e);
                                // Errors from either the upload or the registration end here. A
                                // server message is shown when there is one, otherwise the generic
                                // network-failure text.
                                if (e instanceof ErrorCodeException) {
                                    ToastUtils.showToast(view.getContext(), e.getMessage());
                                } else {
                                    ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.network_bad));
                                }
                            }

                            @Override
                            public void onResult(JsonObject jsonObject) {

                                super.onResult(jsonObject);

                                PreferenceStore.DefaultPreferences.put("key_version_code", AppConfig.appVersion, 0L, 1);
                                PreferenceStore.DefaultPreferences.put("login_account", userModel.account, 0L, 0);
                                PreferenceStore.DefaultPreferences.put("KEY_REMIND_PSD", Boolean.TRUE, 0L, 0);
                                PreferenceStore.DefaultPreferences.put("KEY_ACCOUNT_PSD", password, 0L, 0);


                                goToSyncGuide();
                            }
                        });
            }

        } else {
            repository.register(userModel, password, gender, areaCode)
                    .subscribe(new DefaultSubscriber<JsonObject>() {
                        // onComplete and onResult both store the credentials and navigate. This
                        // flag lets whichever runs first do it, and makes the other return early.
                        private boolean done;

                        @Override
                        public void onError(Throwable e) {
                            // Without an avatar upload, errors get only the base subscriber's
                            // handling and no toast.
                            super.onError(e);
                        }

                        @Override
                        public void onComplete() {
                            super.onComplete();
                            if (done) {
                                return;
                            }
                            done = true;

                            PreferenceStore.DefaultPreferences.put("key_version_code", AppConfig.appVersion, 0L, 1);
                            PreferenceStore.DefaultPreferences.put("login_account", userModel.account, 0L, 0);
                            PreferenceStore.DefaultPreferences.put("KEY_REMIND_PSD", Boolean.TRUE, 0L, 0);
                            PreferenceStore.DefaultPreferences.put("KEY_ACCOUNT_PSD", password, 0L, 0);

                            goToSyncGuide();
                        }

                        @Override
                        public void onResult(JsonObject jsonObject) {
                            super.onResult(jsonObject);
                            if (done) {
                                return;
                            }
                            done = true;
                            PreferenceStore.DefaultPreferences.put("key_version_code", AppConfig.appVersion, 0L, 1);
                            PreferenceStore.DefaultPreferences.put("login_account", userModel.account, 0L, 0);
                            PreferenceStore.DefaultPreferences.put("KEY_REMIND_PSD", Boolean.TRUE, 0L, 0);
                            PreferenceStore.DefaultPreferences.put("KEY_ACCOUNT_PSD", password, 0L, 0);

                            goToSyncGuide();

                        }
                    });
        }
    }

    public void attachView(ReportView view) {
        this.view = view;
    }
}
