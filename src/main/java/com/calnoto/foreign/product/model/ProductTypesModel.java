/*
 * Wraps the product_types_ary JSON array as a list of ProductTypeModel and passes it through a
 * Parcel as a typed list, using ProductTypeModel's own CREATOR to rebuild each element.
 */
package com.calnoto.foreign.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ProductTypesModel implements Parcelable {

    public static final Creator<ProductTypesModel> CREATOR = new Creator<ProductTypesModel>() {
        @Override
        public ProductTypesModel createFromParcel(Parcel source) {
            return new ProductTypesModel(source);
        }

        @Override
        public ProductTypesModel[] newArray(int size) {
            return new ProductTypesModel[size];
        }
    };

    /**
     * Null when the JSON has no product_types_ary key.
     */
    @SerializedName(value = "product_types_ary")
    private ArrayList<ProductTypeModel> productTypes;

    public List<ProductTypeModel> getProductTypes() {
        return productTypes;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(this.productTypes);
    }

    public ProductTypesModel() {
    }

    protected ProductTypesModel(Parcel in) {
        // A null list written by writeTypedList comes back as null here, so callers of
        // getProductTypes must handle null.
        this.productTypes = in.createTypedArrayList(ProductTypeModel.CREATOR);
    }
}
