package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.system.view.activity.ErosDevicePassWordActivity;
import com.calnoto.foreign.system.view.activity.ErosNewSystemActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import app.mine.MineFragment;
import jobs.JobTest;

/** The main screen's mine tab opens the settings list, whose device-password row opens its screen. */
public class MineSettingsJobTest extends JobTest {

    private Intent next(Class<?> screen) {
        Intent next;
        while ((next = nextStarted(1000)) != null && !screen.getName().equals(next.getComponent().getClassName())) {
        }
        assertNotNull(screen.getSimpleName() + " started", next);
        return next;
    }

    @Test
    public void theMineTabsSettingsEntryOpensTheSettingsList() {
        Account.signedIn(8);
        ActivityController<ErosMainActivity> controller =
                Robolectric.buildActivity(ErosMainActivity.class, ErosMainActivity.createIntent(app)).setup();
        Activity main = controller.get();
        idle(300);
        main.findViewById(R.id.userRly).performClick();
        idle(300);

        MineFragment mine = null;
        for (Fragment f : ((FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (f instanceof MineFragment) mine = (MineFragment) f;
        }
        assertNotNull(mine);
        // The tab's entries sit below the user's row.
        ((ViewGroup) mine.getView()).getChildAt(1).findViewById(R.id.setLly).performClick();

        Activity settings = open(next(ErosNewSystemActivity.class));
        RecyclerView list = settings.findViewById(R.id.recyclerView);
        SettingsJobTest.row(list, app.getString(R.string.SystemViewController_password)).performClick();
        assertEquals(ErosDevicePassWordActivity.class.getName(), next(ErosDevicePassWordActivity.class).getComponent().getClassName());
        // The main screen's tabs listen to app-wide broadcasts; closing it keeps them from later tests.
        controller.pause().stop().destroy();
    }
}
