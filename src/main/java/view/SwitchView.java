/*
 * View contract with setters for an imperial-unit flag and an auto-sync flag.
 */
package view;

import app.view.contract.BaseView;

public interface SwitchView extends BaseView {
    public void setImperialUnit(boolean imperial);

    public void setAutoSync(boolean autoSync);
}
