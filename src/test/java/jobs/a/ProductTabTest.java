package jobs.a;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dravanex.calnoto.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import jobs.JobTest;
import product.ui.ProductFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The main screen's product tab lists the product types the server offers. */
public class ProductTabTest extends JobTest {

    @Test
    public void productTabListsTheServersProductTypes() {
        server.addProductType("Scales", "http://127.0.0.1/s.png", "", "", "");
        server.addProductType("Bands", "http://127.0.0.1/b.png", "", "", "");
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ProductFragment tab = new ProductFragment();
        // commitNow attaches the fragment synchronously, so getView is non-null on the next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();

        RecyclerView list = tab.getView().findViewById(R.id.product_type_rv);
        long end = System.currentTimeMillis() + 5000;
        // The load is asynchronous. The loop ends at the first rows or at the timeout, and a
        // timeout shows up as a count of 0 in the assertion.
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < end) {
            idle(50);
        }
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(server.requestPaths().contains("/api/v3/products/list_product_type.json"));
    }
}
