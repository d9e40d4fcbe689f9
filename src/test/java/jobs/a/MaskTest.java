/*
 * Drives the two guide-mask screens: the tap-through mask, built from two pages of hole
 * descriptions passed as parcelable extras, and the image mask, built from an array of drawable
 * ids. Each test signs an account in first and opens the screen. It then clicks the root view
 * twice. The first click must advance the content while the screen stays open, and the second must
 * finish the screen. page() supplies the one-hole pages, which differ only in shape type.
 */
package jobs.a;

import android.content.Intent;
import android.view.ViewGroup;

import com.calnoto.foreign.main.model.MaskDataModel;
import com.calnoto.foreign.main.view.activity.ErosMaskActivity;
import com.calnoto.foreign.main.view.activity.ErosMaskNewActivity;
import com.calnoto.foreign.main.widget.MaskMultipleView;
import com.dravanex.calnoto.R;

import org.junit.Test;

import java.util.ArrayList;

import jobs.JobTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The guide masks: pages shown one per tap, the screen closing after the last. */
public class MaskTest extends JobTest {

    /**
     * Builds a one-hole page. The geometry values are fixed and the same for every call, so only
     * the type tells the two pages apart.
     */
    private static ArrayList<MaskDataModel> page(int type) {
        MaskDataModel hole = new MaskDataModel();
        hole.type = type;
        hole.left = 10;
        hole.top = 20;
        hole.radius = 30;
        hole.width = 40;
        hole.height = 50;
        hole.iconResId = R.drawable.measure_fragment_enter_history_activity_mask;
        ArrayList<MaskDataModel> list = new ArrayList<>();
        list.add(hole);
        return list;
    }

    @Test
    public void maskPagesAdvanceOnTapAndCloseAfterTheLast() throws Exception {
        SignIn.signedIn(server, "mia@example.com");
        Intent intent = new Intent(app, ErosMaskActivity.class)
                .putParcelableArrayListExtra("key_first_page_data", page(MaskDataModel.TYPE_CIRCLE))
                .putParcelableArrayListExtra("key_second_page_data", page(MaskDataModel.TYPE_RECT));
        ErosMaskActivity mask = open(intent);
        ViewGroup root = mask.findViewById(R.id.rootView);
        // At first only the first page is shown, as a single MaskMultipleView child of the root.
        assertEquals(1, root.getChildCount());
        MaskMultipleView first = (MaskMultipleView) root.getChildAt(0);

        root.performClick();
        assertEquals(1, root.getChildCount());
        // After one tap the root still has one child, but a different view, so the second page
        // replaced the first instead of being stacked on it.
        assertTrue(root.getChildAt(0) != first);
        assertFalse(mask.isFinishing());

        root.performClick();
        assertTrue(mask.isFinishing());
    }

    @Test
    public void imageMaskShowsEachImageThenCloses() throws Exception {
        SignIn.signedIn(server, "mia@example.com");
        int[] res = {R.drawable.measure_fragment_enter_history_activity_mask,
                R.drawable.chart_fragment_enter_history_activity_mask};
        ErosMaskNewActivity mask = open(ErosMaskNewActivity.MaskLauncher.newInstance(app, res));
        // Lets pending main-looper work run before the first tap.
        idle(100);
        mask.rootView.performClick();
        assertFalse(mask.isFinishing());
        mask.rootView.performClick();
        assertTrue(mask.isFinishing());
    }
}
