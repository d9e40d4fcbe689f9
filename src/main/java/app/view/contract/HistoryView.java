/*
 * History view contract; it declares nothing beyond app.base.IView.
 */
package app.view.contract;

public interface HistoryView extends app.base.IView {

}
