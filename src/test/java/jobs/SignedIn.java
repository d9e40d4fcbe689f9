/*
 * Test helper that stores a session key, saves an account JSON through ConnectionChecker and then
 * loads the session from what was stored.
 */
package jobs;

import app.user2.UserSession;
import com.google.gson.JsonObject;
import connection.ConnectionChecker;
import prefs.PreferenceStore;

/** Signs an account in as a finished sign-in leaves it: the session key and the account's user stored. */
public final class SignedIn {
    private SignedIn() {
    }

    public static void account(long id, int gender) {
        // The key is built from the id, so id 7 gives "key-7" and different accounts get different
        // keys.
        PreferenceStore.DefaultPreferences.put("session_key", "key-" + id, 0L, 1);
        JsonObject json = new JsonObject();
        // The id goes in as a string while the other numeric fields stay numbers.
        json.addProperty("id", String.valueOf(id));
        json.addProperty("email", "u" + id + "@example.com");
        json.addProperty("account_name", "u" + id);
        json.addProperty("gender", gender);
        json.addProperty("height", 175);
        json.addProperty("height_unit", 1);
        json.addProperty("waistline", 80);
        json.addProperty("hip", 90);
        json.addProperty("person_type", 0);
        json.addProperty("category_type", 0);
        json.addProperty("weight_unit", 1);
        json.addProperty("current_goal_weight", 70f);
        json.addProperty("weight_goal", 70f);
        json.addProperty("weight_goal_unit", 1);
        json.addProperty("avatar_url", "");
        json.addProperty("birthday", "1990-05-01");
        new ConnectionChecker().saveAccount(json);
        // This runs after saveAccount so that the session is built from the account just stored.
        UserSession.INSTANCE.loadSession(true);
    }
}
