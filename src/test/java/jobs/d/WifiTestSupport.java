/*
 * Static setup shared by the Wi-Fi tests. onWifi makes Robolectric's Wi-Fi and connectivity
 * services report a connected Wi-Fi network with the given name. signedIn creates an account on
 * the test server through the app's API client, stores it and loads it into the session.
 * knownScale registers a device record under a MAC on a StandInServer.
 */
package jobs.d;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.google.gson.JsonObject;

import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import app.user2.UserSession;
import contract.AccountApi;
import connection.ConnectionChecker;
import prefs.PreferenceStore;
import stubs.server.StandInServer;

/** The phone on a Wi-Fi network, a signed-in account, and a Wi-Fi scale the server knows. */
final class WifiTestSupport {
    private WifiTestSupport() {
    }

    static void onWifi(Context context, String ssid) {
        WifiManager wifi = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        wifi.setWifiEnabled(true);
        // The name is set on a fresh WifiInfo that then becomes the manager's connection info.
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);   // the platform hands it back in quotes
        shadowOf(wifi).setConnectionInfo(info);
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Connectivity is set separately from the Wi-Fi info, so code that asks
        // ConnectivityManager also sees a connected Wi-Fi network.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Signs an account up on the server through the app's client, and keeps it as signed in, with that weight. */
    static void signedIn(long id, float weight) {
        RequestParams params = new RequestParams();
        params.putString("email", "u" + id + "@example.com");
        params.putString("password", PasswordEncryptor.encrypt("secret12"));
        params.putInt("secure_flag", 1);
        // deepCopy keeps the added weight off the object the client returned.
        JsonObject json = ApiClient.getInstance().post2(AccountApi.SIGN_UP, params).deepCopy();
        json.addProperty("weight", weight);
        // The session key from the sign-up reply is stored before the account is saved and the
        // session is loaded.
        PreferenceStore.DefaultPreferences.put("session_key", json.get("terminal_user_session_key").getAsString(), 0L, 1);
        new ConnectionChecker().saveAccount(json);
        UserSession.INSTANCE.loadSession(true);
    }

    static void knownScale(StandInServer server, String mac) {
        // device_type is 2 for this scale. The band tests use type 1.
        JsonObject device = new JsonObject();
        device.addProperty("scale_name", "QN-Wifi");
        device.addProperty("internal_model", "0A01");
        device.addProperty("scale_type", 1);
        device.addProperty("hw_ble_version", 1);
        device.addProperty("hw_software_version", 1);
        device.addProperty("device_type", 2);
        server.putKnownDevice(mac, device);
    }
}
