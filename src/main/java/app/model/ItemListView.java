/*
 * View contract that receives a list of reminder items to display.
 */
package app.model;

import app.view.contract.BaseView;
import remind.RemindItem;

import java.util.List;

public interface ItemListView extends BaseView {
    /**
     * Show items.
     */
    void showItems(List<RemindItem> remindItemList);
}
