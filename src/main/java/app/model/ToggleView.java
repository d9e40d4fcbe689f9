/*
 * View contract that sets a single toggle on or off.
 */
package app.model;

import app.view.contract.BaseView;

public interface ToggleView extends BaseView {
    /**
     * Set toggle on.
     */
    void setToggleOn(boolean on);

}
