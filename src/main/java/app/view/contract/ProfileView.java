/*
 * Profile view contract; it declares nothing beyond app.base.IView.
 */
package app.view.contract;

public interface ProfileView extends app.base.IView {

}
