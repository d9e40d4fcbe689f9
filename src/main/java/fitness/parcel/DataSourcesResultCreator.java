/*
 * Rebuilds a DataSourcesResult from a Parcel by reading field headers until the end position given
 * by the object header. Field 1 fills the source list and field 2 the status.
 */
package fitness.parcel;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.fitness.data.DataSource;
import com.google.android.gms.fitness.result.DataSourcesResult;

import java.util.ArrayList;

import parcels.ParcelReader;

public final class DataSourcesResultCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = ParcelReader.beginObjectHeader(parcel);
        ArrayList<DataSource> sources = null;
        Status status = null;

        // Fields are matched by id rather than position, so order in the parcel does not matter. A
        // field that never appears stays null when the result is built.
        while (parcel.dataPosition() < end) {
            int header = ParcelReader.readHeader(parcel);
            switch (ParcelReader.getFieldId(header)) {
                case 1:
                    sources = ParcelReader.readParcelableList(parcel, header, DataSource.CREATOR);
                    break;
                case 2:
                    status = ParcelReader.readParcelable(parcel, header, Status.CREATOR);
                    break;
                default:
                    // Unrecognised ids are passed to skipUnknownField so reading continues with
                    // the next header.
                    ParcelReader.skipUnknownField(parcel, header);
            }
        }

        ParcelReader.ensureAtEnd(parcel, end);
        return new DataSourcesResult(sources, status);
    }

    @Override
    public final Object[] newArray(int size) {
        // Returns a DataSourcesResult array of the given size, with every slot null.
        return new DataSourcesResult[size];
    }
}
