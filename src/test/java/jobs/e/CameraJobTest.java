/*
 * Sets up user 65 with band info, a bound band row, Bluetooth on, camera and storage permissions,
 * and two shadow cameras: back as id 0 and front as id 1. The settings screen's take-pictures row
 * starts the camera screen. Opening that screen sends command 2008 with enable true to the band
 * service and opens the front camera. A 2008 intent passed to the wrist data receiver then makes
 * the screen save one photo and broadcast a media scan for it. Destroying the screen sends 2008
 * with enable false. Shared callback and camera state is cleared at the end.
 */
package jobs.e;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.user.model.UserModel;
import com.calnoto.foreign.wrist.ui.activity.ErosBraceletSettingActivity;
import com.calnoto.foreign.wrist.ui.activity.ErosCameraActivity;
import com.dravanex.calnoto.R;
import com.dravanex.wrist.model.WristInfo;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import app.ble.WristService;
import app.user2.UserSession;
import app.wrist.WristDataReceiver;
import app.wrist.model.BodyItem;
import app.wrist.repository.WristBandInfoRepository;
import database.DbHelper;
import jobs.JobTest;
import scale.model.BodyRecord;
import task.TaskRunner;

/** The band's "take pictures" row opens the camera, which turns band shutter control on; the band's shutter command takes and saves a photo. */
public class CameraJobTest extends JobTest {

    @Test
    public void theBandsShutterCommandTakesAndSavesAPhoto() {
        UserModel user = new UserModel();
        user.userId = 65L;
        UserSession.INSTANCE.setCurrentUser(user);
        WristBandInfoRepository.INSTANCE.saveWristInfo(65L, new WristInfo());
        BodyRecord band = new BodyRecord();
        band.setMac("C6:55:44:33:22:11");
        band.setUserId(65L);
        band.setDeviceType(1);
        band.setUploadStatus(0);
        band.setInternalModel("0001");
        DbHelper.INSTANCE.getDaoSession().getTorraVelDeviceDao().insert(band);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Both cameras are registered so the screen has a front one to pick. CAMERA_FACING_FRONT
        // is 1, the id the front camera gets here, so the check on the last opened id works.
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        front.orientation = 270;
        ShadowCamera.addCameraInfo(1, front);

        ActivityController<ErosBraceletSettingActivity> settings = Robolectric.buildActivity(
                ErosBraceletSettingActivity.class, ErosBraceletSettingActivity.Companion.newIntent(app, true)).setup();
        RecyclerView list = settings.get().findViewById(R.id.bracelet_setting_rv);
        // Clicks the settings row whose title is the take-pictures string; the helper below finds
        // it by title rather than by position.
        row(list, R.string.wristbandSetTakePictures).performClick();
        Intent next = nextStarted(500);
        assertEquals(ErosCameraActivity.class.getName(), next.getComponent().getClassName());

        // Every service start queued so far is drained, so the next one read can only come from
        // opening the camera screen.
        while (shadowOf(app).getNextStartedService() != null) { /* drop earlier commands */ }
        ActivityController<ErosCameraActivity> controller = Robolectric.buildActivity(ErosCameraActivity.class, next).setup();
        ErosCameraActivity screen = controller.get();
        Intent enable = shadowOf(app).getNextStartedService();
        assertEquals(WristService.class.getName(), enable.getComponent().getClassName());
        assertEquals(2008, enable.getIntExtra("extra_wrist_cmd_type", 0));
        assertTrue(enable.getBooleanExtra("extra_cur_set_enable", false));
        assertEquals(Camera.CameraInfo.CAMERA_FACING_FRONT, ShadowCamera.getLastOpenedCameraId());

        // The receiver gets an intent with command type 2008, and the main looper is then run on
        // for 500 ms so the photo can be taken and written.
        new WristDataReceiver(new Handler(Looper.getMainLooper())).onReceive(app,
                new Intent().putExtra("extra_wrist_cmd_type", 2008));
        idle(500);

        List<String> saved = ReflectionHelpers.getField(screen, "savedPhotoPaths");
        assertEquals(1, saved.size());
        File photo = new File(saved.get(0).substring("file://".length()));
        assertTrue(photo.isFile());
        assertTrue(photo.length() > 0);
        boolean scanned = false;
        // The loop ORs over every broadcast sent, so any media-scan broadcast whose data is the
        // photo's file URI is enough.
        for (Intent b : shadowOf(app).getBroadcastIntents()) {
            scanned |= Intent.ACTION_MEDIA_SCANNER_SCAN_FILE.equals(b.getAction())
                    && ("file://" + photo.getPath()).equals(String.valueOf(b.getData()));
        }
        assertTrue(scanned);
        // After the shot, the screen's flag reads true again.
        assertTrue((Boolean) ReflectionHelpers.getField(screen, "canTakePhoto"));

        controller.destroy();
        // Destroying the screen queues one more service start. Its enable extra defaults to true
        // in the read, so a missing extra fails the check.
        Intent disable = shadowOf(app).getNextStartedService();
        assertEquals(2008, disable.getIntExtra("extra_wrist_cmd_type", 0));
        assertFalse(disable.getBooleanExtra("extra_cur_set_enable", true));
        settings.destroy();
        // The screen leaves its shutter action with the receiver, and the cameras are process-wide.
        TaskRunner.INSTANCE.setCallback(null);
        ShadowCamera.clearCameraInfo();
    }

    /** The settings row whose title is titleRes, after a layout that binds every row. */
    private static View row(RecyclerView list, int titleRes) {
        // The same fixed 1080 by 4000 layout gives the rows view holders before the title lookup.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<Object> rows = ReflectionHelpers.getField(list.getAdapter(), "list");
        for (int i = 0; i < rows.size(); i++) {
            if (rows.get(i) instanceof BodyItem && ((BodyItem) rows.get(i)).getTitleRes() == titleRes) {
                return list.findViewHolderForAdapterPosition(i).itemView.findViewById(R.id.root);
            }
        }
        // If no body item carries that title, the test fails here with the resource id it looked
        // for.
        throw new AssertionError("no row " + titleRes);
    }
}
