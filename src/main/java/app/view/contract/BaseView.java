/*
 * Marker view contract that adds no methods to app.base.IView.
 */
package app.view.contract;

public interface BaseView extends app.base.IView {


}
