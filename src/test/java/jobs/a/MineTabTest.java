/*
 * Signs in and stores one family member through the same mapper the user edit screen uses. It
 * reloads the session and builds the main activity through a controller kept in a field, so the
 * @After method can tear it down. The mine tab's list must hold a header, the master and the
 * member, and only the selected master row has a background. The header's settings button must
 * then start the system screen. Tapping the member row must make that user current and hide the
 * tab.
 */
package jobs.a;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.dravanex.calnoto.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.mine.MineFragment;
import app.user2.UserSession;
import app.user.mapper.UserMapper;
import com.calnoto.foreign.user.model.UserModel;
import connection.ConnectionChecker;
import jobs.JobTest;
import user.User;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The main screen's mine tab lists the account's users, the selected one marked, below the header. */
public class MineTabTest extends JobTest {

    /**
     * Stays null when a test fails before building the screen; closeMain checks for that.
     */
    private ActivityController<ErosMainActivity> mainScreen;

    /** The main screen's tabs listen for app-wide broadcasts: close it so later tests don't reach it. */
    @After
    public void closeMain() {
        // Runs the lifecycle in the order the platform uses, so the tabs unregister their
        // broadcast listeners on destroy.
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    @Test
    public void mineTabListsTheUsersAndOpensSettings() throws Exception {
        SignIn.signedIn(server, "mika@example.com");
        // A family member as the user edit screen stores one.
        UserModel kai = new UserModel();
        kai.nickname = "Kai";
        kai.defaultName = "Kai";
        kai.gender = 1;
        kai.height = 170;
        kai.birthday = new java.util.Date(946684800000L);
        User family = UserMapper.toRecord(kai);
        family.setStatus(1);
        new ConnectionChecker().insertRecord(family);
        // The reload runs after the insert so the session's user list includes the new member
        // before the main screen reads it.
        UserSession.INSTANCE.loadSession(true);
        mainScreen = Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app));
        ErosMainActivity main = mainScreen.setup().get();
        // The main screen first starts a device-choice screen. Taking that intent here keeps the
        // later nextStarted from returning it instead of the settings screen.
        nextStarted(500); // the device choice

        MineFragment tab = openMineTab(main);
        RecyclerView list = (RecyclerView) tab.getView();

        // Three items: position 0 is the header that holds setLly, 1 the master, 2 the member.
        assertEquals(3, list.getAdapter().getItemCount());
        View master = list.getChildAt(1);
        View member = list.getChildAt(2);
        assertEquals(UserSession.INSTANCE.getMasterUser().getAccountName(),
                ((TextView) master.findViewById(R.id.accountNameTv)).getText().toString());
        assertEquals("Kai", ((TextView) member.findViewById(R.id.accountNameTv)).getText().toString());
        // The selected user's row has a background and the other row has none, which is how the
        // list marks the current user.
        assertNotNull(master.findViewById(R.id.relativeLayout).getBackground());
        assertNull(member.findViewById(R.id.relativeLayout).getBackground());

        list.getChildAt(0).findViewById(R.id.setLly).performClick();
        idle(50);
        Intent next = nextStarted(1000);
        assertEquals(ErosNewSystemActivity.class.getName(), next.getComponent().getClassName());

        // A user's row selects that user and goes back to the measure tab.
        member.performClick();
        idle(200);
        // Selection goes through the session, so the current user's id must now be the member's.
        assertEquals(family.getUserId().longValue(), UserSession.INSTANCE.getCurrentUser().userId);
        assertTrue(tab.isHidden());
    }
}
