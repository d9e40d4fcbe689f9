/*
 * Signs in an account, opens the language chooser and taps German's row. It then expects a restart
 * through LauncherActivity, the language stored as both a code and an index, the server told about
 * it, and the chooser marking that row when reopened. The reopen step catches a row-versus-index
 * mismatch that the first half alone would miss.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.LauncherActivity;
import com.calnoto.foreign.system.view.activity.ErosLanguageChooseActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;
import jobs.a.SignIn;
import prefs.PreferenceStore;

/** Language: a chosen language is stored, sent to the server, the app starts again in it, and the chooser shows it checked. */
public class LanguageChooseJobTest extends JobTest {

    @Test
    public void choosingGermanStoresItTellsTheServerAndRestarts() throws Exception {
        // Creates the account on the server and signs in, then loadSession(true) loads it into
        // UserSession so the screen runs as that account.
        SignIn.signedIn(server, "lena@example.com");
        UserSession.INSTANCE.loadSession(true);
        // The settings list opens it through newIntent.
        Activity screen = open(ErosLanguageChooseActivity.newIntent(app));
        RecyclerView list = screen.findViewById(R.id.languageRly);
        // A RecyclerView creates rows only after measure and layout; the 8000-pixel height leaves
        // room for many rows at once.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        // Scrolling to row 6 and laying out again makes sure that row is bound before its view
        // holder is fetched.
        list.scrollToPosition(6);
        list.layout(0, 0, 1080, 8000);

        // Row 0 follows the system; row 6 is the sixth language, German.
        list.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.content_container).performClick();

        Intent next = nextStarted(3000);
        assertNotNull(next);
        assertEquals(LauncherActivity.class.getName(), next.getComponent().getClassName());
        // German is stored both as "de" and as locale index 5, one below its row 6, because row 0
        // is the follow-the-system entry.
        assertEquals("de", PreferenceStore.INSTANCE.getString("sp_key_language", "", 0L));
        assertEquals(5, PreferenceStore.INSTANCE.getInt("sp_key_locale", 0, 0L));
        // The message is the list of request paths, so a failure shows which requests were
        // actually made.
        assertTrue(server.requestPaths().toString(), server.requestPaths().stream().anyMatch(p -> p.endsWith("users/reset_locale.json")));
        assertTrue(screen.isFinishing());
        // The server's copy of the account must now carry the new locale as well.
        assertEquals("de", server.account("lena@example.com").get("locale").getAsString());

        // Reopened, the chooser checks German's row, not the row above it (Japanese).
        RecyclerView again = open(ErosLanguageChooseActivity.newIntent(app)).findViewById(R.id.languageRly);
        // The reopened screen's list needs its own measure and layout before any of its rows
        // exist.
        again.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        again.layout(0, 0, 1080, 8000);
        // Row 5 is checked as well, to catch an off-by-one between the stored index 5 and row 6.
        assertEquals("German checked", View.VISIBLE,
                again.findViewHolderForAdapterPosition(6).itemView.findViewById(R.id.chooseIv).getVisibility());
        assertEquals("Japanese not checked", View.GONE,
                again.findViewHolderForAdapterPosition(5).itemView.findViewById(R.id.chooseIv).getVisibility());
    }
}
