/*
 * Checks that the indicator grid, opened with a hand-built measurement for a signed-in user, shows
 * the weight converted into that user's unit. valueTexts walks the screen's view tree depth-first,
 * collecting the text of every hexagon value cell, and the test then searches those strings for
 * the converted figure.
 */
package jobs.c;

import jobs.SignedIn;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calnoto.foreign.history.view.ErosIndicateActivity;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import jobs.JobTest;

import static org.junit.Assert.assertTrue;

/** A measurement's indicators: the history list opens the hexagon grid, which shows the measured values. */
public class IndicateJobTest extends JobTest {

    /**
     * Each view is checked before its children, so the list follows layout order; a view that is
     * not a ViewGroup ends that branch of the recursion.
     */
    private static void valueTexts(View view, List<String> out) {
        if (view.getId() == R.id.hexagonal_value_text) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                valueTexts(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    @Test
    public void gridShowsTheMeasuredWeightInTheUsersUnit() {
        // Signs in the same user id the measurement carries, so the screen converts the weight
        // with that account's unit.
        SignedIn.account(33L, 1);
        MeasuredDataModel data = new MeasuredDataModel();
        data.setUserId(33L);
        data.setGender(1);
        data.setWeight(70.2f);
        data.setBmi(22.9f);
        data.setBodyfat(18.4f);

        ErosIndicateActivity screen = open(ErosIndicateActivity.Companion.newIntent(app, data));
        // Gives queued main-thread work time to fill the grid before it is read.
        idle(100);

        List<String> shown = new ArrayList<>();
        // Starting at indicatorRly collects only cells inside the grid; the list is passed as the
        // assertion message, so a failure shows every value that was displayed.
        valueTexts(screen.indicatorRly, shown);
        // The weight is shown in the signed-in user's unit (pounds here: 70.2 kg is 154.8 lb).
        assertTrue(shown.toString(), shown.stream().anyMatch(s -> s.startsWith("154.8")));
    }
}
