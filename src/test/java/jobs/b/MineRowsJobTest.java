package jobs.b;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.view.activity.ErosAddRemoteFamilyActivity;
import com.calnoto.foreign.user.view.activity.ErosPrivacyPolicyActivity;
import com.dravanex.calnoto.R;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import app.user2.UserSession;
import jobs.JobTest;

/**
 * The header row of the main screen's Mine tab (MineAdapter): help opens the help centre, and for
 * a signed-in account adding a user offers a local or a remote family member.
 */
public class MineRowsJobTest extends JobTest {

    private ActivityController<ErosMainActivity> mainScreen;

    /** The main screen's tabs listen for app-wide broadcasts: close it so later tests don't reach it. */
    @After
    public void closeMain() {
        if (mainScreen != null) mainScreen.pause().stop().destroy();
    }

    private View header(String email) {
        Accounts.signUp(email, "secret12");
        UserSession.INSTANCE.loadSession(true);
        mainScreen = Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app));
        ErosMainActivity main = mainScreen.setup().get();
        nextStarted(500); // the device choice
        return ((RecyclerView) openMineTab(main).getView()).getChildAt(0);
    }

    @Test
    public void helpOpensTheHelpCentre() {
        header("hel@example.com").findViewById(R.id.questionLly).performClick();
        // Butter Knife's debounce re-enables clicks from the main queue; let it run.
        idle(50);

        Intent next = nextStarted(1000);
        assertEquals(ErosPrivacyPolicyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(2, next.getIntExtra("url_type", -1));
    }

    @Test
    public void addUserOffersARemoteFamilyMember() {
        header("add@example.com").findViewById(R.id.addUserLly).performClick();
        idle(50);

        Dialog chooser = ShadowDialog.getLatestDialog();
        String remote = app.getString(R.string.MyViewController_addRemoteFamily);
        withText(chooser.getWindow().getDecorView(), remote).performClick();
        Intent next = nextStarted(1000);
        assertEquals(ErosAddRemoteFamilyActivity.class.getName(), next.getComponent().getClassName());
    }
}
