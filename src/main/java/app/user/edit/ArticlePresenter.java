/*
 * Requests a privacy-policy result by key from the shared PrivacyPolicyRepository instance and
 * passes it to DefaultSubscriber's own onResult handling. attachView stores the GoalView.
 */
package app.user.edit;

import app.base3.ApiResult;
import app.ble2.DefaultSubscriber;
import app.profile.PrivacyPolicyRepository;
import app.view.contract.GoalView;

public class ArticlePresenter {
    GoalView view;

    public void loadArticle(String pkey) {
        PrivacyPolicyRepository.INSTANCE.fetchPrivacyPolicy(pkey)
                .subscribe(new DefaultSubscriber<ApiResult>() {
                    @Override
                    public void onResult(ApiResult apiResult) {
                        super.onResult(apiResult);

                    }
                });
    }

    public void attachView(GoalView view) {
        this.view = view;
    }
}
