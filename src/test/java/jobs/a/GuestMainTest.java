package jobs.a;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.model.UserModel;

import org.junit.Test;
import org.robolectric.Robolectric;

import app.user.mapper.UserMapper;
import app.user2.UserSession;
import connection.ConnectionChecker;
import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

/** A guest (no account, a profile kept on this phone only): the main screen with the guest as its user. */
public class GuestMainTest extends JobTest {

    @Test
    public void aGuestOpensTheMainScreenWithTheGuestsUsers() {
        // The guest's profile, kept on this phone only, as the register screen keeps it for a guest.
        UserModel gus = new UserModel();
        gus.nickname = "Gus";
        gus.gender = 1;
        gus.height = 175;
        gus.birthday = new java.util.Date(946684800000L);
        new ConnectionChecker().saveUser(UserMapper.toRecordDecodingAvatar(gus));

        // The register screen then opens the main screen.
        ErosMainActivity main = keep(Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createLoginIntent(app, true)));
        nextStarted(500); // the device choice
        assertFalse(main.isFinishing());
        RecyclerView users = (RecyclerView) openMineTab(main).getView();
        assertEquals(2, users.getAdapter().getItemCount());
        assertEquals("Gus", UserSession.INSTANCE.getCurrentUser().nickname);
    }
}
