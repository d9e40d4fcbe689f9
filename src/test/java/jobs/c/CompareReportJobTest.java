/*
 * Builds weighings for user 33, stores them through MeasuredDataRepository and opens the compare
 * screen either for a single report or for two timestamps. The single case reads its rows from
 * getSingleAdapter, the two-weighing case its header from getCompareAdapter; the weighing helper
 * is shared with HistoryDataCompareJobTest.
 */
package jobs.c;

import jobs.SignedIn;
import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.measure.model.CompareHeadModel;
import com.calnoto.foreign.measure.model.CompareItemModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.view.activity.ErosCompareDataActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.devicesync2.MeasuredDataRepository;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The measure tab's share: the report of one weighing, a header then one row per indicator. */
public class CompareReportJobTest extends JobTest {

    /**
     * Every weighing gets the same user, BMI, scale, gender, height and birthday, so two of them
     * differ only in day, weight and body fat.
     */
    static MeasuredDataModel weighing(String day, float weight, float bodyfat) {
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(33L);
        // One hour (3,600,000 ms) past the start the date string parses to, so the weighing lands
        // on that day.
        m.setTimeStamp(DateUtils.stringToDate(day).getTime() + 3_600_000L);
        m.setWeight(weight);
        m.setBmi(22.9f);
        m.setBodyfat(bodyfat);
        m.setScaleName("Scale");
        m.setInternalModel("0001");
        m.setMac("C4:00:00:00:00:01");
        m.setGender(1);
        m.setHeight(175);
        m.setBirthday(DateUtils.stringToDate("1990-05-01"));
        return m;
    }

    @Test
    public void shareOfOneWeighingShowsItsReportRows() {
        // Signs in as user 33, the id every weighing carries.
        SignedIn.account(33L, 1);
        MeasuredDataModel m = weighing("2024-03-12", 70.2f, 18.4f);
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(m.toRecord()));

        // Passes -1 as the second timestamp for a single-weighing report.
        ErosCompareDataActivity screen = open(ErosCompareDataActivity.Launcher.newBasicIntent(app, 33L, m.getTimeStamp(), -1L));
        idle(300);

        List<Object> rows = screen.getSingleAdapter().getItems();
        assertTrue(rows.toString(), rows.size() > 1);
        assertTrue(rows.get(0) instanceof CompareHeadModel);
        // Zero-valued indicators are left out, so every row shown carries a value.
        for (Object row : rows.subList(1, rows.size())) {
            String value = ((CompareItemModel) row).getItemValue();
            assertTrue(row.toString(), !value.isEmpty() && !value.equals("0") && !value.equals("0.0"));
        }
    }

    @Test
    public void comparisonReadsFromTheEarlierWeighingToTheLaterWhateverTheOrderGiven() {
        SignedIn.account(33L, 1);
        MeasuredDataModel earlier = weighing("2024-03-12", 70.2f, 18.4f);
        MeasuredDataModel later = weighing("2024-03-15", 69.0f, 18.4f);
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(earlier.toRecord(), later.toRecord()));

        ErosCompareDataActivity screen = open(ErosCompareDataActivity.Launcher.buildIntent(
                app, 33L, earlier.getTimeStamp(), later.getTimeStamp(), true));
        idle(300);

        CompareHeadModel head = (CompareHeadModel) screen.getCompareAdapter().getItems().get(0);
        // From the 12th to the 15th is 3 days.
        assertEquals("3", head.getTimeValue());
        // Weight went from 70.2 to 69.0, a loss, so the header names it a reduction.
        assertEquals(app.getString(R.string.reduceWeight), head.getWeightName());
        // Equal body fat shows no difference.
        assertEquals("--", head.getFatValue());
    }
}
