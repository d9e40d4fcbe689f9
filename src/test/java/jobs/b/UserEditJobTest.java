package jobs.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.widget.EditText;

import com.calnoto.foreign.main.view.activity.ErosMainActivity;
import com.calnoto.foreign.user.view.activity.ErosUserEditActivity;
import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;

import connection.ConnectionChecker;
import jobs.JobTest;
import prefs.PreferenceStore;
import user.User;

/** Adding a user: name, birthday and height entered, the user is kept and the main screen returns. */
public class UserEditJobTest extends JobTest {

    private ErosUserEditActivity newUser(String name) {
        Accounts.signUp(name.toLowerCase() + "@example.com", "secret12");
        ErosUserEditActivity screen = open(ErosUserEditActivity.createIntent(app, 1));
        ((EditText) screen.findViewById(R.id.nameEt)).setText(name);
        screen.findViewById(R.id.ageTv).performClick();
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        date.updateDate(1985, 2, 3);
        date.onClick(date, DialogInterface.BUTTON_POSITIVE);
        return screen;
    }

    @Test
    public void aNewUserIsSavedAndTheMainScreenOpens() {
        ErosUserEditActivity screen = newUser("Fay");
        screen.findViewById(R.id.heightTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();
        screen.findViewById(R.id.confirmBtn).performClick();

        Intent next = nextStarted(3000);
        assertEquals(ErosMainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("inch", PreferenceStore.INSTANCE.getString("unit_height", ""));
    }

    @Test
    public void withoutAHeightNothingIsSaved() {
        ErosUserEditActivity screen = newUser("Gus");
        screen.findViewById(R.id.confirmBtn).performClick();

        assertNull(nextStarted(1000));
    }

    @Test
    public void aPickedAvatarIsUploadedAndItsAddressSavedForTheUser() throws Exception {
        ErosUserEditActivity screen = newUser("Ava");
        screen.findViewById(R.id.heightTv).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.confirmBtn).performClick();

        // The user picks a 600 x 300 photo in the gallery the avatar opens.
        shadowOf(app).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES);
        screen.findViewById(R.id.user_head).performClick();
        Intent gallery = nextStarted(500);
        File photo = new File(app.getCacheDir(), "beach.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(600, 300, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(screen).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        screen.findViewById(R.id.confirmBtn).performClick();
        assertEquals(ErosMainActivity.class.getName(), nextStarted(3000).getComponent().getClassName());

        // The user's avatar is the address the uploaded file is served at: the photo's centre square.
        String avatar = null;
        for (User user : new ConnectionChecker().getUsers(true)) {
            if ("Ava".equals(user.getDefaultName())) avatar = user.getAvatarUrl();
        }
        byte[] uploaded;
        try (InputStream in = new URL(avatar).openStream()) {
            uploaded = in.readAllBytes();
        }
        assertEquals(300, BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length).getWidth());
    }
}
