package bindview;

import android.content.Context;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;

/**
 * A screen that binds a newly paired scale through {@link device.bind.DeviceBindPresenter}.
 */
public interface BindView {

    Context getContext();

    /** The device was found, but the user has no weight yet: ask for it before binding. */
    void onNeedUserInfo(TorraVelDeviceModel device);

    /** The device is bound and is now the current one. */
    void onBindSuccess();

    /** The lookup or the binding failed. */
    void onBindFail();
}
