/*
 * Repository that fetches product data through a ProductApi built on the shared ApiClient, and
 * passes each request Observable through the inherited wrap before returning it.
 */
package app.product.api;

import app.network.ApiClient;
import base.BaseRepository;
import com.calnoto.foreign.product.model.FirstProductModel;
import app.product3.ProductApi;
import rx.Observable;

public class FirstProductRepository extends BaseRepository {

	ProductApi api;

	public FirstProductRepository() {
		api = new ProductApi(ApiClient.getInstance());
	}

	public Observable getProduct(String deviceType) {
		// The deviceType string is passed to the API call unchanged.
		Observable observable = api.fetchProduct(deviceType);
		return wrap(observable);
	}

	public Observable<FirstProductModel> getFirstProduct() {
		Observable observable = api.fetchFirstProduct();
		return wrap(observable);
	}

}
