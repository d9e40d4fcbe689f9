/*
 * Binds a scale to the user account in two network steps and reports the outcome to a BindView.
 * loadDevice looks up the device by MAC address and builds a device model from the first returned
 * entry. It binds at once, or, when the current user has no weight, hands the model to the view to
 * collect profile data first. bindDevice sends the bind request with a GDPR consent flag and, on
 * code 20000, stores the MAC as the current device. setView must be called before loadDevice,
 * because the result paths call the view.
 */
package device.bind;

import app.ble3.Logger;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.dravanex.calnoto.R;

import java.util.Date;

import app.devicesync2.MeasuredDataRepository;

import app.ble2.DefaultSubscriber;

public class DeviceBindPresenter {

    repository.DeviceRepository deviceRepository;

    MeasuredDataRepository userSession;

    bindview.BindView view;

    ble.BleCase bindService;

    connection.ConnectionChecker preferences;

    public DeviceBindPresenter() {

        // The repository and session come from shared singletons, while the bind service and
        // consent checker are created for each presenter.
        deviceRepository = repository.DeviceRepository.INSTANCE;
        userSession = MeasuredDataRepository.INSTANCE;
        bindService = new ble.BleCase();
        preferences = new connection.ConnectionChecker();
    }

    public void setView(bindview.BindView view) {
        this.view = view;
    }

    public void loadDevice(String macId) {
        deviceRepository.queryDevice(macId).subscribe(
                new DefaultSubscriber<JsonObject>() {
                    @Override
                    public void onSuccess(JsonObject jsonObject) {
                        super.onSuccess(jsonObject);

                        // Only status code 20000 counts as success; other codes show the server's
                        // status_message and fail the bind.
                        if (jsonObject.get("status_code").getAsString().equals("20000")) {
                            JsonArray array = jsonObject.get("device_lists_ary").getAsJsonArray();
                            // An empty device list ends here without calling the view, so neither
                            // success nor failure is reported.
                            if (array.size() > 0) {
                                // Only the first entry is used; scale_name, internal_model,
                                // scale_type and both hardware version fields are read without
                                // presence checks, while device_type defaults to 2 and alias, read
                                // from demo, defaults to empty.
                                JsonObject object = array.get(0).getAsJsonObject();
                                com.calnoto.foreign.measure.model.TorraVelDeviceModel
                                        newDeviceModel = new TorraVelDeviceModel();

                                newDeviceModel.scaleName = object.get("scale_name").getAsString();
                                newDeviceModel.internalModel = object.get("internal_model").getAsString();
                                newDeviceModel.scaleType = object.get("scale_type").getAsInt();
                                newDeviceModel.hwBleVersion = object.get("hw_ble_version").getAsInt();
                                newDeviceModel.hwSoftwareVersion = object.get("hw_software_version").getAsInt();
                                newDeviceModel.mac = macId;
                                newDeviceModel.bindTime = new Date();
                                if (object.has("device_type")) {
                                    newDeviceModel.deviceType = object.get("device_type").getAsInt();
                                } else {
                                    newDeviceModel.deviceType = 2;
                                }

                                if (object.has("demo")) {
                                    newDeviceModel.alias = object.get("demo").getAsString();
                                } else {
                                    newDeviceModel.alias = "";
                                }

                                // A stored weight of exactly 0 is treated as a missing profile.
                                if (app.user2.UserSession.UserCenterHolder.getUser().weight != 0.0f) {
                                    bindDevice(newDeviceModel);
                                } else {
                                    //没权重信息，那就先填了个人信息再到这里
                                    view.onNeedUserInfo(newDeviceModel);
                                }

                            }
                        } else {
                            toast.ToastUtils.show(view.getContext(), jsonObject.get("status_message").getAsString());
                            view.onBindFail();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // ErrorCodeException messages are shown as they are; any other error shows
                        // the generic network_bad text.
                        if (e instanceof exception.ErrorCodeException) {
                            toast.ToastUtils.show(view.getContext(), e.getMessage());
                        } else {
                            toast.ToastUtils.show(view.getContext(), view.getContext().getString(R.string.network_bad));
                        }
                        Logger.logDebug("DeviceBind", e.getMessage() + "");

                        view.onBindFail();
                    }
                });

    }

    private void bindDevice(com.calnoto.foreign.measure.model.TorraVelDeviceModel device) {
        boolean gdpr;
        // With the GDPR feature off, consent is assumed; with it on, the stored consent decides.
        if (config.FeatureFlags.isGdprEnabled()) {
            //使用GDPR的方案
            gdpr = preferences.hasGdprConsent();
        } else {
            //不使用GDPR方案
            gdpr = true;
        }

        // Copied into a final local because gdpr is assigned in two branches and so cannot be read
        // from the anonymous subscriber.
        final boolean consent = gdpr;

        bindService.bindDevice(device, gdpr).subscribe(new DefaultSubscriber<JsonObject>() {
            @Override
            public void onFinish() {
                super.onFinish();
            }

            @Override
            public void onSuccess(JsonObject jsonObject) {
                super.onSuccess(jsonObject);

                // With consent false the response is only logged, and the view gets onBindFail.
                if (consent) {
                    String s = jsonObject.get("status_code").getAsString();
                    Logger.logDebug("DeviceBind", "绑定操作响应吗=" + jsonObject.get("status_code").getAsString());
                    if (s.equals("20000")) {
                        // The MAC is saved as current_device before the view is told, so it is
                        // already stored when onBindSuccess runs.
                        prefs.PreferenceStore.DefaultPreferences.putValue("current_device", device.mac, 0L, 1);
                        view.onBindSuccess();
                    } else {
                        view.onBindFail();
                    }
                } else {
                    Logger.logError("bindWiFiDevice", "GDPR方案这里的逻辑需要重新理");
                    view.onBindFail();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                // Any request error is reported only as a failed bind, with no message shown.
                view.onBindFail();
            }
        });
    }


}
