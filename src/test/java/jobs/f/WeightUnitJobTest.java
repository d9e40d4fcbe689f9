/*
 * Opens the weight unit screen with unit 1 stored and clicks the pounds row. It expects unit 2
 * stored and the weigh-again prompt started next. The list is found by walking the view tree, and
 * the row is found by its text.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.system.view.activity.ErosWeightChangePromptActivity;
import com.calnoto.foreign.system.view.activity.ErosWeightUnitShiftActivity;
import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Test;

import app.user2.UserSession;
import jobs.JobTest;
import prefs.PreferenceStore;

/** Weight unit: picking a unit stores it and opens the prompt to weigh again. */
public class WeightUnitJobTest extends JobTest {

    /**
     * Depth-first search that returns the first RecyclerView in child order, or null when the tree
     * holds none.
     */
    private static RecyclerView findList(View v) {
        if (v instanceof RecyclerView) return (RecyclerView) v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = findList(((ViewGroup) v).getChildAt(i));
                if (r != null) return r;
            }
        }
        return null;
    }

    /**
     * Lays the list out at 1080x2000 so rows exist, then returns the first row with a direct
     * TextView child reading text. Each row must be a ViewGroup, and nested text is not searched.
     */
    private static View rowReading(RecyclerView list, String text) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            ViewGroup row = (ViewGroup) list.getChildAt(i);
            for (int j = 0; j < row.getChildCount(); j++) {
                View c = row.getChildAt(j);
                if (c instanceof TextView && text.contentEquals(((TextView) c).getText())) return row;
            }
        }
        throw new AssertionError("no row " + text);
    }

    @Test
    public void pickingPoundsStoresItAndOpensThePrompt() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
        // Starting from unit 1 means a stored 2 afterwards can only come from the tap.
        PreferenceStore.INSTANCE.setInt("unit_weight", 1, 0L, 1);
        // The settings list starts it with a plain intent.
        Activity screen = open(new Intent(app, ErosWeightUnitShiftActivity.class));
        // The list is found by walking down from the decor view, so no view id is needed.
        RecyclerView list = findList(screen.getWindow().getDecorView());

        rowReading(list, app.getString(R.string.system_weight_lb)).performClick();

        // Pounds is stored as unit 2.
        assertEquals(2, PreferenceStore.INSTANCE.getInt("unit_weight", 1));
        Intent next = nextStarted(500);
        assertNotNull(next);
        assertEquals(ErosWeightChangePromptActivity.class.getName(), next.getComponent().getClassName());
    }
}
