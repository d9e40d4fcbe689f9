package view;

import app.view.contract.BaseView;

/**
 * View that can show a short text message.
 */
public interface ToastView extends BaseView {
    public void showToast(String txt);
}
