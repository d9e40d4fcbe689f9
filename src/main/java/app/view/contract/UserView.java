/*
 * View contract that shows progress and then displays a single UserModel.
 */
package app.view.contract;

import com.calnoto.foreign.user.model.UserModel;

public interface UserView extends app.base.IView {

    void showProgress();

    void showUser(UserModel userModel);

}
