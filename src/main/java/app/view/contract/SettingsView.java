/*
 * View contract for message, loading, retry and empty states on a settings screen.
 */
package app.view.contract;

public interface SettingsView extends app.base.IView {

    void showMessage(String message);

    void showLoading();

    void hideLoading();

    void showRetry();

    void showEmpty();

}
