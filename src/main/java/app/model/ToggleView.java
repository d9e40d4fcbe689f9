package app.model;

import mvp.BaseView;

/**
 * View that shows a single on/off toggle state.
 */
public interface ToggleView extends BaseView {
    /**
     * Set toggle on.
     */
    void setToggleOn(boolean on);

}
