package app.product3;

import com.google.gson.JsonObject;
import com.calnoto.foreign.domain.other.data.LanguageUtils;
import com.calnoto.foreign.product.model.FirstProductModel;

import app.api.NetworkInterceptor;
import app.network.ApiClient;
import app.network.RequestParams;

import rx.Observable;
import rx.Subscriber;

import app.productapi.ProductContract;

public class ProductApi implements ProductContract{
    ApiClient client;

    public ProductApi(ApiClient client) {
        this.client = client;
    }

    /** The same as {@link #fetchProductInfo}: tells the server a product was opened. */
    public Observable<JsonObject> fetchProduct(String productId) {
        return fetchProductInfo(productId);
    }

    @Override
    public Observable<JsonObject> fetchProductInfo(final String productId) {
        return Observable.create(new Observable.OnSubscribe<JsonObject>(){
            @Override
            public void call(Subscriber<? super JsonObject> ob) {
                RequestParams params = new RequestParams();
                params.putString("product_id",productId);
                // The area code is read inside call, at request time, not when the Observable is built.
                params.putString("area_code", LanguageUtils.getAreaCode());

                JsonObject json = client.post2(FETCH_PRODUCT_INFO,params);
                // Only a non-null response reaches ob.
                if(json != null) {
                    ob.onNext(json);
                    ob.onCompleted();
                }
            }
        });
    }

    @Override
    public Observable<FirstProductModel> fetchFirstProduct() {
        return Observable.create(new Observable.OnSubscribe<FirstProductModel>(){

            @Override
            public void call(Subscriber<? super FirstProductModel> ob) {
                RequestParams params = new RequestParams();
                // Same area code source as fetchProductInfo; no product id is sent here.
                params.putString("area_code", LanguageUtils.getAreaCode());

                JsonObject jsonModel = client.get(FETCH_FIRST_PRODUCT,params);
                // fromJson2 turns the raw GET response into a FirstProductModel, and only a
                // non-null model is passed to onNext and onCompleted.
                FirstProductModel model = NetworkInterceptor.INSTANCE.fromJson2(jsonModel, FirstProductModel.class);
                if(model != null) {
                    ob.onNext(model);
                    ob.onCompleted();
                }
            }
        });
    }
}
