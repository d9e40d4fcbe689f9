/*
 * Wraps each account and device request to the backend as a cold RxJava Observable, so nothing is
 * sent until something subscribes, and the request then runs on whatever thread the subscription
 * happens on. Each method builds a RequestParams, sends it through the shared ApiClient with get,
 * post2 or put against an endpoint constant from the AccountApi interface, and hands the returned
 * JsonObject to the subscriber before completing. The calls that carry passwords encrypt them with
 * PasswordEncryptor first. Login, logout and getDeviceInfo also send the stored
 * device_info_version preference. A null response is handled three ways: login and getDeviceInfo
 * raise an error, logout and getSession complete with no item, and the rest pass the result on
 * unchecked.
 */
package account.api;

import com.google.gson.JsonObject;

import app.network.ApiClient;
import app.network.RequestParams;

import prefs.PreferenceStore;

import util.ResourceUtils;

import app.crypto.PasswordEncryptor;

import javax.security.auth.login.LoginException;

import rx.Observable;
import rx.Observable.OnSubscribe;
import rx.Subscriber;

public class AccountApiImpl implements contract.AccountApi {

   /**
    * Every request built here goes through this one client. It is set only by the constructor, so
    * concurrent subscriptions all reach the same instance.
    */
   ApiClient client;

   public AccountApiImpl(ApiClient client) {
      this.client = client;
   }

   @Override
   public Observable<JsonObject> login(final String email, final String password, final String area_code) {
      // Observable.create defers this body, and each subscription runs call once. Subscribing
      // twice therefore sends the login request twice and encrypts the password each time.
      return Observable.create(new OnSubscribe<JsonObject>() {
         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            // The plain password never goes into params; only the PasswordEncryptor output is sent
            // under the password key.
            String pwd = PasswordEncryptor.encrypt(password);

            RequestParams params = new RequestParams();
            // secure_flag is set to 1 in each request here that carries an encrypted password:
            // login, resetPassword and changePassword.
            params.putInt("secure_flag", 1);
            params.putString("email", email);
            params.putString("password", pwd);
            params.putString("area_code", area_code);
            // The same device_info_version preference is read again in logout and getDeviceInfo.
            // There it is sent under version and device_version respectively.
            params.putString("version",
                  PreferenceStore.DefaultPreferences.getString("device_info_version", "0", 0L));

            JsonObject result = client.post2(LOGIN, params);
            // A null response is reported to subscribers as an error.
            if (result != null) {
               subscriber.onNext(result);
               subscriber.onCompleted();
            } else {
               subscriber.onError(new LoginException());
            }
         }
      });
   }

   @Override
   public Observable<JsonObject> verifyCode(String email, String code) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();
            params.putString("email", email);
            params.putString("code", code);

            // Unlike login, the result goes to onNext without a null check.
            JsonObject result = client.post2(VERIFY_CODE, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         }
      });

   }

   @Override
   public Observable<JsonObject> resetPassword(final String email, final String password, final String code) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();
            params.putString("email", email);
            // The verification code is sent under the key id, not under code as in verifyCode.
            params.putString("id", code);
            String pwd = PasswordEncryptor.encrypt(password);
            params.putString("password", pwd);
            params.putInt("secure_flag", 1);

            // Sent through client.put, whereas login, verifyCode and checkEmail use post2.
            JsonObject result = client.put(RESET_PASSWORD, params);
            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });
   }

   @Override
   public Observable<JsonObject> changePassword(final String old_password, final String password) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();

            // Both passwords go through the same encryptor before either is added to params.
            String pwd = PasswordEncryptor.encrypt(password);
            String old_pwd = PasswordEncryptor.encrypt(old_password);

            params.putString("password", pwd);
            params.putString("old_password", old_pwd);

            params.putInt("secure_flag", 1);

            // The request carries only the two encrypted passwords and secure_flag; no email or
            // account key is added.
            JsonObject result = client.put(CHANGE_PASSWORD, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         }
      });
   }

   @Override
   public Observable<JsonObject> checkEmail(final String email) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();
            params.putString("email", email);

            JsonObject result = client.post2(CHECK_EMAIL, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         }
      });
   }

   @Override
   public Observable<JsonObject> checkLogin(final String login) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();

            params.putString("login", login);

            // Sent through client.get, the same path that getById, getPage, getPageAfter and
            // getAccount use.
            JsonObject result = client.get(CHECK_LOGIN, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         }
      });
   }

   @Override
   public Observable<JsonObject> getInfo() {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();

            // An empty RequestParams is still created and passed, so post2 always receives a
            // params object even with nothing to send.
            JsonObject result = client.post2(GET_INFO, params);
            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });
   }

   @Override
   public Observable<JsonObject> updateId(final long id) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {

            RequestParams params = new RequestParams();

            // The id is a long here, while setStatus, getById and updateIds take their ids as a
            // String.
            params.putLong("id", id);
            
            JsonObject result = client.put(SET_ID, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
          
         }
      });
   }

   @Override
   public Observable<JsonObject> setGoals(final long id, final float weightGoal, final float current_weight, final float bodyfatGoal) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {

        	 RequestParams params = new RequestParams();

             params.putLong("id", id);
             // The current_weight argument is sent under current_goal_weight and weightGoal under
             // weight_goal. Both are float, so swapping them at a call site compiles without
             // complaint.
             params.putFloat("current_goal_weight", current_weight);
             params.putFloat("weight_goal", weightGoal);
             // weight_goal_unit is always 1, whatever the arguments; callers cannot choose a unit
             // through this method.
             params.putInt("weight_goal_unit", 1);
             params.putFloat("bodyfat_goal", bodyfatGoal);
            
           

            JsonObject result = client.put(SET_GOALS, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         
         }
      });
   }

   @Override
   public Observable<JsonObject> setStatus(final String ids, final int status) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
           

            RequestParams params = new RequestParams();
            // When ResourceUtils.hasText does not accept ids, the id key is left out entirely and
            // only status is sent.
            if (ResourceUtils.hasText(ids)) {
               params.putString("id", ids);
            }
            params.putInt("status", status);

            JsonObject result = client.post2(SET_STATUS, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         }
      });

   }

   @Override
   public Observable<JsonObject> getById(final String ids) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();

            // Follows the same optional id rule as setStatus, but the request goes through
            // client.get.
            if (ResourceUtils.hasText(ids)) {
               params.putString("id", ids);
            }
            JsonObject result = client.get(GET_BY_ID, params);
            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });

   }

   @Override
   public Observable<JsonObject> getByIds(final String ids) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();

            if (ResourceUtils.hasText(ids)) {
               // Uses the plural key ids, while getById sends the same kind of String under id.
               params.putString("ids", ids);
            }
            JsonObject result = client.post2(GET_BY_IDS, params);
            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });
   }

   @Override
   public Observable<JsonObject> getPage(final long lastId) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();
            // A lastId of 0 leaves last_id out. For example, getPage(0) sends empty params, while
            // getPage(42) sends last_id=42.
            if (lastId != 0) {
               params.putLong("last_id", lastId);
            }
            JsonObject result = client.get(GET_PAGE, params);

            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });
   }

   @Override
   public Observable<JsonObject> getPageAfter(final long lastId) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();
            // Same rule as getPage: any nonzero lastId, negative values included, is sent as
            // last_id.
            if (lastId != 0) {
               params.putLong("last_id", lastId);
            }
            JsonObject result = client.get(GET_PAGE_AFTER, params);

            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });
   }

   @Override
   public Observable<JsonObject> updateIds(final String ids) {

      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
           
            RequestParams params = new RequestParams();
            // Like getByIds, this uses the ids key, but it goes through client.put.
            if (ResourceUtils.hasText(ids)) {
               params.putString("ids", ids);
            }
            JsonObject result = client.put(UPDATE_IDS, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         
         }
      });

   }

   @Override
   public Observable<JsonObject> getAccount() {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();

            JsonObject result = client.get(GET_ACCOUNT, params);
            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });

   }

   @Override
   public Observable<JsonObject> logout(final String terminal_user_session_key) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {

            RequestParams params = new RequestParams();
            // The session key and the stored version are the only parameters this request carries.
            params.putString("terminal_user_session_key", terminal_user_session_key);
            params.putString("version",
                  PreferenceStore.DefaultPreferences.getString("device_info_version", "0", 0L));

            JsonObject result = client.post2(LOGOUT, params);
            // On a null response the Observable completes without emitting, so subscribers see
            // onCompleted with no onNext and no error.
            if (result != null) {
               subscriber.onNext(result);
            }
            subscriber.onCompleted();
        
           
         }
      });
   }

   @Override
   public Observable<JsonObject> setDevice(final RequestParams params, final int type) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
          
            JsonObject result = null;

            // Only a type of -1 selects REMOVE_DEVICE; every other value, 0 included, posts to
            // ADD_DEVICE. The caller-built params are sent unchanged either way.
            result = type == -1 ? client.post2(REMOVE_DEVICE, params)
                  : client.post2(ADD_DEVICE, params);

            subscriber.onNext(result);
            subscriber.onCompleted();
        
         }
      });
   }

   @Override
   public Observable<JsonObject> updateProfile(final RequestParams params) {
      return Observable.create(new OnSubscribe<JsonObject>() {

         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {

            // The caller-built params are posted as they are, with nothing added here.
            JsonObject result = client.post2(UPDATE_PROFILE, params);
            subscriber.onNext(result);
            subscriber.onCompleted();
         }
      });
   }

   @Override
   public Observable<JsonObject> getSession(final RequestParams params) {
      return Observable.create(new OnSubscribe<JsonObject>() {
         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
         
            JsonObject result = client.post2(GET_SESSION, params);
            // As in logout, a null response ends in completion with no item rather than an error.
            if (result != null) {
               subscriber.onNext(result);
            }
            
            
            subscriber.onCompleted();

         }
      });
   }

   @Override
   public Observable<JsonObject> getDeviceInfo(final RequestParams params, final boolean isUseNewVersion) {
      return Observable.create(new OnSubscribe<JsonObject>() {
         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
           
            JsonObject result = null;
            // This writes into the caller's own params object. The device_version entry stays
            // there after the call and is written again on each subscription.
            params.putString("device_version",
                  PreferenceStore.DefaultPreferences.getString("device_info_version", "0", 0L));

            // isUseNewVersion only switches between DEVICE_INFO_NEW and DEVICE_INFO; the params
            // are identical either way.
            if (isUseNewVersion) {               
               result = client.post2(DEVICE_INFO_NEW, params);
            } else {
               result = client.post2(DEVICE_INFO, params);
            }

            if (result != null) {
               subscriber.onNext(result);
               subscriber.onCompleted();
            } else {
               // A null response is reported as an error, using LoginException, as in login.
               subscriber.onError(new LoginException());
            }
        
             

         }
      });

   }

   @Override
   public Observable<JsonObject> getAgreements(final String ids) {
      return Observable.create(new OnSubscribe<JsonObject>() {
         @Override
         public void call(Subscriber<? super JsonObject> subscriber) {
            RequestParams params = new RequestParams();
            // The ids String is sent under the agreements key.
            params.putString("agreements", ids);

            JsonObject result = client.post2(AGREEMENTS, params);
            subscriber.onNext(result);
            subscriber.onCompleted();

         }
      });

   }

}
