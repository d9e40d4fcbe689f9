/*
 * Describes one product type parsed from JSON by Gson, including the image and text given under
 * the empty_ keys, and carries it between components as a Parcelable. writeToParcel writes the id
 * followed by five strings, and the Parcel constructor reads them back in exactly that order. A
 * field added to one must be added at the same position in the other, or every later value shifts
 * into the wrong field.
 */
package com.calnoto.foreign.product.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class ProductTypeModel implements Parcelable {

    /**
     * Used for single instances and also by ProductTypesModel when it reads a typed list.
     */
    public static final Creator<ProductTypeModel> CREATOR = new Creator<ProductTypeModel>() {
        @Override
        public ProductTypeModel createFromParcel(Parcel source) {
            return new ProductTypeModel(source);
        }

        @Override
        public ProductTypeModel[] newArray(int size) {
            return new ProductTypeModel[size];
        }
    };

    @SerializedName(value = "id")
    private long typeId;

    @SerializedName(value = "name")
    private String name;

    @SerializedName(value = "image")
    private String image;

    @SerializedName(value = "jump_link")
    private String jumpLink;

    @SerializedName(value = "empty_image")
    private String emptyImage;

    @SerializedName(value = "empty_description")
    private String emptyDescription;

    public String getEmptyDescription() {
        return emptyDescription;
    }

    public String getEmptyImage() {
        return emptyImage;
    }

    public long getTypeId() {
        return typeId;
    }

    public String getImage() {
        return image;
    }

    public String getJumpLink() {
        return jumpLink;
    }

    public String getName() {
        return name;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(this.typeId);
        dest.writeString(this.name);
        dest.writeString(this.image);
        dest.writeString(this.jumpLink);
        dest.writeString(this.emptyImage);
        dest.writeString(this.emptyDescription);
    }

    /**
     * Empty constructor for Gson; the fields stay at 0 and null until they are parsed.
     */
    public ProductTypeModel() {
    }

    protected ProductTypeModel(Parcel in) {
        this.typeId = in.readLong();
        this.name = in.readString();
        this.image = in.readString();
        this.jumpLink = in.readString();
        this.emptyImage = in.readString();
        this.emptyDescription = in.readString();
    }
}
