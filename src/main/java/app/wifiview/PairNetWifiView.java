package app.wifiview;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;

import bindview.BindView;

/**
 * The view of the native Wi-Fi scale pairing screen (ErosPairNetWifiActivity) as
 * {@link device.bind.DeviceBindPresenter} drives it.
 */
public interface PairNetWifiView extends BindView {

    /** The scale is known to the server, and the user's weight is asked for before binding. */
    void onDeviceFound(TorraVelDeviceModel device);

    /** The device lookup or the bind failed. */
    void onPairFailed();

    /** The scale is bound: back to the main screen. */
    void onNavigateToMain();

    @Override
    default void onNeedUserInfo(TorraVelDeviceModel device) {
        onDeviceFound(device);
    }

    @Override
    default void onBindFail() {
        onPairFailed();
    }

    @Override
    default void onBindSuccess() {
        onNavigateToMain();
    }
}
