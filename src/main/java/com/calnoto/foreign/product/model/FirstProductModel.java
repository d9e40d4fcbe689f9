/*
 * Holds one JSON response made of product items and a product id, filled by Gson through the
 * SerializedName keys, and passes it between Android components as a Parcelable. In Parcel form
 * the id comes first and the list after it, and writeToParcel and the Parcel constructor must keep
 * that order. The list items are the nested ProductItemModel, which is Serializable rather than
 * Parcelable, so writeList stores each item through Java serialization.
 */
package com.calnoto.foreign.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class FirstProductModel implements Parcelable {

    /**
     * Required by Parcelable; rebuilds instances through the protected Parcel constructor.
     */
    public static final Creator<FirstProductModel> CREATOR = new Creator<FirstProductModel>() {
        @Override
        public FirstProductModel createFromParcel(Parcel source) {
            return new FirstProductModel(source);
        }

        @Override
        public FirstProductModel[] newArray(int size) {
            return new FirstProductModel[size];
        }
    };

    @SerializedName(value = "products_ary")
    private List<ProductItemModel> products;

    @SerializedName(value = "lastest_product_id")
    private long lastestProductId;

    public long getLastestProductId() {
        return lastestProductId;
    }

    public List<ProductItemModel> getProducts() {
        return products;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.lastestProductId);
        dest.writeList(this.products);
    }

    /**
     * No-argument constructor that Gson can use; the fields keep their defaults, 0 and null, until
     * they are parsed.
     */
    public FirstProductModel() {
    }

    protected FirstProductModel(Parcel in) {
        this.lastestProductId = in.readLong();
        // A fresh list is always created, so after unparceling products is never null, even when
        // an empty list was written.
        this.products = new ArrayList<ProductItemModel>();
        // The item class loader is passed so the serialized items can be resolved when they are
        // read.
        in.readList(this.products, ProductItemModel.class.getClassLoader());
    }

    /**
     * One product entry; every field is filled from JSON and is exposed only through a getter.
     */
    public static class ProductItemModel implements Serializable {
        @SerializedName("id")
        private long productId;
        @SerializedName("name")
        private String name;
        @SerializedName("description")
        private String description;
        @SerializedName("image")
        private String image;
        @SerializedName("url")
        private String url;
        @SerializedName("tag")
        private String tag;

        public String getDescription() {
            return description;
        }

        public long getProductId() {
            return productId;
        }

        public String getImage() {
            return image;
        }

        public String getName() {
            return name;
        }

        public String getTag() {
            return tag;
        }

        public String getUrl() {
            return url;
        }
    }
}
