package app.remote;

import com.google.gson.JsonObject;

import prefs.PreferenceStore;

import app.network.ApiClient;
import app.network.AppConfig;
import app.network.RequestParams;

import appupdate.AppUpdateUrls;

import rx.Observable;
import rx.Subscriber;

public class DeviceNoticeApi implements AppUpdateUrls
{
    ApiClient client;

    public DeviceNoticeApi(ApiClient client)
    {
        this.client = client;
    }


    /**
     * Each subscription runs one request and emits one response. Nothing here switches threads, so
     * the request runs on the subscribing scheduler.
     */
    public Observable<JsonObject> getDeviceInfo()
    {
        return Observable.create(new Observable.OnSubscribe<JsonObject>()
        {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber)
            {
                RequestParams params = new RequestParams();
                PreferenceStore store = PreferenceStore.defaults;
                // With no stored check, both values fall back to "0", so a first run sends version
                // 0 and stamp 0.
                params.putString("version", store.getString("device_info_version", "0", 0L));
                params.putString("updated_stamp", store.getString("device_info_updated_stamp", "0", 0L));

                subscriber.onNext(DeviceNoticeApi.this.client.get(AppUpdateUrls.checkRevisionUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    /**
     * The app version check: the revision endpoint answers what {@link #getDeviceInfo} asks
     * (ApiClient adds the app's own revision to every request), with the newest release's message,
     * download_url, message_flag and show_flag besides the device models.
     */
    public Observable<JsonObject> fetchVersionInfo()
    {
        return getDeviceInfo();
    }

    /** The service notice, as {@link #getNotice}: its status and notice text. */
    public Observable<JsonObject> fetchServiceStatus()
    {
        return getNotice();
    }

    public Observable<JsonObject> getNotice()
    {
        return Observable.create(new Observable.OnSubscribe<JsonObject>()
        {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber)
            {
                RequestParams params = new RequestParams();
                params.putString("domain", AppConfig.serverHost);
                params.putString("app_id", AppConfig.appId);

                // The extra false argument is passed straight to ApiClient.get, which decides what
                // it means.
                subscriber.onNext(DeviceNoticeApi.this.client.get(AppConfig.noticeUrl, params, false));
                subscriber.onCompleted();
            }
        });
    }
}
