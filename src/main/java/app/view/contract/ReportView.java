/*
 * Report view contract; it declares nothing beyond app.base.IView.
 */
package app.view.contract;

public interface ReportView extends app.base.IView {

}
