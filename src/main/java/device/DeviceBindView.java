package device;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;

import bindview.BindView;

/**
 * The view of the Wi-Fi pairing screen (ErosPairNetActivity) as {@link device.bind.DeviceBindPresenter}
 * drives it: a device found that still needs the user's weight, a failed lookup or bind, a bound device.
 */
public interface DeviceBindView extends BindView {

    /** The scale answered to its MAC and is known to the server; the user's weight is still missing. */
    void onDeviceFound(TorraVelDeviceModel device);

    /** Looking the device up, or binding it, failed. */
    void onLoadDeviceFailed();

    @Override
    default void onNeedUserInfo(TorraVelDeviceModel device) {
        onDeviceFound(device);
    }

    @Override
    default void onBindFail() {
        onLoadDeviceFailed();
    }
}
