package jobs.c;

import com.calnoto.foreign.domain.other.data.DateUtils;
import com.calnoto.foreign.measure.model.CompareHeadModel;
import com.calnoto.foreign.measure.model.CompareItemModel;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.view.activity.ErosCompareDataActivity;

import org.junit.Test;

import java.util.Arrays;
import java.util.List;

import app.devicesync2.MeasuredDataRepository;
import jobs.JobTest;

import static org.junit.Assert.assertTrue;

/** The measure tab's share: the report of one weighing, a header then one row per indicator. */
public class CompareReportJobTest extends JobTest {

    @Test
    public void shareOfOneWeighingShowsItsReportRows() {
        SignedIn.account(33L, 1);
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(33L);
        m.setTimeStamp(DateUtils.stringToDate("2024-03-12").getTime() + 3_600_000L);
        m.setWeight(70.2f);
        m.setBmi(22.9f);
        m.setBodyfat(18.4f);
        m.setScaleName("Scale");
        m.setInternalModel("0001");
        m.setMac("C4:00:00:00:00:01");
        m.setGender(1);
        m.setHeight(175);
        m.setBirthday(DateUtils.stringToDate("1990-05-01"));
        MeasuredDataRepository.INSTANCE.saveAll(Arrays.asList(m.toRecord()));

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
}
