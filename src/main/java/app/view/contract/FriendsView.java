/*
 * Friends view contract; it declares nothing beyond app.base.IView.
 */
package app.view.contract;

public interface FriendsView extends app.base.IView {

}
