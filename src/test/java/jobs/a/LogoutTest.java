/*
 * Logs out through the settings screen and checks what survives it. The first test pauses and
 * resumes main, then counts login intents after one logout. The second test signs one account in,
 * posts a weighing for it to the server, adds a family member who also weighs, logs out, and signs
 * a second account in. None of the first account's users or weighings may show for the second
 * account. When the first account signs back in, its weighings and its member must return from the
 * server. The helpers chain screens by opening each started intent, and drain leftover intents
 * first so the next one read is the expected one.
 */
package jobs.a;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.measure.model.MeasuredDataModel;
import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.calnoto.foreign.user.view.activity.ErosLoginActivity;
import com.calnoto.foreign.user.view.activity.ErosUserEditActivity;
import com.dravanex.calnoto.R;
import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import app.devicesync2.MeasuredDataRepository;
import app.measure.mapper.MeasuredDataMapper;
import app.network.ApiClient;
import app.network.RequestParams;
import app.user2.UserSession;
import jobs.JobTest;
import jobs.SignedIn;

import static org.junit.Assert.assertEquals;

/**
 * Logging out from the settings, with the main screen running: one login screen opens, the next
 * account starts clean, and the account finds its weighings and family members again at its next sign-in.
 */
public class LogoutTest extends JobTest {

    @Test
    public void oneLogoutOpensOneLoginScreen() {
        SignedIn.account(61L, 1);
        // The main screen started, then shown again after another screen.
        ActivityController<ErosMainActivity> main = Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app));
        keep(main);
        // Pausing and resuming runs main's resume path a second time; even then, one logout must
        // start exactly one login screen.
        main.pause().resume();
        while (nextStarted(200) != null) {
            // the device choice
        }

        logOutFromSettings();

        int logins = 0;
        Intent next;
        // Every start is drained, with 500 ms allowed between them. Only login screen starts are
        // counted, so other screens opening or closing do not change the total.
        while ((next = nextStarted(500)) != null) {
            if (ErosLoginActivity.class.getName().equals(next.getComponent().getClassName())) logins++;
        }
        assertEquals(1, logins);
    }

    private static void logOutFromSettings() {
        Activity settings = open(new Intent(RuntimeEnvironment.getApplication(), ErosNewSystemActivity.class));
        View list = settings.findViewById(R.id.recyclerView);
        // The list is given an 8000-high size so the rows it holds are bound before the logout
        // button is looked up.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(8000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 8000);
        settings.findViewById(R.id.logoutBtn).performClick();
        ViewGroup buttons = ShadowDialog.getLatestDialog().findViewById(R.id.dialog_btn_bar);
        // The dialog's confirming button is picked by its tag value 1, not by its text.
        buttons.findViewWithTag(1).performClick(); // the confirming button
    }

    /** Signs an account in on the login screen and goes through the terms (the first time) and the sync guide; the main screen's intent. */
    private Intent signInOn(ErosLoginActivity login, String email) {
        ((EditText) login.findViewById(R.id.loginEmailAddressEt)).setText(email);
        ((EditText) login.findViewById(R.id.loginPasswordEt)).setText("secret12");
        login.findViewById(R.id.loginBtn).performClick();
        Activity next = open(nextStarted(5000));
        // The terms screen appears only the first time an account agrees on this install. Whether
        // its button is present decides if one more screen must be passed.
        if (next.findViewById(R.id.agreeBtn) != null) {
            next.findViewById(R.id.agreeBtn).performClick();
            next = open(nextStarted(2000));
        }
        next.findViewById(R.id.guideBtn).performClick();
        // The main screen's intent is returned unopened, so the caller decides when main starts.
        return nextStarted(2000);
    }

    @Test
    public void theNextAccountFindsNoneOfTheLastOnesUsersOrWeighings() throws Exception {
        SignIn.signUp(server, "sol@example.com", "secret12");
        SignIn.signUp(server, "ria@example.com", "secret12");
        Intent toMain = signInOn(open(ErosLoginActivity.newIntent(app)), "sol@example.com");
        long sol = UserSession.INSTANCE.getMasterUser().userId;
        // Sol weighed on another phone; this one brings it down when its main screen starts.
        MeasuredDataModel m = new MeasuredDataModel();
        m.setUserId(sol);
        // One day, 86,400,000 ms, before now.
        m.setTimeStamp(System.currentTimeMillis() - 86_400_000L);
        m.setWeight(68.4f);
        m.setScaleName("QN-Scale");
        m.setInternalModel("0000");
        m.setBirthday(new java.util.Date(631152000000L));
        RequestParams params = new RequestParams();
        params.putString("measurements", new Gson().toJson(Collections.singletonList(new MeasuredDataMapper().toMap(m))));
        params.putLong("user_id", sol);
        // The weighing is posted straight to the sync URL, so it exists only on the server when
        // main starts.
        ApiClient.getInstance().post2(MeasuredDataRepository.INSTANCE.synchronizeUrl(), params);
        // The connectivity broadcast is sticky and sent before main opens, so receivers registered
        // while main starts still get it.
        app.sendStickyBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        open(toMain);
        idle(2000);
        // Exactly one local record shows that the server copy was brought down once, with no
        // duplicate.
        assertEquals(1, MeasuredDataRepository.INSTANCE.listAllByUser(sol).size());
        while (nextStarted(200) != null) {
            // the device choice
        }
        // Sol adds Kai on the Mine tab's user screen, and Kai weighs.
        ErosUserEditActivity edit = open(ErosUserEditActivity.createIntent(app, 1));
        ((EditText) edit.findViewById(R.id.nameEt)).setText("Kai");
        edit.findViewById(R.id.ageTv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date and height dialogs are confirmed with their preset values, so the form is
        // filled without typing anything.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        edit.findViewById(R.id.heightTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        edit.findViewById(R.id.confirmBtn).performClick();
        idle(1000);
        // The new member's id is read from the session's current user after saving.
        long kai = UserSession.INSTANCE.getCurrentUser().userId;
        // The model is reused with only the user id and weight changed, so the member's weighing
        // keeps the other fields set above.
        m.setUserId(kai);
        m.setWeight(31.5f);
        MeasuredDataRepository.INSTANCE.uploadSingle(app, m);
        idle(1000);

        ErosMainActivity main = open(signInOn(open(logOut()), "ria@example.com"));
        nextStarted(500); // the device choice
        RecyclerView list = (RecyclerView) openMineTab(main).getView();
        assertEquals(2, list.getAdapter().getItemCount()); // the header and Ria
        assertEquals("ria", ((TextView) list.getChildAt(1).findViewById(R.id.accountNameTv)).getText().toString());
        // A count of zero means the first account's weighings were removed from local storage, not
        // just hidden.
        assertEquals(0, MeasuredDataRepository.INSTANCE.listAllByUser(sol).size());

        // Sol signs in again: Sol's weighing comes back from the server, and Kai with his.
        main = open(signInOn(open(logOut()), "sol@example.com"));
        idle(2000);
        nextStarted(500); // the device choice
        list = (RecyclerView) openMineTab(main).getView();
        // The list holds three rows: the header, the first account and the added member, who is
        // child 2.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Kai", ((TextView) list.getChildAt(2).findViewById(R.id.accountNameTv)).getText().toString());
        assertEquals(1, MeasuredDataRepository.INSTANCE.listAllByUser(sol).size());
        assertEquals(1, MeasuredDataRepository.INSTANCE.listAllByUser(kai).size());
    }

    /**
     * Drains pending starts, logs out, then skips intents until the login screen's. If no intent
     * arrives within 500 ms, nextStarted returns null and the loop throws, so the login screen
     * must start before that happens.
     */
    private Intent logOut() {
        while (nextStarted(200) != null) {
            // screens opening
        }
        logOutFromSettings();
        Intent next;
        while (!ErosLoginActivity.class.getName().equals((next = nextStarted(500)).getComponent().getClassName())) {
            // screens closing
        }
        return next;
    }
}
