/*
 * Fills the user edit form, opened with createIntent(app, 1), in two ways: newUser sets fields
 * directly and confirms the date picker in code, while addByTaps draws the screen and taps each
 * view at its drawn centre. A save is judged by the next started activity, which must be the main
 * screen, or null when the height is missing. Later checks read the kept users back through
 * ConnectionChecker, fetch the uploaded avatar by its URL and read the account rows on the Mine
 * tab.
 */
package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.view.activity.ErosUserEditActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import connection.ConnectionChecker;
import jobs.JobTest;
import prefs.PreferenceStore;
import user.User;

/** Adding a user: name, birthday and height entered, the user is kept and the main screen returns. */
public class UserEditJobTest extends JobTest {

    private ErosUserEditActivity newUser(String name) {
        // Each name gets its own account, its email the lower-cased name.
        Accounts.signUp(name.toLowerCase() + "@example.com", "secret12");
        ErosUserEditActivity screen = open(ErosUserEditActivity.createIntent(app, 1));
        ((EditText) screen.findViewById(R.id.nameEt)).setText(name);
        screen.findViewById(R.id.ageTv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months count from zero, so this is 3 March 1985.
        date.updateDate(1985, 2, 3);
        // Confirms the picker through its positive-button handler rather than a tap.
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        return screen;
    }

    @Test
    public void aNewUserIsSavedAndTheMainScreenOpens() {
        ErosUserEditActivity screen = newUser("Fay");
        screen.findViewById(R.id.heightTv).performClick();
        // Confirms the height picker without changing it, so its default height is saved.
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        screen.findViewById(R.id.confirmBtn).performClick();

        Intent next = nextStarted(3000);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
        // With the default height accepted, the saved height unit is inch.
        assertEquals("inch", PreferenceStore.INSTANCE.getString("unit_height", ""));
    }

    @Test
    public void withoutAHeightNothingIsSaved() {
        ErosUserEditActivity screen = newUser("Gus");
        screen.findViewById(R.id.confirmBtn).performClick();

        // Null means no activity was started, so the form stayed open.
        assertNull(nextStarted(1000));
    }

    @Test
    public void aPickedAvatarIsUploadedAndItsAddressSavedForTheUser() throws Exception {
        // Two users in turn, the second's upload with the token the first one fetched.
        for (String name : new String[]{"Ava", "Bea"}) {
            ErosUserEditActivity screen = newUser(name);
            screen.findViewById(R.id.heightTv).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();

            // The user picks a 600 x 300 photo in the gallery the avatar opens.
            shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
            // READ_MEDIA_IMAGES is granted just above, before this avatar tap that opens the
            // gallery.
            screen.findViewById(R.id.user_head).performClick();
            Intent gallery = nextStarted(500);
            File photo = new File(app.getCacheDir(), "beach.jpg");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // Written to the cache directory so a file Uri can be returned as the gallery's
                // answer.
                Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
            // Delivers the gallery result to the screen as if the user had picked the file.
            shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            screen.findViewById(R.id.confirmBtn).performClick();
            assertEquals(ErosMainActivity.class.getName(), nextStarted(3000).getComponent().getClassName());
            // A second start within the wait would mean the save opened the main screen twice.
            assertNull(name + "'s save goes on to the main screen once", nextStarted(500));
        }

        // The user's avatar is the address the uploaded file is served at: the photo's centre square.
        String avatar = null;
        // Bea, the second user, is the one checked; if no user has that name, avatar stays null
        // and the URL constructor throws.
        for (User user : new ConnectionChecker().getUsers(true)) {
            if ("Bea".equals(user.getDefaultName())) avatar = user.getAvatarUrl();
        }
        byte[] uploaded;
        try (InputStream in = new URL(avatar).openStream()) {
            uploaded = in.readAllBytes();
        }
        // The centre square of a 600 x 300 photo is 300 x 300, so a width of 300 rather than 600
        // shows the crop was uploaded.
        assertEquals(300, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }

    /** A finger's tap at the centre of where the screen draws the view. */
    private static void tap(Activity screen, int id) {
        tap(screen.getWindow().getDecorView(), screen.findViewById(id));
    }

    /** Fills the new user form by taps on a 720 x 1280 screen and saves it; the screen that opens next. */
    private Intent addByTaps(String name, int gender, int year) {
        ErosUserEditActivity screen = open(ErosUserEditActivity.createIntent(app, 1));
        // Drawn first so every view has a laid-out position for the taps to aim at.
        draw(screen.getWindow().getDecorView());
        tap(screen, R.id.nameEt);
        ((EditText) screen.findViewById(R.id.nameEt)).setText(name);
        tap(screen, R.id.ageTv);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        assertTrue("the birthday picker opens", date != null && date.isShowing());
        // Month 4 is May, counted from zero.
        date.updateDate(year, 4, 6);
        // The OK button is tapped inside the dialog's own window, not the activity's.
        tap(date.getWindow().getDecorView(), date.getButton(DialogInterface.BUTTON_POSITIVE));
        assertFalse("the birthday picker's OK, tapped, closes it", date.isShowing());
        tap(screen, R.id.heightTv);
        Dialog height = ShadowDialog.getLatestDialog();
        assertTrue("the height picker opens", height.isShowing());
        tap(height.getWindow().getDecorView(), height.findViewById(R.id.confirmBtn));
        assertFalse("the height picker's OK, tapped, takes the height and closes it", height.isShowing());
        tap(screen, gender);
        tap(screen, R.id.confirmBtn);
        return nextStarted(3000);
    }

    /**
     * At xhdpi's scale of 2, 360 x 640 dp is the 720 x 1280 pixel screen addByTaps expects.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xhdpi")
    public void twoFamilyMembersAddedByTapsShowOnTheMineTab() {
        Accounts.signUp("kim@example.com", "secret12");
        addByTaps("Max", R.id.manLy, 1980);
        ErosMainActivity main = open(addByTaps("Mia", R.id.womanLy, 1992));

        List<String> kept = new ArrayList<>();
        for (User user : new ConnectionChecker().getUsers(true)) {
            // Only users with a birthday and a positive height count, listed as name then gender.
            if (user.getBirthday() != null && user.getHeight() != null && user.getHeight() > 0) kept.add(user.getDefaultName() + " " + user.getGender());
        }
        // Max was added with manLy and reads gender 1, Mia with womanLy and reads 0.
        assertTrue(kept.toString(), kept.contains("Max 1") && kept.contains("Mia 0"));
        nextStarted(500); // the device choice
        RecyclerView list = (RecyclerView) openMineTab(main).getView();
        List<String> rows = new ArrayList<>();
        // Starts at child 1, skipping the list's first child; each later child is read for its
        // account name.
        for (int i = 1; i < list.getChildCount(); i++) {
            rows.add(((TextView) list.getChildAt(i).findViewById(R.id.accountNameTv)).getText().toString());
        }
        assertTrue(rows.toString(), rows.contains("Max") && rows.contains("Mia"));
    }
}
