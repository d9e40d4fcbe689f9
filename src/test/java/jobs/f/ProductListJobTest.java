/*
 * Checks that a product type screen lists the products the server holds for that type. The test
 * seeds the server with one type and two products. It opens the screen with a type model carrying
 * the server's id, waits, then checks the title, the row count and that the list request was made.
 */
package jobs.f;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import androidx.recyclerview.widget.RecyclerView;

import com.calnoto.foreign.product.model.ProductTypeModel;
import com.calnoto.foreign.product.view.activity.ErosProductActivity;
import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;

import app.user2.UserSession;
import com.calnoto.foreign.user.model.UserModel;

import jobs.JobTest;

public class ProductListJobTest extends JobTest {

    @Before
    public void signedIn() {
        UserSession.INSTANCE.setCurrentUser(new UserModel());
    }

    /**
     * Builds the type model from JSON with Gson; the name is spliced in unescaped, so it must not
     * contain quotes.
     */
    private static ProductTypeModel type(long id, String name) {
        return new Gson().fromJson("{\"id\":" + id + ",\"name\":\"" + name + "\",\"empty_image\":\"e.png\","
                + "\"empty_description\":\"Coming soon\"}", ProductTypeModel.class);
    }

    @Test
    public void productTypeListsItsProductsFromTheServer() {
        // addProductType returns the id the server assigned; both products are filed under it.
        long typeId = server.addProductType("Scales", "s.png", "", "e.png", "Coming soon");
        server.addProduct(typeId, "", "Scale One", "Body fat", "one.png", "https://example.com/1", "");
        server.addProduct(typeId, "", "Scale Two", "Weight", "two.png", "https://example.com/2", "new");

        // The model carries the server's typeId, so the screen's list request asks for that type's
        // products.
        ErosProductActivity screen = open(ErosProductActivity.Companion.createIntent(app, type(typeId, "Scales")));
        // Gives the screen time to fetch the list before the checks run.
        idle(1500);

        assertEquals("Scales", screen.getProductType().getText().toString());
        RecyclerView list = screen.getProductRv();
        // Two rows, one for each product added above.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(server.requestPaths().toString().contains("products/list_product.json"));
    }
}
