/*
 * Repository that fetches version-notice and service-status JSON through a DeviceNoticeApi and
 * maps each response into a model in an Rx map step. checkVersion also turns logger flags on or
 * off for every response it maps, as a side effect. Both mappers emit null for unusable JSON, and
 * both results pass through the inherited wrap.
 */
package app.update.api;

import app.devices.DeviceInfoSync;
import app.ble3.Logger;
import app.network.ApiClient;
import app.remote.DeviceNoticeApi;
import base.BaseRepository;
import com.google.gson.JsonObject;
import com.calnoto.foreign.main.model.ServiceStatusBean;
import com.calnoto.foreign.main.model.VersionData;
import json.GsonUtil;
import rx.Observable;
import rx.functions.Func1;

public class VersionCheckRepository extends BaseRepository {

	DeviceNoticeApi versionApi;

	DeviceInfoSync jsonMapper;

	public VersionCheckRepository() {
		versionApi = new DeviceNoticeApi(ApiClient.getInstance());
		jsonMapper = new DeviceInfoSync();
	}

	public rx.Observable<VersionData> checkVersion() {
		Observable<JsonObject> responseObservable = versionApi
				.fetchVersionInfo();
		Observable<VersionData> dataObservable = responseObservable
				.map(new Func1<JsonObject, VersionData>() {

					@Override
					public VersionData call(JsonObject jsonObject) {
						// debug_flag defaults to 0, so a response without it turns BLE debug
						// logging off.
						int jtagflag = 0;
						if (jsonObject != null
								&& jsonObject.has("debug_flag")) {
							jtagflag = jsonObject.get("debug_flag")
									.getAsInt();
						}
						// The logging switches run before the message fields are checked, so they
						// apply even when null is returned.
						Logger.setBleDebugEnabled(jtagflag == 1);
						Logger.setFitbitLogEnabled(true);
						Logger.setOtherLogEnabled(true);
						// A model is built only when all three of these keys are present;
						// otherwise the mapper emits null.
						if (jsonObject != null
								&& jsonObject.has("message")
								&& jsonObject.has("download_url")
								&& jsonObject.has("message_flag")) {
							VersionData model = new VersionData();
							model.message = jsonObject.get(
									"message").getAsString();
							model.downloadUrl = jsonObject.get(
									"download_url").getAsString();
							model.messageFlag = jsonObject.get(
									"message_flag").getAsInt() == 1;
							// show_flag is optional and counts as true only when it is 1; for
							// example, 0 or a missing key both give false.
							model.showFlag = jsonObject.has("show_flag")
									&& jsonObject.get("show_flag").getAsInt() == 1;
							return model;
						} else {
							return null;
						}
					}
				});
		return wrap(dataObservable);
	}

	public Observable<ServiceStatusBean> getServiceStatus() {
		Observable<JsonObject> responseObservable = versionApi
				.fetchServiceStatus();
		Observable<ServiceStatusBean> dataObservable = responseObservable
				.map(new Func1<JsonObject, ServiceStatusBean>() {

					@Override
					public ServiceStatusBean call(JsonObject jsonObject) {
						// Logs the raw response before mapping, including a null one.
						Logger.logDebug("NewVersionCase", "getServiceStatus--jsonObject:" + jsonObject);
						// A JSON null or a missing object maps to null instead of being passed to
						// Gson.
						if (jsonObject != null
								&& !jsonObject.isJsonNull()) {
							// GsonUtil is called through its Kotlin companion object and
							// deserialises the whole object into ServiceStatusBean.
							return GsonUtil.Companion.fromJson(jsonObject,
									ServiceStatusBean.class);
						} else {
							return null;
						}
					}
				});
		return wrap(dataObservable);
	}
}
