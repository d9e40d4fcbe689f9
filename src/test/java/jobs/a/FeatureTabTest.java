package jobs.a;

import androidx.fragment.app.FragmentActivity;

import com.calnoto.foreign.user.model.UserModel;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.ArrayList;

import app.user2.UserSession;
import app.wrist.model.OnWristBandListResponse;
import app.wrist.repository.WristDataRepository;
import feature.FeatureFragment;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;

/** The main screen's wrist tab shows the latest day's band record: steps, calories, distance. */
public class FeatureTabTest extends JobTest {

    @Test
    public void wristTabShowsTheLatestDay() {
        UserModel user = new UserModel();
        user.userId = 43L;
        UserSession.INSTANCE.setCurrentUser(user);
        Gson gson = new Gson();
        ArrayList<OnWristBandListResponse.WristbandItem> days = new ArrayList<>();
        days.add(gson.fromJson("{\"id\":1,\"b_user_id\":43,\"day_time_stamp\":1699900000,\"walk_step\":1200,\"burn_calories\":40,\"distance\":1}",
                OnWristBandListResponse.WristbandItem.class));
        days.add(gson.fromJson("{\"id\":2,\"b_user_id\":43,\"day_time_stamp\":1700000000,\"walk_step\":4321,\"burn_calories\":150,\"distance\":3}",
                OnWristBandListResponse.WristbandItem.class));
        WristDataRepository.INSTANCE.insertNewWristData("43", days);

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FeatureFragment tab = new FeatureFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle(100);

        assertEquals("4321", tab.stepTv.getText().toString());
        assertEquals("150", tab.caloriesTv.getText().toString());
    }
}
