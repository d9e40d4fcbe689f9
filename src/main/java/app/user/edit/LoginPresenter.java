/*
 * Logs a user in through ApiClient, either with a header token or with account, password and
 * region. Both paths close the attached ContextView on success and show the error's localized
 * message on failure. The view must be attached first, because the subscriber is built with
 * view.getContext().
 */
package app.user.edit;

import com.google.gson.JsonObject;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

import app.ble2.DefaultSubscriber;
import app.ble3.Logger;
import prefs.PreferenceStore;
import app.network.ApiClient;
import app.view.contract.ContextView;

public class LoginPresenter {
    private ApiClient repository = new ApiClient();
    private ContextView view;

    /**
     * The result is passed to super.onResult before the view is dismissed.
     */
    public void loginWithToken(String headerToken) {
        repository.loginWithToken(headerToken)
                .subscribe(new DefaultSubscriber<JsonObject>(true, view.getContext()) {
                    @Override
                    public void onResult(JsonObject jsonObject) {
                        super.onResult(jsonObject);
                        view.dismiss();
                        Logger.logDebug("hr", "登录成功");
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(e.getLocalizedMessage());
                    }
                });
    }

    public void login(String account, String password) {
        // getCountry returns the region code, not the language: for an en_US locale, lang is "US".
        Locale locale = view.getContext().getResources().getConfiguration().locale;
        String lang = locale.getCountry();
        repository.login(account, password, lang)
                .subscribe(new DefaultSubscriber<JsonObject>(true, view.getContext()) {
                    @Override
                    public void onResult(JsonObject jsonObject) {
                        // Unlike loginWithToken, this override does not call super.onResult, so
                        // the base subscriber's result handling is skipped on this path.
                        Logger.logDebug("hr", "登录成功");
                        MobclickAgent.f(account);
                        view.dismiss();
                        // The signed-in account is saved under login_account, which
                        // RegisterPresenter also writes after sign-up.
                        PreferenceStore.DefaultPreferences.put("login_account", account, 0L, 1);


                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        view.showToast(e.getLocalizedMessage());
                    }
                });
    }

    public void attachView(ContextView loginView) {
        this.view = loginView;
    }
}
