package app.productapi;

import com.google.gson.JsonObject;
import com.calnoto.foreign.product.model.FirstProductModel;

import app.network.AppConfig;
import rx.Observable;

/**
 * The products shown in the app, from the app's server.
 */
public interface ProductContract {
    /** POST product_id, area_code: one product. */
    String FETCH_PRODUCT_INFO = AppConfig.apiBaseV3 + "products/show_product.json";
    /** GET area_code: the newest products, products_ary and lastest_product_id. */
    String FETCH_FIRST_PRODUCT = AppConfig.apiBaseV3 + "products/list_first_product.json";

    Observable<JsonObject> fetchProductInfo(String productId);

    Observable<FirstProductModel> fetchFirstProduct();
}
