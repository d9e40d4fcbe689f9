/*
 * Sets the app's language preference to Korean, opens the protocol page and scans the server's
 * recorded requests for the policy fetch, which must carry an English locale.
 */
package jobs.b;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.calnoto.foreign.user.view.activity.ErosProtocolActivity;

import org.junit.Test;

import jobs.JobTest;
import prefs.PreferenceStore;
import stubs.server.ApiRequest;

/** The registration protocol page asks the server for the policy text; Korean readers get the English one. */
public class ProtocolJobTest extends JobTest {

    @Test
    public void asksForTheEnglishPolicyWhenTheLanguageIsKorean() {
        PreferenceStore.INSTANCE.put("sp_key_language", "ko", 0L, 1);
        open(new Intent(app, ErosProtocolActivity.class));
        idle(1000);

        ApiRequest asked = null;
        // The last matching request wins; the assertion message prints it, or null when no such
        // request was made.
        for (ApiRequest r : server.requests()) {
            if (r.path().endsWith("privacy_policy")) {
                asked = r;
            }
        }
        assertTrue(String.valueOf(asked), asked != null && "en".equals(asked.param("locale")));
    }
}
