package app.product3;

import com.google.gson.JsonObject;
import com.calnoto.foreign.domain.other.data.LanguageUtils;
import com.calnoto.foreign.product.model.FirstProductModel;

import app.api.NetworkInterceptor;
import app.network.ApiClient;
import app.network.RequestParams;

import ph.d_2;
import ph.j_2;

import app.productapi.ProductContract;

public class ProductApi implements ProductContract{
    ApiClient client;

    public ProductApi(ApiClient client) {
        this.client = client;
    }

    /** The same as {@link #fetchProductInfo}: tells the server a product was opened. */
    public d_2<JsonObject> fetchProduct(String productId) {
        return fetchProductInfo(productId);
    }

    @Override
    public d_2<JsonObject> fetchProductInfo(final String productId) {
        return d_2.h(new d_2.a_2<JsonObject>(){
            @Override
            public void e(j_2<? super JsonObject> ob) {
                RequestParams params = new RequestParams();
                params.putString("product_id",productId);
                // The area code is read inside e, at request time, not when the d_2 is built.
                params.putString("area_code", LanguageUtils.getAreaCode());

                JsonObject json = client.post2(FETCH_PRODUCT_INFO,params);
                // Only a non-null response reaches ob.
                if(json != null) {
                    ob.c(json);
                    ob.b();
                }
            }
        });
    }

    @Override
    public d_2<FirstProductModel> fetchFirstProduct() {
        return d_2.h(new d_2.a_2<FirstProductModel>(){

            @Override
            public void e(j_2<? super FirstProductModel> ob) {
                RequestParams params = new RequestParams();
                // Same area code source as fetchProductInfo; no product id is sent here.
                params.putString("area_code", LanguageUtils.getAreaCode());

                JsonObject jsonModel = client.get(FETCH_FIRST_PRODUCT,params);
                // fromJson2 turns the raw GET response into a FirstProductModel, and only a
                // non-null model is passed to c and b.
                FirstProductModel model = NetworkInterceptor.INSTANCE.fromJson2(jsonModel, FirstProductModel.class);
                if(model != null) {
                    ob.c(model);
                    ob.b();
                }
            }
        });
    }
}
