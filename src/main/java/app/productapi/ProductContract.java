package app.productapi;

import com.google.gson.JsonObject;
import com.calnoto.foreign.product.model.FirstProductModel;

import app.network.AppConfig;
import ph.d_2;

/**
 * The products shown in the app, from the app's server.
 */
public interface ProductContract {
    /** POST product_id, area_code: one product. */
    String FETCH_PRODUCT_INFO = AppConfig.apiBaseV3 + "products/show_product.json";
    /** GET area_code: the newest products, products_ary and lastest_product_id. */
    String FETCH_FIRST_PRODUCT = AppConfig.apiBaseV3 + "products/list_first_product.json";

    d_2<JsonObject> fetchProductInfo(String productId);

    d_2<FirstProductModel> fetchFirstProduct();
}
