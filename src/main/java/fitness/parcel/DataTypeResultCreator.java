/*
 * Rebuilds a DataTypeResult from a Parcel, reading field headers until the end position given by
 * the object header. Field 1 is the status and field 3 the data type.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataType;
import com.google.android.gms.fitness.result.DataTypeResult;

import parcels.ParcelReader;

public final class DataTypeResultCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        Status status = null;
        DataType type = null;

        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            // Field 2 has no case, so it falls to the default branch like any other unknown id. A
            // missing status or type stays null.
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                case 3:
                    type = ParcelReader.readParcelable(parcel, header, DataType.CREATOR);
                    break;
                default:
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new DataTypeResult(status, type);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a DataTypeResult array of the given size, with every slot null.
        return new DataTypeResult[size];
    }
}
