package jobs.c;

import androidx.fragment.app.FragmentActivity;

import com.calnoto.foreign.measure.model.TorraVelDeviceModel;
import com.dravanex.scale.model.BleUser;
import com.google.gson.JsonObject;

import org.robolectric.Robolectric;

import java.util.Calendar;

import app.click.EighthMeasureFragment;
import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import app.user2.UserSession;
import ble.BleCase;
import contract.AccountApi;

/** The scale tests' shared steps: signing up through the app's own client (the app then holds its session as after registering), a bound scale, the measuring tab, the scale's user and catalogue model. */
public final class Server {
    private Server() {
    }

    public static JsonObject signUp(String email) {
        RequestParams params = new RequestParams();
        params.putString("email", email);
        params.putString("password", PasswordEncryptor.encrypt("secret12"));
        params.putInt("secure_flag", 1);
        JsonObject reply = ApiClient.getInstance().post2(AccountApi.SIGN_UP, params);
        app.user2.UserSession.INSTANCE.loadSession(true);
        return reply;
    }

    /**
     * Signs up, binds a scale of this address to the new user (as the bind screen does) and opens the measuring tab.
     * As right after registering, no answer to the terms is recorded yet.
     */
    public static EighthMeasureFragment signUpBindAndOpenTab(String email, String mac) {
        signUp(email);
        TorraVelDeviceModel bound = new TorraVelDeviceModel();
        bound.mac = mac;
        bound.scaleName = "QN-Scale";
        bound.internalModel = "0000";
        bound.scaleType = 0;
        bound.userId = UserSession.INSTANCE.currentUser().getUserId();
        new BleCase().bindDevice(bound, true).toBlocking().subscribe();
        FragmentActivity host = jobs.JobTest.keep(Robolectric.buildActivity(FragmentActivity.class));
        EighthMeasureFragment tab = new EighthMeasureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        return tab;
    }

    /** The person on the scale: 175 cm, male, 30 years old. */
    public static BleUser scaleUser() {
        BleUser user = new BleUser();
        user.setHeight(175);
        user.setGender(1);
        Calendar birthday = Calendar.getInstance();
        birthday.add(Calendar.YEAR, -30);
        user.setBirthday(birthday.getTime());
        return user;
    }

    /** A device model as the server's catalogue holds it, every indicator shown (1) or hidden (0). */
    public static JsonObject catalogueModel(String name, String internalModel, int indicators, int deviceType) {
        JsonObject brand = new JsonObject();
        brand.addProperty("logo", "");
        brand.addProperty("logo_ico", "");
        brand.addProperty("company_name", "Calnoto");
        JsonObject model = new JsonObject();
        model.addProperty("scale_name", name);
        model.addProperty("internal_model", internalModel);
        model.add("brand_info", brand);
        model.addProperty("ble_profile_version", "");
        model.addProperty("model", name);
        model.addProperty("method", "");
        for (String indicator : new String[]{"body_shape", "fat_free_weight", "weight", "bmi", "bodyfat", "subfat",
                "visfat", "water", "muscle", "bone", "sinew", "protein", "bmr", "bodyage"}) {
            model.addProperty(indicator, indicators);
        }
        model.addProperty("device_type", deviceType);
        return model;
    }
}
