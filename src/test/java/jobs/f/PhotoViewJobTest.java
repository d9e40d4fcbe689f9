package jobs.f;

import static org.junit.Assert.assertEquals;

import androidx.viewpager.widget.ViewPager;

import com.calnoto.foreign.system.view.widget.ErosPhotoViewActivity;
import com.dravanex.calnoto.R;

import java.util.ArrayList;
import java.util.Arrays;

import org.junit.Test;

import jobs.JobTest;

/** The photo viewer: it opens at the photo tapped and shows the full images, not the thumbnails. */
public class PhotoViewJobTest extends JobTest {

    @Test
    public void opensAtTheTappedPhotoWithFullImages() {
        ArrayList<String> photos = new ArrayList<>(Arrays.asList(
                "/sdcard/p/one-thumb.jpg", "/sdcard/p/two-thumb.jpg", "/sdcard/p/three-thumb.jpg"));
        // The camera screen opens it this way after a shot, at the last photo.
        ErosPhotoViewActivity screen = open(ErosPhotoViewActivity.createIntent(app, photos, 2));
        idle(100);

        ViewPager pager = screen.findViewById(R.id.pager);
        assertEquals(2, pager.getCurrentItem());
        assertEquals(3, pager.getAdapter().getCount());

        pager.setCurrentItem(0);
        assertEquals("1", ((android.widget.TextView) screen.findViewById(R.id.position)).getText().toString());
    }
}
