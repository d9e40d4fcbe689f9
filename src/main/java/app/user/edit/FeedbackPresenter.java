/*
 * Sends feedback text through UserService.addUser under a LoadingSubscriber tied to the view's
 * context. On success it shows a toast and closes the view. On failure it shows exactly one toast,
 * using the server message when one is available.
 */
package app.user.edit;

import com.dravanex.calnoto.R;

import exception.ErrorCodeException;
import app.base3.LoadingSubscriber;
import app.user.UserService;
import toast.ToastUtils;
import app.view.contract.BaseView;

public class FeedbackPresenter {

    UserService repository = new UserService();

    BaseView view;

    public void sendFeedback(String content) {
        repository.addUser(content)
                .subscribe(new LoadingSubscriber<Object>(view.getContext()) {
                    @Override
                    public void onResult(Object data) {
                        super.onResult(data);
                        ToastUtils.showToast(view.getContext(), R.string.FeedBackViewController_sendSuccess);
                        view.finish();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        if (e instanceof ErrorCodeException) {
                            ToastUtils.showToast(view.getContext(), e.getMessage());
                            // The early return keeps a server error from also showing the generic
                            // network message.
                            return;
                        }
                        ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.network_bad));
                    }
                });
    }

    public void attachView(BaseView view) {
        this.view = view;
    }
}
