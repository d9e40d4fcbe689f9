/*
 * Goal view contract; it declares nothing beyond app.base.IView.
 */
package app.view.contract;

public interface GoalView extends app.base.IView {

}
