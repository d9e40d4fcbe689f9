/*
 * Holds a UserService and the HistoryView given to attachView.
 */
package app.user.edit;

import app.user.UserService;
import app.view.contract.HistoryView;

public class SettingsPresenter {
    UserService repository = new UserService();
    HistoryView view;

    public void attachView(HistoryView view) {
        this.view = view;
    }
}
