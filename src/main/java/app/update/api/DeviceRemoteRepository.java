/*
 * Repository that sends device and account requests through a FitbitApi on the shared ApiClient.
 * Each public method hands its arguments to exactly one deviceApi call and returns that call's
 * Observable passed through the inherited wrap. The method names do not match the API calls they
 * make, so callers must go by the delegated call. The constructor also creates a DeviceCache.
 */
package app.update.api;

import app.network.ApiClient;
import app.network.RequestParams;
import app.remote.FitbitApi;
import base.BaseRepository;
import model.DeviceCache;
import rx.Observable;

public class DeviceRemoteRepository extends BaseRepository {

	FitbitApi deviceApi;

	public DeviceRemoteRepository() {
		cache = new DeviceCache();
		deviceApi = new FitbitApi(ApiClient.getInstance());
	}

	/**
	 * Calls exchangeAuthCode, passing deviceId as its only argument.
	 */
	public Observable getDeviceInfo(String deviceId) {
		Observable observable = deviceApi.exchangeAuthCode(deviceId);
		return wrap(observable);
	}

	/**
	 * The request parameters move from the first position here to the last argument of getBodyLog.
	 */
	public Observable configureDevice(RequestParams param,
									  String lang, String type, String userId, String token) {
		Observable observable = deviceApi.getBodyLog(lang, type, userId, token,param);
		return wrap(observable);
	}

	/**
	 * Calls getUpdates with deviceId.
	 */
	public Observable queryDeviceState(String deviceId) {
		Observable observable = deviceApi.getUpdates(deviceId);
		return wrap(observable);
	}

	/**
	 * Calls getProfile, keeping the same argument order.
	 */
	public Observable connectDevice(RequestParams info,

									String lang, String type, String userId) {
		Observable observable = deviceApi.getProfile(info, lang, type, userId);
		return wrap(observable);
	}

	/**
	 * Calls refreshToken with deviceId.
	 */
	public Observable disconnectDevice(String deviceId) {
		Observable observable = deviceApi.refreshToken(deviceId);
		return wrap(observable);
	}

	/**
	 * Calls revokeToken with deviceId.
	 */
	public Observable resetDevice(String deviceId) {
		Observable observable = deviceApi.revokeToken(deviceId);
		return wrap(observable);
	}

	/**
	 * cmd is passed as an int to sendFeedback, after the three strings.
	 */
	public Observable sendCommand(String lang, String type, String userId,
								  int cmd) {
		Observable observable = deviceApi.sendFeedback(lang, type, userId, cmd);
		return wrap(observable);
	}

	/**
	 * Calls updateProfile, keeping the same argument order.
	 */
	public Observable pairDevice(RequestParams info,

								 String lang, String type, String userId) {
		Observable observable = deviceApi.updateProfile(info, lang, type, userId);
		return wrap(observable);
	}

	DeviceCache cache;

}
