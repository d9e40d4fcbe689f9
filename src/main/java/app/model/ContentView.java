/*
 * View contract with a loading state and a measurement batch detail.
 */
package app.model;

import app.measure.DeviceMeasureBatch;
import app.view.contract.BaseView;

public interface ContentView extends BaseView {
    void showLoading();

    void showDetail(DeviceMeasureBatch batch);
}
