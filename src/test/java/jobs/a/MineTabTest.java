package jobs.a;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.calnoto.foreign.user.model.UserModel;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.mine.MineFragment;
import app.user2.UserSession;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;

/** The main screen's mine tab shows the signed-in user's name and last weight. */
public class MineTabTest extends JobTest {

    @Test
    public void mineTabShowsTheUser() {
        UserModel user = new UserModel();
        user.userId = 42L;
        user.nameType = 0;
        user.nickname = "Mika";
        user.weight = 61.5f;
        UserSession.INSTANCE.setCurrentUser(user);
        android.preference.PreferenceManager.getDefaultSharedPreferences(
                org.robolectric.RuntimeEnvironment.getApplication()).edit().putInt("unit_weight", 1).commit();

        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MineFragment tab = new MineFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        idle(100);

        assertEquals("Mika", ((TextView) tab.getView().findViewById(R.id.accountNameTv)).getText().toString());
        TextView weight = tab.getView().findViewById(R.id.measureWeightTv);
        assertEquals(View.VISIBLE, weight.getVisibility());
        assertEquals(View.GONE, tab.getView().findViewById(R.id.timeTv).getVisibility());
    }
}
