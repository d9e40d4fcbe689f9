/*
 * Passes two weighings straight to the compare screen's intent and checks that its adapter holds
 * both, in the order given.
 */
package jobs.c;

import jobs.SignedIn;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.health.measure.view.activity.ErosHistoryDataCompareActivity;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;

/** The history screen's compare action lists the chosen weighings side by side. */
public class HistoryDataCompareJobTest extends JobTest {

    @Test
    public void chosenWeighingsAreListedForComparison() {
        SignedIn.account(33L, 1);
        // Built with CompareReportJobTest's helper, so both belong to user 33, the signed-in
        // account.
        ArrayList<MeasuredDataModel> chosen = new ArrayList<>(Arrays.asList(
                CompareReportJobTest.weighing("2024-03-12", 70.2f, 18.4f),
                CompareReportJobTest.weighing("2024-03-15", 69.0f, 18.1f)));

        ErosHistoryDataCompareActivity screen = open(
                ErosHistoryDataCompareActivity.Companion.newBasicIntent(app, chosen));
        idle(200);

        assertEquals(2, screen.getDataAdapter().getItems().size());
        // Index 1 holds 69.0, the second weighing passed, so the list keeps the given order.
        assertEquals(69.0f, ((MeasuredDataModel) screen.getDataAdapter().getItems().get(1)).getWeight(), 0.001f);
    }
}
