/*
 * View contract that shows or hides a single flag.
 */
package app.model;

import app.view.contract.BaseView;

public interface FlagView extends BaseView {

    /**
     * Set flag visible.
     */
    void setFlagVisible(boolean isVisible);
}
