/*
 * Drives the account screens through ApiClient: sending an auth code, verifying a code, and
 * updating account data. Each request subscribes with a DefaultSubscriber that reacts on the main
 * result or on an error. The callbacks then update the attached SettingsView and show toasts.
 * attachView must run before any request, because every callback reads the view field. A server
 * reply counts as a success only when its status_code string equals "20000".
 */
package app.user.edit;

import com.google.gson.JsonObject;
import com.dravanex.calnoto.R;

import app.ble2.DefaultSubscriber;
import exception.ErrorCodeException;
import app.network.ApiClient;
import toast.ToastUtils;
import app.view.contract.SettingsView;

public class AccountPresenter {
    ApiClient repository = new ApiClient();
    /**
     * Assigned only by attachView, and dereferenced inside every callback without a null check.
     */
    SettingsView view;

    public void sendAuthCode(String account) {
        repository.sendAuthCode(account)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onResult(JsonObject jsonObject) {
                        // Gson's get returns null for a missing key, so a reply without
                        // status_code throws here instead of taking the failure branch.
                        String code = jsonObject.get("status_code").getAsString();
                        // On success the view gets showRetry and then showEmpty. Any other code
                        // shows the server's status_message text and calls showLoading.
                        if (code.equals("20000")) {
                            view.showRetry();
                            view.showEmpty();
                        } else {
                            ToastUtils.showToast(view.getContext(), jsonObject.get("status_message").getAsString());
                            view.showLoading();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // The base subscriber's error handling runs before this screen's toast.
                        super.onError(e);
                        // An ErrorCodeException carries a server message fit for display. Any
                        // other failure shows the generic auth-code-failure string.
                        if (e instanceof ErrorCodeException) {
                            ToastUtils.showToast(view.getContext(), e.getMessage());
                        } else {
                            ToastUtils.showToast(view.getContext(), R.string.auth_code_send_failure);
                        }
                        view.showLoading();
                    }
                });
    }

    public void register(String fullPhoneNumber, String code) {
        repository.verifyAuthCode(fullPhoneNumber, code)
                .subscribe(new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onResult(JsonObject jsonObject) {
                        if (jsonObject.get("status_code").getAsString().equals("20000")) {
                            // On a verified code, the reply's id field is passed to the view as a
                            // string.
                            String customer = jsonObject.get("id").getAsString();
                            view.showMessage(customer);
                        } else {
                            view.hideLoading();
                            ToastUtils.showToast(view.getContext(), R.string.RegisterViewController_codeIsError);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ErrorCodeException) {
                            ToastUtils.showToast(view.getContext(), R.string.RegisterViewController_codeIsError);
                        } else {
                            ToastUtils.showToast(view.getContext(), R.string.RegisterViewController_codeIsError);
                        }
                        // The loading state is cleared on every error path, the same as for a
                        // rejected code in onResult.
                        view.hideLoading();
                    }
                });
    }

    public void changeAccountData(String mobile, String mac, String code) {
        repository.updateAccount(mobile, mac, code)
                .subscribe(new DefaultSubscriber() {
                    @Override
                    public void onResult(Object o) {
                        ToastUtils.showToast(view.getContext(), R.string.change_data);
                        view.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        ToastUtils.showToast(view.getContext(), e.getMessage());
                    }
                });
    }

    public void attachView(SettingsView view) {
        this.view = view;
    }
}
