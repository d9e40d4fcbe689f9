package jobs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.junit.Test;

import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;

/**
 * Starts the app as Android does: the manifest's launcher activity, in the manifest's Application,
 * with the stand-in server up; follows each screen the app starts and prints where it lands.
 * The README's start command runs this alone: {@code mvn -B -q test -Dtest=StartApp}.
 */
public class StartApp extends JobTest {
    @Test
    public void startsAtTheLauncherAndLandsOnTheScreenItRoutesTo() {
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        ResolveInfo launcher = app.getPackageManager().resolveActivity(launch, 0);
        assertNotNull("the manifest names a launcher", launcher);
        launch.setClassName(launcher.activityInfo.packageName, launcher.activityInfo.name);
        System.out.println("Application: " + app.getClass().getName() + ", server: "
                + System.getProperty(stubs.server.StandInServer.BASE_URL_PROPERTY));
        Activity screen = open(launch);
        System.out.println("starts at: " + screen.getClass().getName());
        Intent next;
        for (int hops = 0; hops < 5 && (next = nextStarted(5000)) != null; hops++) {
            screen = open(next);
            System.out.println("then: " + screen.getClass().getName());
        }
        System.out.println("lands on: " + screen.getClass().getName());
        assertNotEquals(launcher.activityInfo.name, screen.getClass().getName());
    }
}
