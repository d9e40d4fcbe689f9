/*
 * View contract with one call that submits the account name, both passwords and a form type.
 */
package app.view.contract;

public interface RegisterView extends app.base.IView {
    //提交表单
    void submitForm(String accountName, String pwd, String confirmPwd, int submitFormType);

}
