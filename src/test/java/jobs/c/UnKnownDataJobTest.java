package jobs.c;

import com.calnoto.foreign.measure.result.UnKnownData;
import com.calnoto.foreign.measure.view.activity.ErosUnKnownMeasureDataActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;

import app.crypto.PasswordEncryptor;
import app.network.ApiClient;
import app.network.RequestParams;
import app.user2.UserSession;
import contract.AccountApi;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Measurements no user was found for (opened from the measuring tab's notice): handed to the user, they leave the list. */
public class UnKnownDataJobTest extends JobTest {

    @Test
    public void assignedMeasurementsGoToTheUserAndTheScreenCloses() {
        RequestParams params = new RequestParams();
        params.putString("email", "una@example.com");
        params.putString("password", PasswordEncryptor.encrypt("secret12"));
        params.putInt("secure_flag", 1);
        ApiClient.getInstance().post2(AccountApi.SIGN_UP, params);

        ArrayList<UnKnownData> unknown = new ArrayList<>();
        long first = server.addUnassignedMeasurement("una@example.com", 70.5f, 1700000000L);
        long second = server.addUnassignedMeasurement("una@example.com", 71.0f, 1700086400L);
        unknown.add(new UnKnownData(String.valueOf(first), 70.5f, "1700000000"));
        unknown.add(new UnKnownData(String.valueOf(second), 71.0f, "1700086400"));

        ErosUnKnownMeasureDataActivity screen = open(ErosUnKnownMeasureDataActivity.Companion.createIntent(app, unknown));
        assertEquals(2, screen.getUnknownList().size());

        screen.getSelectedList().addAll(screen.getUnknownList());
        screen.getPresenter().assignData(screen.getSelectedList(), UserSession.INSTANCE.currentUser().getUserId());
        idle(1500);

        assertTrue(server.unassignedMeasurements("una@example.com").isEmpty());
        assertTrue(screen.isFinishing());
    }
}
