/*
 * Opens the settings list, finds a row by its visible label and clicks it, then expects the About
 * screen to be the next one started. The row helper is package-visible, so other tests in this
 * package can find rows the same way.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.system.view.activity.ErosAboutActivity;
import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;

/** The settings list: a row opens its screen. */
public class SettingsJobTest extends JobTest {

    /** The row of the list whose name reads text, after the list is laid out. */
    static View row(RecyclerView list, String text) {
        // Rows exist only after measure and layout; only children that are laid out are searched,
        // so the 8000-pixel height lets more rows be found.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.nameTv);
            // Rows without a nameTv are skipped; contentEquals compares against the displayed
            // CharSequence as it is.
            if (name != null && text.contentEquals(name.getText())) {
                return list.getChildAt(i);
            }
        }
        // Naming the missing text shows which label was not on screen.
        throw new AssertionError("no row " + text);
    }

    @Test
    public void theAboutRowOpensAbout() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
        // The mine tab's settings entry starts it this way.
        Activity screen = open(new Intent(app, ErosNewSystemActivity.class));
        RecyclerView list = screen.findViewById(R.id.recyclerView);

        // The row is found by its translated label rather than by position, so the order of rows
        // in the list does not matter here.
        row(list, app.getString(R.string.SystemViewController_about)).performClick();

        Intent next = nextStarted(500);
        assertNotNull(next);
        assertEquals(ErosAboutActivity.class.getName(), next.getComponent().getClassName());
    }
}
