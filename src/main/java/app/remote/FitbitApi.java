/*
 * Wraps ApiClient requests in RxJava Observables made with Observable.create, so each request runs
 * when subscribed and on the subscribing thread. Each emits the client's single JsonObject and
 * then completes. Only sendFeedback turns a null response into onError. Per-user URLs are built
 * from AppConfig.fitbitApiUrl plus the userId path segment. The updates and feedback URLs come
 * from the implemented FitbitUrls.
 */
package app.remote;

import android.net.Uri;

import com.google.gson.JsonObject;

import exception.WrappedException;
import app.network.ApiClient;
import app.network.AppConfig;
import app.network.RequestParams;

import appupdate.FitbitUrls;

import util.ResourceUtils;

import rx.Observable;
import rx.Subscriber;

public class FitbitApi implements FitbitUrls {

    /**
     * Every request is delegated to this client; the class keeps no other state.
     */
    ApiClient client;

    public FitbitApi(ApiClient client) {
        this.client = client;
    }

    //sends weight or fat rate value to fitbit
    public Observable<JsonObject> getBodyLog(String type, final String accessToken, final String userId, final String tokenSecret ,final RequestParams params){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Both URLs are built each time but only one is used; the userId is inserted
                // directly as a path segment.
                String weightUrl = AppConfig.fitbitApiUrl + "1/user/" + userId + "/body/log/weight.json";
                String fatRateUrl = AppConfig.fitbitApiUrl + "1/user/" + userId + "/body/log/fat.json";
                // "fat" selects the fat log, for example ".../1/user/{userId}/body/log/fat.json",
                // and any other value selects the weight log. A null type throws when subscribed.
                String postUrl = type.equals("fat") ? fatRateUrl : weightUrl;
                subscriber.onNext(client.fitbitUploadValue(postUrl, params, accessToken, tokenSecret));
                subscriber.onCompleted();
            }
        });
    }

    //exchange auth code for access-token
    public Observable<JsonObject> exchangeAuthCode(final String code) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {

            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // Everything travels in the query string and params stays empty. Only the redirect
                // URI is percent-encoded; the code is appended as given.
                String requestUrl = AppConfig.fitbitApiUrl + "oauth2/token?client_id=" + AppConfig.fitbitClientId + "&grant_type=authorization_code&redirect_uri=" + Uri.encode(AppConfig.fitbitRedirectUri) + "&code=" + code + "&client_secret=" + AppConfig.fitbitSecret;
                subscriber.onNext(client.fitbitAuthenticate(requestUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    //gets updates, optionally since the given timestamp
    public Observable<JsonObject> getUpdates(final String lastTimestamp){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // An empty or null timestamp leaves the parameter out entirely rather than sending
                // it blank.
                if (ResourceUtils.isNotEmpty(lastTimestamp)) params.putString("last_timestamp", lastTimestamp);
                subscriber.onNext(client.get(updatesUrl, params));
                subscriber.onCompleted();
            }
        });
    }

    //gets user's profile information
    public Observable<JsonObject> getProfile(final RequestParams params, final String accessToken, final String userId, final String tokenSecret){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Same profile URL that updateProfile posts to; this one is read through
                // client.getProfile.
                String getProfileUrl = AppConfig.fitbitApiUrl + "1/user/" + userId + "/profile.json";
                subscriber.onNext(client.getProfile(getProfileUrl, params, accessToken, tokenSecret));
                subscriber.onCompleted();
            }
        });
    }

    //refreshes access-token with refresh-token
    public Observable<JsonObject> refreshToken(final String refreshToken){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // Form fields for the refresh-token grant, sent to the same oauth2/token path as
                // the code exchange.
                params.putString("grant_type", "refresh_token");
                params.putString("refresh_token", refreshToken);
                params.putString("client_id", AppConfig.fitbitClientId);
                params.putString("redirect_uri", AppConfig.fitbitRedirectUri);
                subscriber.onNext(client.refreshAccessToken(AppConfig.fitbitApiUrl + "oauth2/token", params));
                subscriber.onCompleted();
            }
        });
    }

    //revokes the given token
    public Observable<JsonObject> revokeToken(final String token){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                // The token goes as a form field to the oauth2/revoke path.
                params.putString("token", token);
                subscriber.onNext(client.revokeFitbit(AppConfig.fitbitApiUrl + "oauth2/revoke", params));
                subscriber.onCompleted();
            }
        });
    }

    //sends user feedback, fails when no response is returned
    public Observable<JsonObject> sendFeedback(final String email, final String content, final String fileUrl, final int feedbackType) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {

            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                RequestParams params = new RequestParams();
                params.putString("content", content);
                params.putString("email", email);
                // The int is sent as its decimal string, for example 2 becomes "2".
                params.putString("feedback_type", feedbackType + "");
                // The attachment field is only sent when a non-empty file URL is given.
                if (ResourceUtils.isNotEmpty(fileUrl))
                    params.putString("file_url", fileUrl);
                JsonObject respon = client.post2(feedbackUrl, params);
                // Unlike the other methods, a null response ends in onError without onNext,
                // wrapping an empty Throwable.
                if (respon != null) {
                    subscriber.onNext(respon);
                    subscriber.onCompleted();
                } else {
                    subscriber.onError(new WrappedException(new Throwable()));
                }
            }
        });
    }

    //posts user's profile information to fitbit
    public Observable<JsonObject> updateProfile(final RequestParams params, final String accessToken, final String userId, final String tokenSecret){
        return Observable.create(new Observable.OnSubscribe<JsonObject>() {
            @Override
            public void call(Subscriber<? super JsonObject> subscriber) {
                // Posts to the same profile.json path that getProfile reads, through fitbitRequest
                // with the same token pair.
                String postUrl = AppConfig.fitbitApiUrl + "1/user/" + userId + "/profile.json";
                subscriber.onNext(client.fitbitRequest(postUrl, params, accessToken, tokenSecret));
                subscriber.onCompleted();
            }
        });
    }
}
