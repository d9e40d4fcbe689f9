/*
 * Opens the theme colour grid, lays it out so its cells exist, and taps the cell at position 10.
 * It checks that both the colour value and its index are stored.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.system.view.activity.ErosThemeColorActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Before;
import org.junit.Test;

import app.model.ThemeColorView;
import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;

public class ThemeColorJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    @Test
    public void tappingAColourStoresItAsTheTheme() {
        Activity screen = open(new Intent(app, ErosThemeColorActivity.class));
        RecyclerView grid = screen.findViewById(R.id.themeColorRecyclerView);
        // Cells exist only after measure and layout, here at a 1080x1920 screen size.
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 1920);
        idle(100);

        // assertNotNull fails if position 10 was not bound within this layout.
        RecyclerView.ViewHolder cell = grid.findViewHolderForAdapterPosition(10);
        assertNotNull(cell);
        cell.itemView.findViewById(R.id.hexagonview1).performClick();

        // The colour at position 10 is the sky colour.
        assertEquals(ThemeColorView.COLOR_SKY, PreferenceStore.DefaultPreferences.getInt("theme_color", 0, 0L));
        // The default is -1, so an index that was never written cannot pass as 10.
        assertEquals(10, PreferenceStore.DefaultPreferences.getInt("sp_key_theme_color_index", -1, 0L));
    }
}
