package app.health.util;

import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

import prefs.PreferenceHelper;

/**
 * The id this phone binds to the wristband with. The bind command (0x09 0x01) carries it as text;
 * the band keeps it and sends back the id of the phone it was last bound to, which is compared
 * with {@link #getBindId(Context)} to tell whether this phone did the last bind.
 * <p>
 * The id is the phone's ANDROID_ID, or a random one when the system gives none. It is at most 16
 * ASCII characters, so the command (two header bytes plus the id) fits one 20-byte write, and it is
 * kept in the persistent preferences so it stays the same across runs.
 */
public class BindInfoFormatter {

    private static final String KEY_BIND_ID = "key_wrist_bind_id";
    private static final int MAX_LENGTH = 16;

    private BindInfoFormatter() {
    }

    /**
     * The bind id as the bind command sends it.
     */
    public static String format(Context context) {
        return getBindId(context);
    }

    /**
     * This phone's bind id, created and saved on first use.
     */
    public static String getBindId(Context context) {
        PreferenceHelper preferences = PreferenceHelper.getInstance();
        String saved = preferences.getString(KEY_BIND_ID, "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(id)) {
            id = UUID.randomUUID().toString().replace("-", "");
        }
        if (id.length() > MAX_LENGTH) {
            id = id.substring(0, MAX_LENGTH);
        }
        preferences.getEditor().putString(KEY_BIND_ID, id).apply();
        return id;
    }
}
