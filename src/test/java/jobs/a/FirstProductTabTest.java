/*
 * Registers two products with the test server and attaches the product fragment to a bare
 * activity. It then waits for the fragment's list to fill from the network and checks both the
 * item count and that the first-product endpoint was requested.
 */
package jobs.a;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import jobs.JobTest;
import product.ui2.ProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's other product tab lists the products of the user's area. */
public class FirstProductTabTest extends JobTest {

    @Test
    public void productTabListsTheAreasProducts() {
        // Both products are registered with the same first argument, so the list must hold exactly
        // both.
        server.addProduct(1, "", "Scale One", "", "http://127.0.0.1/1.png", "http://127.0.0.1/1", "");
        server.addProduct(1, "", "Band Two", "", "http://127.0.0.1/2.png", "http://127.0.0.1/2", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductFragment tab = new ProductFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView list = tab.getView().findViewById(R.id.product_rv);
        // The list loads asynchronously, so the loop idles in 50 ms steps until an item appears or
        // five seconds pass. On timeout the count assert below fails with 0.
        long end = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(server.requestPaths().contains("/api/v3/products/list_first_product.json"));
    }
}
