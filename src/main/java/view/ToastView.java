package view;

import app.view.contract.BaseView;

/**
 * View that can show a short text message.
 */
public interface ToastView extends BaseView {
    public void showToast(String txt);

    /** Starts the screen that comes next and closes this one, so Back does not return to it. */
    default void startNextActivity(android.content.Intent intent) {
        startActivity(intent);
        finish();
    }
}
