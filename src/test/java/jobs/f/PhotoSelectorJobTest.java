package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;

import androidx.fragment.app.FragmentActivity;

import com.calnoto.foreign.other.image.PhotoSelector;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import jobs.JobTest;

/** The photo picker fragment: it opens the system picker and hands back the picked files' paths. */
public class PhotoSelectorJobTest extends JobTest {

    @Test
    public void picksSeveralPhotosAndHandsBackTheirPaths() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        List<ArrayList<String>> results = new ArrayList<>();
        // No screen of the app calls it yet; it is opened the way its selectPhoto sets out.
        PhotoSelector.Companion.selectPhoto(host.getSupportFragmentManager(), 3, data -> {
            results.add(data.getStringArrayListExtra("select_result"));
            return 0;
        });
        idle(100);

        ShadowActivity.IntentForResult picker = shadowOf(host).getNextStartedActivityForResult();
        assertNotNull("the system photo picker", picker);
        Intent picked = new Intent();
        ClipData clip = ClipData.newRawUri("", Uri.parse("file:///sdcard/DCIM/a.jpg"));
        clip.addItem(new ClipData.Item(Uri.parse("file:///sdcard/DCIM/b.jpg")));
        picked.setClipData(clip);
        shadowOf(host).receiveResult(picker.intent, Activity.RESULT_OK, picked);

        assertEquals(1, results.size());
        assertEquals(Arrays.asList("/sdcard/DCIM/a.jpg", "/sdcard/DCIM/b.jpg"), results.get(0));
    }
}
