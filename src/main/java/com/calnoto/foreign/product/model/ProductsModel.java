/*
 * Holds the products_ary JSON array as ProductModel items and moves it through a Parcel as a typed
 * list, so each element is written and rebuilt by ProductModel's own Parcelable code through its
 * CREATOR.
 */
package com.calnoto.foreign.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ProductsModel implements Parcelable {

    @SerializedName(value = "products_ary")
    private List<ProductModel> products;

    public List<ProductModel> getProducts() {
        return products;
    }

    public static final Creator<ProductsModel> CREATOR = new Creator<ProductsModel>() {
        @Override
        public ProductsModel createFromParcel(Parcel source) {
            return new ProductsModel(source);
        }

        @Override
        public ProductsModel[] newArray(int size) {
            return new ProductsModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.products);
    }

    public ProductsModel() {
    }

    protected ProductsModel(Parcel in) {
        // Must read exactly what writeToParcel wrote, a single typed list; a null list stays null.
        this.products = in.createTypedArrayList(ProductModel.CREATOR);
    }

}
