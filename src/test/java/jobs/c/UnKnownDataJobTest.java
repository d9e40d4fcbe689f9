package jobs.c;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.measure.view.activity.ErosUnKnownMeasureDataActivity;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.click.EighthMeasureFragment;
import app.devicesync2.MeasuredDataRepository;
import app.measure.mapper.MeasuredDataMapper;
import app.user2.UserSession;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Measurements the server holds for no user: the measuring tab opens them; handed to the user, they leave the list and come down to the phone. */
public class UnKnownDataJobTest extends JobTest {

    @Test
    public void measuringTabOpensUnknownMeasurementsAndAssignedOnesGoToTheUser() {
        Server.signUp("una@example.com");
        // A Wi-Fi scale's weighing holds every value it measured, as the app uploads them.
        MeasuredDataModel measured = new MeasuredDataModel();
        measured.setBodyfat(21.3f);
        measured.setBmr(1550f);
        server.addUnassignedMeasurement("una@example.com", 70.5f, 1700000000L,
                new Gson().toJsonTree(new MeasuredDataMapper().toMap(measured)).getAsJsonObject());
        server.addUnassignedMeasurement("una@example.com", 71.0f, 1700086400L);

        FragmentActivity host = keep(Robolectric.buildActivity(FragmentActivity.class));
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new EighthMeasureFragment()).commitNow();
        Intent next = nextStarted(1500);
        assertEquals(ErosUnKnownMeasureDataActivity.class.getName(), next.getComponent().getClassName());

        ErosUnKnownMeasureDataActivity screen = open(next);
        assertEquals(2, screen.getUnknownList().size());
        screen.getSelectedList().addAll(screen.getUnknownList());
        screen.getPresenter().assignData(screen.getSelectedList(), UserSession.INSTANCE.currentUser().getUserId());
        idle(1500);

        assertTrue(server.unassignedMeasurements("una@example.com").isEmpty());
        assertTrue(screen.isFinishing());
        // The claimed weighing comes down to the phone with all its values.
        assertTrue(MeasuredDataRepository.INSTANCE.listAllByUser(UserSession.INSTANCE.currentUser().getUserId()).stream()
                .anyMatch(r -> Math.abs(r.getWeight() - 70.5f) < 0.01f && Math.abs(r.getBmr() - 1550f) < 0.01f));
    }
}
