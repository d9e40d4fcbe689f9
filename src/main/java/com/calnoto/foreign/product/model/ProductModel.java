/*
 * Holds one product's four texts, filled by Gson through the JSON key on each field, and carries
 * them between Android components as a Parcelable: writeToParcel and the Parcel constructor move
 * the fields in one fixed order, and CREATOR rebuilds a product from that parcel.
 */
package com.calnoto.foreign.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * One product of a product type, as products/list_product.json lists it under products_ary: its
 * name, description, picture and the web page a tap opens. Absent texts read as empty.
 */
public class ProductModel implements Parcelable {

    /**
     * Android rebuilds products, and sizes arrays of them, through this field, which the
     * Parcelable contract requires to be public, static and named CREATOR.
     */
    public static final Creator<ProductModel> CREATOR = new Creator<ProductModel>() {
        @Override
        public ProductModel createFromParcel(Parcel source) {
            return new ProductModel(source);
        }

        @Override
        public ProductModel[] newArray(int size) {
            return new ProductModel[size];
        }
    };

    @SerializedName(value = "name")
    private String name = "";

    @SerializedName(value = "description")
    private String description = "";

    @SerializedName(value = "image")
    private String image = "";

    @SerializedName(value = "url")
    private String url = "";

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getUrl() {
        return url;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel carries no field names, so this order must match the reads in the Parcel
        // constructor; a null written here reads back as null, not empty.
        dest.writeString(this.name);
        dest.writeString(this.description);
        dest.writeString(this.image);
        dest.writeString(this.url);
    }

    public ProductModel() {
    }

    protected ProductModel(Parcel in) {
        this.name = in.readString();
        this.description = in.readString();
        this.image = in.readString();
        this.url = in.readString();
    }
}
